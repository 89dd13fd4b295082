/*
 * Gathers small screen helpers: click wiring shared across views, snackbars on the activity's
 * content view, and the chat library's help channel and user registration, which reads the saved
 * customer.
 */
package com.talreRix.Utility

import android.app.Activity
import android.view.View

import com.google.android.material.snackbar.Snackbar
import com.hippo.HippoConfig
import com.talreRix.appdata.Dependencies
import com.talreRix.listeners.OnHippoLogin

object Utils {

    fun setOnClickListener(listener: View.OnClickListener, vararg views: View?) {
        // Null entries are skipped, so views a layout lacks can still be passed.
        for (view in views) view?.setOnClickListener(listener)
    }

    fun snackBar(activity: Activity, message: String, duration: Int) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, duration).show()
    }

    fun openHelpChannel(activity: Activity) {
        HippoConfig.getInstance().openChat(activity, "Help")
    }

    /**
     * Registers the saved customer with the chat, then calls onLoginListener; with no customer
     * saved, onErrorListener.
     */
    fun initializeHippo(activity: Activity, deviceToken: String?, listener: OnHippoLogin, isReLogin: Boolean) {
        // A saved customer whose data is null also takes the error path.
        val customer = Dependencies.getCustomerInfo(activity)?.data ?: return listener.onErrorListener()
        HippoConfig.getInstance().registerUser(customer.id)
        listener.onLoginListener()
    }
}
