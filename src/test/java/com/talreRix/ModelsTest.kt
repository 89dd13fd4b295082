/*
 * Checks the models' Gson mapping without Android: reading data as a chosen class, time slot
 * equality, rating text, and defaults for missing keys.
 */
package com.talreRix

import com.google.gson.Gson
import com.talreRix.models.BaseModel
import com.talreRix.models.CheckOutModel
import com.talreRix.models.TimeSlotModel
import com.talreRix.models.product.PackagesData
import com.talreRix.models.product.Person

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelsTest {
    private inline fun <reified T> read(json: String) = Gson().fromJson(json, T::class.java)

    @Test
    fun toResponseModelReadsDataAsTheGivenClass() {
        val answer = read<BaseModel>("""{"status":200,"data":[{"given_name":"Asha","average_rating":4}]}""")
        // data is a JSON array here, so it is read as Array<Person>.
        assertEquals("Asha", answer.toResponseModel(Array<Person>::class.java)[0].givenName)
        // A BaseModel with no data gives null.
        assertNull(BaseModel().toResponseModel(Person::class.java))
    }

    @Test
    fun timeSlotsMatchOnExactStartAndEndOnly() {
        val slot = read<TimeSlotModel>("""{"start_time":"10:00 AM","end_time":"11:00 AM","available":true}""")
        // available takes no part in equality; start and end must match exactly, letter case
        // included.
        assertEquals(slot, read<TimeSlotModel>("""{"start_time":"10:00 AM","end_time":"11:00 AM"}"""))
        assertNotEquals(slot, read<TimeSlotModel>("""{"start_time":"10:00 am","end_time":"11:00 AM"}"""))
        assertNotEquals(slot, read<TimeSlotModel>("""{"start_time":"10:00 AM","end_time":"12:00 PM"}"""))
    }

    @Test
    fun avgRatingShowsOneDecimalRoundedHalfEven() {
        assertEquals("3.0", read<Person>("""{"average_rating":3}""").avgRating)
        // Half-even rounding: 4.25 lies exactly halfway, so it goes to the even digit, 4.2.
        assertEquals("4.2", read<Person>("""{"average_rating":4.25}""").avgRating)
    }

    @Test
    fun missingKeysKeepTheDefaults() {
        val checkOut = read<CheckOutModel>("{}")
        // Missing lists stay empty rather than null, and PackagesData keeps a null sessionsCount,
        // zero sessionsLeft and isBack false.
        assertTrue(checkOut.promoCodeList.isEmpty() && checkOut.packagesList.isEmpty() && checkOut.checkoutFieldsArray.isEmpty())
        val data = read<PackagesData>("{}")
        assertNull(data.sessionsCount)
        assertEquals(0, data.sessionsLeft)
        assertFalse(data.isBack)
    }
}
