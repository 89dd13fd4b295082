/*
 * Models a purchasable package as parsed by Gson. It holds the price and currency, the courses and
 * listings it covers, and counts of courses, sessions and appointments together with how many the
 * viewer has left. It also has purchase and expiry flags and an author. The val fields are filled
 * by Gson through reflection, while the var fields at the end hold extra detail and selection
 * state that client code sets.
 */
package com.talreRix.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talreRix.models.AppConfig.CustomFieldOption
import com.talreRix.models.courses.CoursesDetail
import java.io.Serializable

class PackagesData : Serializable {

    @SerializedName("course_ids")
    @Expose
    val courseIds: List<CustomFieldOption>? = null

    @SerializedName("package_type")
    @Expose
    val packageType: Int = 0

    @SerializedName("courses_count")
    @Expose
    val coursesCount: Int? = null

    @SerializedName("currency_symbol")
    @Expose
    val currencySymbol: String? = ""

    @SerializedName("description")
    @Expose
    val description: String? = ""

    @SerializedName("listing_ids")
    @Expose
    val listingIds: List<CustomFieldOption>? = null

    @SerializedName("title")
    @Expose
    val title: String? = null

    @SerializedName("currency")
    @Expose
    val currency: String? = ""

    @SerializedName("sessions_count")
    @Expose
    val sessionsCount: Int? = null

    @SerializedName("appointments_count")
    @Expose
    val appointmentsCount: Int? = null


    @SerializedName("price")
    @Expose
    val price: Double? = null

    @SerializedName("id")
    @Expose
    val id: Int? = null

    /**
     * The left counts default to 0 when absent, but the matching count totals stay null, so a
     * missing total can be told apart from zero.
     */
    @SerializedName("courses_left")
    @Expose
    val coursesLeft: Int = 0

    @SerializedName("sessions_left")
    @Expose
    val sessionsLeft: Int = 0

    @SerializedName("appointments_left")
    @Expose
    val appointmentsLeft: Int = 0

    @SerializedName("purchased_by_viewer")
    @Expose
    val purchasedByViewer: Boolean = false

    @SerializedName("is_expired")
    @Expose
    val isExpired: Boolean = false

    @SerializedName("author")
    @Expose
    val author: Person? = null

    var coursesDetail: CoursesDetail? = null
    var listingData: ProductDescription? = null
    var isChecked: Boolean = false
    var isBack: Boolean = false
}
