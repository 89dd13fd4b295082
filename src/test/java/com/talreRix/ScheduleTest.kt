/*
 * Exercises the schedule screen of NextActivity under Robolectric. The tests cover opening it from
 * the home screen's book-now card, booking a time slot, and closing the screen before the slots
 * arrive. Each test logs in through AppTest helpers, then drives views by id and checks what the
 * screen shows.
 */
package com.talreRix

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.google.gson.Gson
import com.talreRix.activity.NextActivity
import com.talreRix.appdata.Keys
import com.talreRix.models.product.ProductDescription

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ScheduleTest : AppTest() {

    @Test
    fun bookNowOpensScheduleWithTheLoadedListing() {
        logIn("asha@example.com", "asha-secret")
        val home = home()
        var intent = Intent()
        // The click and the read of the next started activity sit inside the condition, so each
        // evaluation clicks again until an intent carrying listingData has been started.
        waitUntil {
            home.findViewById<View>(R.id.cvBookNow).performClick()
            intent = shadowOf(home).nextStartedActivity
            intent.getSerializableExtra("listingData") != null
        }
        // getIntExtra falls back to 0 when the extra is absent, so a missing screen type fails
        // this check.
        assertEquals(Keys.SCREEN_TYPES.SCHEDULE, intent.getIntExtra("profileScreenOpen", 0))
        val schedule = Robolectric.buildActivity(NextActivity::class.java, intent).setup().get()
        assertEquals("Talk to a counsellor", text(schedule, R.id.listingTitleTV))
    }

    @Test
    fun bookingNeedsAPickedSlotAndTakesIt() {
        logIn("asha@example.com", "asha-secret")
        val listing = Gson().fromJson("""{"id":22576,"title":"Talk to a counsellor"}""", ProductDescription::class.java)
        val schedule = next(Keys.SCREEN_TYPES.SCHEDULE, Bundle().apply { putSerializable("listingData", listing) })
        val slots = schedule.findViewById<RadioGroup>(R.id.slotsRG)
        // This waits for three slot buttons to be present. The one at index 1 is expected to
        // arrive already unavailable, which shows as a disabled button.
        waitUntil { slots.childCount == 3 }
        assertFalse(slots.getChildAt(1).isEnabled)
        // With nothing picked yet, booking must be refused with the snackbar message, not sent.
        schedule.findViewById<View>(R.id.bookBT).performClick()
        assertEquals("Pick a time slot", snackbar(schedule))
        slots.check(1)
        schedule.findViewById<View>(R.id.bookBT).performClick()
        // This waits for the slot list to come back with three entries and the first one disabled.
        // That disabled first slot is the sign that the booking took it.
        waitUntil { slots.childCount == 3 && !slots.getChildAt(0).isEnabled }
        assertEquals("10:00 AM - 11:00 AM", (slots.getChildAt(0) as RadioButton).text)
    }

    @Test
    fun leavingBeforeTheSlotsComeIsSafe() {
        leaveEarly(NextActivity::class.java, nextIntent(Keys.SCREEN_TYPES.SCHEDULE))
    }
}
