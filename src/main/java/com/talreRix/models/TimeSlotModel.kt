/*
 * Describes one bookable time slot from JSON together with local selection state, and treats two
 * slots as equal when their start and end times match.
 */
package com.talreRix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TimeSlotModel : Serializable {
    @SerializedName("available")
    @Expose
    var available: Boolean = false

    @SerializedName("start_time")
    @Expose
    var startTime: String? = ""

    @SerializedName("end_time")
    @Expose
    var endTime: String? = ""

    var postion = -1
    var isSelected: Boolean = false
    var timeSlot = "1:00PM-2:00Pm"
    internal var isDisable: Boolean = false

    /**
     * Compares startTime and endTime case-sensitively and ignores availability, position and
     * selection, so list lookups match on times alone.
     */
    override fun equals(other: Any?): Boolean {
        return (other as TimeSlotModel).startTime.equals(this.startTime, ignoreCase = false) && other.endTime.equals(this.endTime, ignoreCase = false)
    }
}
