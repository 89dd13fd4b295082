/*
 * Tests the package screens inside NextActivity against the server. It covers an expert's list,
 * the empty and failed lists, buying with and without login and payment, a customer's own
 * packages, view rebuilds, and leaving early. BillingProvider's paid answer is shared state, so
 * the test that turns it on also resets it.
 */
package com.talreRix

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talreRix.activity.NextActivity
import com.talreRix.appdata.Keys
import com.talreRix.stubs.BillingProvider

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Tall enough for every row to be laid out.
@Config(qualifiers = "h1200dp")
class PackagesTest : AppTest() {

    /**
     * These arguments reach the ALL_PACKAGES fragment through NextActivity's extras.
     */
    private fun expertIntent(id: String, isBack: Boolean = false): Intent {
        val args = Bundle()
        args.putString("product_id", id)
        args.putString("username", "Dr. Mehta")
        // With is_back_sm_screen true, a purchase goes back instead of opening My packages.
        args.putBoolean("is_back_sm_screen", isBack)
        return nextIntent(Keys.SCREEN_TYPES.ALL_PACKAGES, args)
    }

    private fun expert(id: String, isBack: Boolean = false) =
        Robolectric.buildActivity(NextActivity::class.java, expertIntent(id, isBack)).setup().get()

    private fun rows(activity: NextActivity, list: Int, count: Int): RecyclerView {
        val rows = activity.findViewById<RecyclerView>(list)
        // Rows appear only after the answer arrives, so the count is awaited rather than read at
        // once.
        waitUntil { rows.childCount == count }
        return rows
    }

