/*
 * Gson fills sessionToken and data from the named keys; a missing key keeps the empty token or
 * null data.
 */
package com.talreRix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.talreRix.models.product.Person

// The logged-in customer, as the login answer gives it.
class CustomerInfo {
    @Expose
    @SerializedName("session_token")
    var sessionToken: String = ""

    @Expose
    @SerializedName("data")
    var data: Person? = null
}
