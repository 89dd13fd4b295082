/*
 * Declares the server's endpoints for Retrofit, each path relative to the base URL that RestClient
 * sets. Reads are GETs whose map becomes the query string. Writes are form-encoded POSTs whose map
 * becomes the body. All of them answer a BaseModel, which callers unpack with toResponseModel.
 */
package com.talreRix.retrofit2

import com.talreRix.models.BaseModel

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiInterface {
    @GET("listing_details")
    fun getListingDetails(@QueryMap map: HashMap<String, String>): Call<BaseModel>

    @GET("expert_packages")
    fun getAllExpertPackages(@QueryMap map: HashMap<String, String>): Call<BaseModel>

    @GET("my_packages")
    fun getMyPackages(@QueryMap map: HashMap<String, String>): Call<BaseModel>

    @FormUrlEncoded
    @POST("login")
    fun login(@FieldMap map: HashMap<String, String>): Call<BaseModel>

    @FormUrlEncoded
    @POST("buy_package")
    fun buyPackage(@FieldMap map: HashMap<String, String>): Call<BaseModel>

    @GET("time_slots")
    fun getTimeSlots(@QueryMap map: HashMap<String, String>): Call<BaseModel>

    @FormUrlEncoded
    @POST("book_slot")
    fun bookSlot(@FieldMap map: HashMap<String, String>): Call<BaseModel>
}
