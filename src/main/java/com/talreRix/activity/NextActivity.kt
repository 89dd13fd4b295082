/*
 * Routes one activity class to three fragment screens by an int extra, so callers pick a screen by
 * that number rather than by activity class.
 */
package com.talreRix.activity

import android.os.Bundle

import com.talreRix.appdata.Keys
import com.talreRix.appdata.structure.BaseActivity
import com.talreRix.fragments.packages.AllPackagesFragment
import com.talreRix.fragments.packages.MyPackagesFragment
import com.talreRix.fragments.schedule.ScheduleBookingFragment

/**
 * Shows the one screen that the int extra "profileScreenOpen" picks; the intent's extras become the
 * fragment's arguments.
 */
class NextActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // A missing extra reads as 0. That matches no screen, so, like any other unknown
            // value, it finishes the activity without showing anything.
            val fragment = when (intent.getIntExtra("profileScreenOpen", 0)) {
                Keys.SCREEN_TYPES.MY_PACKAGES -> MyPackagesFragment()
                Keys.SCREEN_TYPES.SCHEDULE -> ScheduleBookingFragment()
                Keys.SCREEN_TYPES.ALL_PACKAGES -> AllPackagesFragment()
                else -> return finish()
            }
            // The fragment also gets profileScreenOpen itself among its arguments.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
