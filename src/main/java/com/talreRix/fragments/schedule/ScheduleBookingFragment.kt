/*
 * Loads the listing's time slots, shows them as radio buttons and books the checked one, then
 * reloads so availability is current. slots holds the last answer and is indexed by the button
 * ids, so the two must stay in step. Each reload rebuilds the buttons from scratch.
 */
package com.talreRix.fragments.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import com.google.android.material.snackbar.Snackbar
import com.talreRix.R
import com.talreRix.Utility.Utils
import com.talreRix.appdata.Dependencies
import com.talreRix.appdata.structure.BaseFragment
import com.talreRix.models.BaseModel
import com.talreRix.models.TimeSlotModel
import com.talreRix.models.product.ProductDescription
import com.talreRix.retrofit2.APIError
import com.talreRix.retrofit2.CommonParams
import com.talreRix.retrofit2.ResponseResolver
import com.talreRix.retrofit2.RestClient

import kotlinx.android.synthetic.main.fragment_schedule_booking.*

/**
 * The SCHEDULE screen: the listing handed on as "listingData" and its time slots, of which the
 * customer picks an available one and books it. Answers that come after the view is gone are
 * dropped.
 */
class ScheduleBookingFragment : BaseFragment() {
    // Read from the arguments in onViewCreated; null if they carry no listingData.
    private var listing: ProductDescription? = null
    // Starts empty, so booking before the first answer finds no slot.
    private var slots = arrayOf<TimeSlotModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedule_booking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments must be present; NextActivity sets them from the intent's extras.
        listing = arguments!!.getSerializable("listingData") as ProductDescription?
        listingTitleTV.text = listing?.title
        bookBT.setOnClickListener { bookSlot() }
        // Slots are fetched on every view creation, so coming back to the screen loads them again.
        getTimeSlots()
    }

    private fun getTimeSlots() {
        // A null listing sends listing_id as the text "null"; offset is in minutes.
        val params = CommonParams.Builder()
            .add("listing_id", listing?.id)
            .add("offset", getCurrentTimezoneOffset()).build()
        RestClient.getApiInterface(activity).getTimeSlots(params.map)
            .enqueue(object : ResponseResolver<BaseModel>(activity, true, true) {
                override fun success(baseModel: BaseModel) {
                    // After onDestroyView the synthetic view lookups find nothing, so a late
                    // answer stops here.
                    if (view == null) return
                    // The answer's data is read as an array of TimeSlotModel.
                    slots = baseModel.toResponseModel(Array<TimeSlotModel>::class.java)
                    // Old buttons are removed first so that a reload doesn't add a second set.
                    slotsRG.removeAllViews()
                    // A slot's button id is its index + 1; unavailable slots can't be picked.
                    for ((index, slot) in slots.withIndex()) {
                        val button = RadioButton(activity)
                        button.id = index + 1
                        button.text = slot.startTime + " - " + slot.endTime
                        button.isEnabled = slot.available
                        slotsRG.addView(button)
                    }
                }

                override fun failure(error: APIError) {
                    if (view == null) return
                    Utils.snackBar(activity!!, error.message, Snackbar.LENGTH_LONG)
                }
            })
    }

    private fun bookSlot() {
        // With nothing checked the id is -1, which gives index -2 and no slot; checked id 3 gives
        // slots[2].
        val slot = slots.getOrNull(slotsRG.checkedRadioButtonId - 1)
        if (slot == null) {
            Utils.snackBar(activity!!, "Pick a time slot", Snackbar.LENGTH_LONG)
            return
        }
        // slot is captured here, so the messages below name the slot that was sent even if slots
        // is reloaded in the meantime.
        val params = CommonParams.Builder()
            .add("session_token", Dependencies.getSessionToken(activity!!))
            .add("listing_id", listing?.id)
            .add("start_time", slot.startTime)
            .add("end_time", slot.endTime).build()
        RestClient.getApiInterface(activity).bookSlot(params.map)
            .enqueue(object : ResponseResolver<BaseModel>(activity, true, true) {
                override fun success(baseModel: BaseModel) {
                    if (view == null) return
                    Utils.snackBar(activity!!, "Booked " + slot.startTime + " - " + slot.endTime, Snackbar.LENGTH_LONG)
                    // Reloading redraws the buttons with the server's current availability.
                    getTimeSlots()
                }

                override fun failure(error: APIError) {
                    if (view == null) return
                    Utils.snackBar(activity!!, error.message, Snackbar.LENGTH_LONG)
                }
            })
    }
}
