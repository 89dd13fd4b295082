/*
 * Stores the customer as Gson JSON under one key of a private preferences file. Every reader
 * parses it again, so a save shows up on the next read.
 */
package com.talreRix.appdata

import android.content.Context

import com.google.gson.Gson
import com.talreRix.models.AppConfig.AppConfig
import com.talreRix.models.CustomerInfo

/**
 * The logged-in customer, kept in SharedPreferences; no saved customer means logged out.
 */
object Dependencies {

    private fun preferences(context: Context) = context.getSharedPreferences("talreRix", Context.MODE_PRIVATE)

    fun saveCustomer(context: Context, customer: CustomerInfo) {
        preferences(context).edit().putString("customer", Gson().toJson(customer)).apply()
    }

    fun getCustomerInfo(context: Context): CustomerInfo? {
        // Gson returns null for a null string, so with nothing saved the result is null.
        return Gson().fromJson(preferences(context).getString("customer", null), CustomerInfo::class.java)
    }

    fun isUserLogin(context: Context) = getCustomerInfo(context) != null

    /**
     * This and getSessionToken give an empty string when logged out.
     */
    fun getPersonID(context: Context) = getCustomerInfo(context)?.data?.id ?: ""

    fun getSessionToken(context: Context) = getCustomerInfo(context)?.sessionToken ?: ""

    /**
     * Returns a new default AppConfig on each call; nothing is read from storage.
     */
    fun getConfig(context: Context) = AppConfig()
}