    // Rebuilds the screen's view, as coming back from the back stack does, and counts the rows once
    // the new answer is in.
    private fun rowsAfterRebuild(activity: NextActivity, list: Int): Int {
        val fragments = activity.supportFragmentManager
        val fragment = fragments.fragments[0]
        // Detaching destroys the fragment's view and attaching creates a new one, which fetches
        // again.
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        val adapter = activity.findViewById<RecyclerView>(list).adapter!!
        var refreshed = false
        // The observer is registered after attach, so onChanged marks the refetched answer.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                refreshed = true
            }
        })
        waitUntil { refreshed }
        // A count above the list's length would mean the new answer was added to the old rows.
        return adapter.itemCount
    }

    private fun rowText(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun expertsPackagesAreListed() {
        val screen = expert("7")
        // Expert 7 has two packages; the first row shows its name, price, description and counts.
        val row = rows(screen, R.id.allpackageRV, 2).getChildAt(0)
        assertEquals("Starter", rowText(row, R.id.packageNameTV))
        assertEquals("$30.0", rowText(row, R.id.priceTV))
        assertEquals("A first month of help", rowText(row, R.id.descriptionTV))
        assertEquals("Get 4 Sessions", rowText(row, R.id.groupSessionTv))
        assertEquals("Get 2 Appointments", rowText(row, R.id.appointmentsTV))
        // The courses row is hidden for this package.
        assertEquals(View.GONE, row.findViewById<View>(R.id.rlcourses).visibility)
        screen.findViewById<View>(R.id.backToPackageBT).performClick()
        // This button opens My packages through NextActivity.
        assertEquals(Keys.SCREEN_TYPES.MY_PACKAGES, shadowOf(screen).nextStartedActivity.getIntExtra("profileScreenOpen", 0))
        screen.findViewById<View>(R.id.backortitileTV).performClick()
        // The title finishes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun expertWithoutPackagesShowsThePanelAndAFailureTheMessage() {
        val screen = expert("8")
        // Expert 8 has no packages, so the panel replaces the list.
        waitUntil { screen.findViewById<View>(R.id.noPackagesRL).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.allpackageRV).visibility)
        val failed = expert("")
        // An empty id is refused and the server's message is shown.
        waitUntil { snackbar(failed) == "Which expert's packages?" }
    }

    @Test
    fun buyingNeedsLoginAndPayment() {
        val loggedOut = expert("7")
        rows(loggedOut, R.id.allpackageRV, 2).getChildAt(1).findViewById<View>(R.id.buyTV).performClick()
        // Logged out, buying opens the login dialog first.
        assertEquals("Login", dialogTitle())

        logIn("ben@example.com", "ben-secret")
        val unpaid = expert("7")
        rows(unpaid, R.id.allpackageRV, 2).getChildAt(1).findViewById<View>(R.id.buyTV).performClick()
        // BillingProvider answers unpaid by default, so nothing reaches the server and no screen
        // opens.
        waitUntil { snackbar(unpaid) == "Payment not completed" }
        assertNull(shadowOf(unpaid).nextStartedActivity)

        BillingProvider.answerPaid(true)
        try {
            val paid = expert("7")
            rows(paid, R.id.allpackageRV, 2).getChildAt(1).findViewById<View>(R.id.buyTV).performClick()
            // The server call is asynchronous; the next screen starts only after its answer.
            waitUntil { shadowOf(paid).peekNextStartedActivity() != null }
            // That started intent opens My packages, where the bought package is now listed.
            val myPackages = Robolectric.buildActivity(NextActivity::class.java, shadowOf(paid).nextStartedActivity).setup().get()
            assertEquals("Courses", rowText(rows(myPackages, R.id.myPackagesRV, 1).getChildAt(0), R.id.packageNameTV))
            val goesBack = expert("7", isBack = true)
            // With isBack set, a successful purchase goes back and the screen finishes.
            rows(goesBack, R.id.allpackageRV, 2).getChildAt(0).findViewById<View>(R.id.buyTV).performClick()
            waitUntil { goesBack.isFinishing }
        } finally {
            // Reset so that later tests see unpaid again.
            BillingProvider.answerPaid(false)
        }
    }

    @Test
    fun myPackagesShowWhatIsLeft() {
        logIn("asha@example.com", "asha-secret")
        val screen = next(Keys.SCREEN_TYPES.MY_PACKAGES)
        val row = rows(screen, R.id.myPackagesRV, 1).getChildAt(0)
        assertEquals("Starter", rowText(row, R.id.packageNameTV))
        // Remaining sessions and appointments share one line; the expiry and courses rows stay
        // hidden.
        assertEquals("3 Sessions, 2 Appointments", rowText(row, R.id.leftTV))
        assertEquals(View.GONE, row.findViewById<View>(R.id.expireTV).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.rlCourses).visibility)
        screen.findViewById<View>(R.id.titleTV).performClick()
        // The title finishes this screen too.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun noPackagesShowThePlaceholderAndAFailureTheMessage() {
        val loggedOut = next(Keys.SCREEN_TYPES.MY_PACKAGES)
        // Without login, the server's refusal is shown.
        waitUntil { snackbar(loggedOut) == "Please log in" }
        logIn("ben@example.com", "ben-secret")
        val screen = next(Keys.SCREEN_TYPES.MY_PACKAGES)
        // This customer owns nothing, so the placeholder shows.
        waitUntil { screen.findViewById<View>(R.id.noPackageRL).visibility == View.VISIBLE }
    }

    @Test
    fun rebuiltViewsListEachPackageOnce() {
        val screen = expert("7")
        rows(screen, R.id.allpackageRV, 2)
        // Rebuilding must not double the list: 2 rows stay 2, and 1 stays 1.
        assertEquals(2, rowsAfterRebuild(screen, R.id.allpackageRV))
        logIn("asha@example.com", "asha-secret")
        val mine = next(Keys.SCREEN_TYPES.MY_PACKAGES)
        rows(mine, R.id.myPackagesRV, 1)
        assertEquals(1, rowsAfterRebuild(mine, R.id.myPackagesRV))
    }

    @Test
    fun leavingBeforeTheAnswerComesIsSafe() {
        // Both the expert list and My packages get an empty answer and a refusal after their
        // screens are gone.
        leaveEarly(NextActivity::class.java, expertIntent("7"))
        leaveEarly(NextActivity::class.java, nextIntent(Keys.SCREEN_TYPES.MY_PACKAGES))
    }
}
