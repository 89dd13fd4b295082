/*
 * Builds one Retrofit client with Gson conversion on first use and hands that same client to every
 * later caller.
 */
package com.talreRix.retrofit2

import android.content.Context

import com.talreRix.R

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {
    private var apiInterface: ApiInterface? = null

    // The server's address is the string resource server_url.
    fun getApiInterface(context: Context?): ApiInterface {
        if (apiInterface == null) {
            // Only the first call needs a context; later calls ignore it.
            apiInterface = Retrofit.Builder().baseUrl(context!!.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface::class.java)
        }
        return apiInterface!!
    }
}
