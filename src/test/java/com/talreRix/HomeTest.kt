/*
 * Drives the home screen under Robolectric. It covers the logged-out greeting and hidden chat, the
 * unread badge, the login dialog's three outcomes, which taps need login, the chat entries, and
 * how a failed or empty listing answer is shown.
 */
package com.talreRix

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.google.gson.Gson
import com.talreRix.activity.HomeActivity
import com.talreRix.appdata.Dependencies
import com.talreRix.models.CustomerInfo
import com.talreRix.questions.NewHomeFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {

    @Test
    fun loggedOutHomeGreetsAndHidesChat() {
        val home = home()
        // Logged out, the greeting carries no name, and the chat icon and badge stay hidden.
        assertEquals("Hello Welcome", text(home, R.id.hiWithName))
        assertEquals(View.GONE, home.findViewById<View>(R.id.chatTV).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.countTV).visibility)
    }

    @Test
    fun unreadBadgeShowsUpTo99() {
        val home = home()
        val fragment = home.supportFragmentManager.fragments[0] as NewHomeFragment
        fragment.totalCount(5)
        waitUntil { text(home, R.id.countTV) == "5" && home.findViewById<View>(R.id.countTV).visibility == View.VISIBLE }
        fragment.totalCount(100)
        // Counts above 99 show as 99+, and 0 hides the badge.
        waitUntil { text(home, R.id.countTV) == "99+" }
        fragment.totalCount(0)
        waitUntil { home.findViewById<View>(R.id.countTV).visibility == View.GONE }
    }

    @Test
    fun loginRefusesEmptyFieldsAndWrongPasswordThenGreetsByName() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.cvDepression).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val fields = shadowOf(dialog).view as LinearLayout
        val login = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        (fields.getChildAt(0) as EditText).setText("asha@example.com")
        // With only the email set, the dialog refuses locally and sends no request.
        login.performClick()
        assertEquals("Enter your email and password", ShadowToast.getTextOfLatestToast())
        (fields.getChildAt(1) as EditText).setText("wrong")
        // The server's refusal message reaches the toast through ResponseResolver.failure.
        login.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong email or password" }
        (fields.getChildAt(1) as EditText).setText("asha-secret")
        login.performClick()
        // Success saves the customer and recreates the activity, after which the greeting shows
        // the name on its second line.
        waitUntil { text(controller.get(), R.id.hiWithName) == "Hello\nAsha Rao" }
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.chatTV).visibility)
        // The saved customer's id comes back as the person ID.
        assertEquals("5", Dependencies.getPersonID(app))
    }

    @Test
    fun loggedOutTapsAskForLogin() {
        val home = home()
        // While logged out, each of these taps opens the login dialog instead of starting a
        // screen.
        for (id in listOf(R.id.cvAnger, R.id.chatTV, R.id.cvBookNow)) {
            home.findViewById<View>(id).performClick()
            assertEquals("Login", dialogTitle())
            ShadowAlertDialog.getLatestAlertDialog().dismiss()
        }
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun topicCardOpensHelpChatAndChatIconListsIt() {
        logIn("asha@example.com", "asha-secret")
        val home = home()
        home.findViewById<View>(R.id.cvStress).performClick()
        // A topic tap while logged in opens the Help chat, seen here as a dialog titled Help.
        assertEquals("Help", dialogTitle())
        home.findViewById<View>(R.id.chatTV).performClick()
        // The chat icon then shows a conversations list that includes Help.
        assertEquals(app.getString(R.string.myconversation), dialogTitle())
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.contains("Help"))
    }

    @Test
    fun failedListingRequestShowsTheServersMessage() {
        // The saved customer holds a token the server refuses, so the home screen's listing
        // request shows the refusal as a snackbar.
        val customer = """{"session_token":"stale","data":{"id":"5","given_name":"Asha","family_name":"Rao"}}"""
        Dependencies.saveCustomer(app, Gson().fromJson(customer, CustomerInfo::class.java))
        val home = home()
        waitUntil { snackbar(home) == "Your session has expired" }
        // Then the same screen is left before slow answers arrive.
        leaveEarly(HomeActivity::class.java)
    }

    @Test
    fun emptyListingAnswerKeepsNoListing() {
        logIn("asha@example.com", "asha-secret")
        // Every request now gets an empty data array, so no listing is loaded.
        answerAll(200, """{"data":[]}""")
        val home = home()
        settle()
        home.findViewById<View>(R.id.cvBookNow).performClick()
        // Book now still opens a screen, but it carries no listing.
        assertNull(shadowOf(home).nextStartedActivity.getSerializableExtra("listingData"))
    }
}
