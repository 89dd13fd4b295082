package com.talreRix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.TextView

import com.talreRix.activity.HomeActivity
import com.talreRix.activity.NextActivity
import com.talreRix.appdata.Dependencies
import com.talreRix.models.CustomerInfo
import com.talreRix.retrofit2.CommonParams
import com.talreRix.retrofit2.RestClient
import com.talreRix.stubs.StubServer

import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Runs each test against a new stand-in server at the app's server_url.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()!!
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer(Uri.parse(app.getString(R.string.server_url)).port)
    }

    @After
    fun stopServer() = server.stop()

    // The server answers on another thread and the answer is posted to the main looper.
    fun waitUntil(done: () -> Boolean) {
        for (i in 1..300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun logIn(email: String, password: String) {
        val params = CommonParams.Builder().add("email", email).add("password", password).build()
        val answer = RestClient.getApiInterface(app).login(params.map).execute().body()!!
        Dependencies.saveCustomer(app, answer.toResponseModel(CustomerInfo::class.java))
    }

    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    fun next(screen: Int, extras: Bundle = Bundle()): NextActivity {
        val intent = Intent(app, NextActivity::class.java).putExtras(extras).putExtra("profileScreenOpen", screen)
        return Robolectric.buildActivity(NextActivity::class.java, intent).setup().get()
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    fun snackbar(activity: Activity): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return text(activity, com.google.android.material.R.id.snackbar_text)
    }

    fun dialogTitle(): CharSequence? = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title
}
