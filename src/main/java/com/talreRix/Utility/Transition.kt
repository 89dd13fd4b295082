/*
 * Starts another activity for a result with the given extras, and can finish the caller straight
 * after asking for the start.
 */
package com.talreRix.Utility

import android.app.Activity
import android.content.Intent
import android.os.Bundle

object Transition {

    fun transitForResult(activity: Activity, destination: Class<*>, requestCode: Int, bundle: Bundle, finishCurrent: Boolean) {
        activity.startActivityForResult(Intent(activity, destination).putExtras(bundle), requestCode)
        if (finishCurrent) activity.finish()
    }
}
