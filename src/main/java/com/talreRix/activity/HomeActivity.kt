/*
 * Hosts the home screen fragment in the content view.
 */
package com.talreRix.activity

import android.os.Bundle

import com.talreRix.appdata.structure.BaseActivity
import com.talreRix.questions.NewHomeFragment

class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, NewHomeFragment()).commit()
        }
    }
}
