/*
 * Runs a package purchase for one activity: payment first, then the server record, then
 * navigation. Instances come only from newInstance and keep the activity and currency for later
 * calls. The server call answers asynchronously through ResponseResolver.
 */
package com.talreRix.fragments.packages

import android.app.Activity
import android.os.Bundle

import com.google.android.material.snackbar.Snackbar
import com.talreRix.Utility.Transition
import com.talreRix.Utility.Utils
import com.talreRix.activity.NextActivity
import com.talreRix.appdata.Dependencies
import com.talreRix.appdata.Keys
import com.talreRix.models.BaseModel
import com.talreRix.models.product.PackagesData
import com.talreRix.retrofit2.APIError
import com.talreRix.retrofit2.CommonParams
import com.talreRix.retrofit2.ResponseResolver
import com.talreRix.retrofit2.RestClient
import com.talreRix.stubs.BillingProvider

class PackagesPurchase private constructor(private val activity: Activity, private val currency: String?) {

    /**
     * Takes the package's price through the billing provider; only when it is paid does the server
     * record the purchase, after which the app goes back (data.isBack) or opens My packages.
     */
    fun openPaymentMethod(data: PackagesData) {
        // A package without a price is charged 0.0. An unpaid result stops here without contacting
        // the server.
        if (!BillingProvider.pay(data.price ?: 0.0, currency)) {
            Utils.snackBar(activity, "Payment not completed", Snackbar.LENGTH_LONG)
            return
        }
        // The session token comes from the saved customer and is empty when none is saved.
        val params = CommonParams.Builder()
            .add("session_token", Dependencies.getSessionToken(activity))
            .add("package_id", data.id).build()
        RestClient.getApiInterface(activity).buyPackage(params.map)
            .enqueue(object : ResponseResolver<BaseModel>(activity, true, true) {
                override fun success(baseModel: BaseModel) {
                    if (data.isBack) {
                        // Hands the end of the purchase to the activity's back handling instead of
                        // opening another screen.
                        activity.onBackPressed()
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("profileScreenOpen", Keys.SCREEN_TYPES.MY_PACKAGES)
                        // Opens NextActivity on the MY_PACKAGES screen, uses that same number as
                        // the request code, and keeps the current activity open.
                        Transition.transitForResult(activity, NextActivity::class.java, Keys.SCREEN_TYPES.MY_PACKAGES, bundle, false)
                    }
                }

                override fun failure(error: APIError) {
                    Utils.snackBar(activity, error.message, Snackbar.LENGTH_LONG)
                }
            })
    }

    companion object {
        fun newInstance(activity: Activity, currency: String?) = PackagesPurchase(activity, currency)
    }
}
