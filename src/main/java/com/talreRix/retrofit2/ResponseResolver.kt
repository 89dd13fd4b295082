/*
 * Adapts Retrofit's callbacks to success and failure overrides; on Android Retrofit runs them on
 * the main thread, so overrides may touch views.
 */
package com.talreRix.retrofit2

import android.app.Activity

import com.google.gson.Gson
import com.talreRix.models.BaseModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A successful answer goes to success; a refusal goes to failure with the server's message, and a
 * request that got no answer with the cause's.
 */
abstract class ResponseResolver<T>(activity: Activity?, showLoading: Boolean, showError: Boolean) : Callback<T> {

    abstract fun success(t: T)

    abstract fun failure(error: APIError)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            // A successful response is expected to carry a body.
            success(response.body()!!)
        } else {
            // The error body is read as BaseModel JSON and only its message is kept; e.g. 400 with
            // {"message":"Refused"} gives APIError(400, "Refused").
            failure(APIError(response.code(), Gson().fromJson(response.errorBody()!!.charStream(), BaseModel::class.java).message))
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Status 0 marks a call that got no answer, such as a refused connection.
        failure(APIError(0, t.message ?: t.toString()))
    }
}
