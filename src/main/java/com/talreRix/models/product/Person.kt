/*
 * Represents an author profile read from JSON, with names, image, description, rating and review
 * count, and exposes the rating as text with one decimal.
 */
package com.talreRix.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class Person : Serializable {

    @SerializedName("displayed_name")
    @Expose
    val displayedName: String? = null

    @SerializedName("given_name")
    @Expose
    val givenName: String? = null

    @SerializedName("image_url")
    @Expose
    val imageUrl: String? = null

    @SerializedName("family_name")
    @Expose
    val familyName: String? = null

    @SerializedName("description")
    @Expose
    val description: String? = null

    @SerializedName("average_rating")
    @Expose
    val averageRating: Double = 0.0

    @SerializedName("reviews_count")
    @Expose
    val reviewsCount: Int = 0

    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * Formats averageRating with the pattern 0.0 and US symbols, so the separator is always a dot;
     * for example 4.25 becomes 4.2 under DecimalFormat's default half-even rounding, and 5 becomes
     * 5.0.
     */
    val avgRating: String
        get() {
            val otherSymbols = DecimalFormatSymbols(Locale.US)
            val df = DecimalFormat("0.0", otherSymbols)
            return df.format(averageRating)
        }

}
