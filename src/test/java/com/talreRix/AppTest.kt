/*
 * Base for the app's Robolectric tests. Each test gets a server on the port named in server_url.
 * Helpers open screens, log in, replace the server with a fixed answer, and wait for answers that
 * arrive on another thread. stopServer runs after every test, so a replacement made by answerAll
 * is closed too.
 */
package com.talreRix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.TextView

import com.sun.net.httpserver.HttpServer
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

import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

/**
 * Runs each test against a new stand-in server at the app's server_url.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()!!
    /**
     * Every server here listens on the port that the app's server_url names.
     */
    private val port = Uri.parse(app.getString(R.string.server_url)).port
    private lateinit var server: StubServer
    /**
     * Set only by answerAll; null until then.
     */
    private var fixed: HttpServer? = null

    @Before
    fun startServer() {
        server = StubServer(port)
    }

    @After
    fun stopServer() {
        server.stop()
        fixed?.stop(0)
    }

    // Puts in the stand-in server's place one that gives every request code and body, once released.
    fun answerAll(code: Int, body: String, released: CountDownLatch = CountDownLatch(0)) {
        // The running server must stop first, or the new one can't bind the same port.
        stopServer()
        fixed = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            // Each request waits for the latch to reach zero before answering; the default latch
            // starts at zero.
            createContext("/") { exchange ->
                released.await()
                // A length of 0 tells HttpServer to send the body chunked, so a body of any length
                // works.
                exchange.sendResponseHeaders(code, 0)
                exchange.responseBody.use { it.write(body.toByteArray()) }
            }
            start()
        }
    }

    // The server answers on another thread and the answer is posted to the main looper.
    fun waitUntil(done: () -> Boolean) {
        // 300 rounds of 10 ms give an answer roughly three seconds before the test fails.
        for (i in 1..300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    fun logIn(email: String, password: String) {
        val params = CommonParams.Builder().add("email", email).add("password", password).build()
        // execute runs synchronously and logs in without the dialog; the answer is saved just as
        // the dialog saves it.
        val answer = RestClient.getApiInterface(app).login(params.map).execute().body()!!
        Dependencies.saveCustomer(app, answer.toResponseModel(CustomerInfo::class.java))
    }

    fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    fun nextIntent(screen: Int, extras: Bundle = Bundle()): Intent =
        Intent(app, NextActivity::class.java).putExtras(extras).putExtra("profileScreenOpen", screen)

    fun next(screen: Int, extras: Bundle = Bundle()): NextActivity =
        Robolectric.buildActivity(NextActivity::class.java, nextIntent(screen, extras)).setup().get()

    // Gives answers that show nothing time to arrive and be handled.
    fun settle() = repeat(50) {
        // Fifty rounds of about 10 ms each, around half a second in all.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    // Opens a screen and leaves it before its answer comes, once for an empty answer and once for a
    // refusal.
    fun <T : Activity> leaveEarly(type: Class<T>, intent: Intent? = null) {
        for ((code, body) in listOf(200 to """{"data":[]}""", 400 to """{"message":"Refused"}""")) {
            val released = CountDownLatch(1)
            answerAll(code, body, released)
            // The activity is created and destroyed while the server holds its answer back.
            Robolectric.buildActivity(type, intent).setup().destroy()
            // Releasing after destroy makes the answer land on a screen that is already gone; the
            // test fails only if handling it throws.
            released.countDown()
            settle()
        }
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)?.text?.toString()

    fun snackbar(activity: Activity): String? {
        // Idling first lets a snackbar posted to the main looper appear.
        shadowOf(Looper.getMainLooper()).idle()
        return text(activity, com.google.android.material.R.id.snackbar_text)
    }

    fun dialogTitle(): CharSequence? = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title
}
