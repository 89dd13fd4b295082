/*
 * Reads the listing's id and title, each null when absent; being Serializable lets it travel in a
 * Bundle as listingData.
 */
package com.talreRix.models.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

// A listing, as listing_details answers it.
class ProductDescription : Serializable {
    @SerializedName("id")
    @Expose
    val id: Int? = null

    @SerializedName("title")
    @Expose
    val title: String? = null
}
