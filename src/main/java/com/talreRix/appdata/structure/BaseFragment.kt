/*
 * Gives fragments their host as a BaseActivity, null when detached, and the current UTC offset in
 * minutes, e.g. 330 for UTC+5:30.
 */
package com.talreRix.appdata.structure

import androidx.fragment.app.Fragment

import java.util.TimeZone

open class BaseFragment : Fragment() {

    val baseActivity: BaseActivity?
        get() = activity as BaseActivity?

    // Minutes east of UTC, as the server takes "offset".
    fun getCurrentTimezoneOffset() = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
}
