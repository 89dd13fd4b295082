/*
 * Carries the checkout setup parsed by Gson: whether daily and Zoom calls are allowed for
 * appointments, an optional subscription, and lists of promo codes, packages and custom checkout
 * fields.
 */
package com.talreRix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talreRix.models.AppConfig.ListingCustomField
import com.talreRix.models.product.PackagesData

class CheckOutModel {
    @SerializedName("allow_daily_for_appointments")
    @Expose
    var allowDailyForAppointments: Boolean = false

    @SerializedName("allow_zoom_for_appointments")
    @Expose
    var allowZoomForAppointments: Boolean = false

    @SerializedName("subscription_object")
    @Expose
    var subscriptionData: SubscriptionPlanData? = null

    /**
     * Each list starts empty only for a missing key; Gson writes null into the field when the JSON
     * holds an explicit null.
     */
    @SerializedName("promo_array")
    @Expose
    var promoCodeList: ArrayList<PromoModel> = ArrayList()

    @SerializedName("package_array")
    @Expose
    var packagesList: ArrayList<PackagesData> = ArrayList()

    @SerializedName("checkout_fields_array")
    @Expose
    var checkoutFieldsArray: ArrayList<ListingCustomField> = ArrayList()
}
