/*
 * Holds the common envelope of a server response that Gson maps from JSON by the serialized names.
 * It carries flags, rating figures, a status, a message and URLs, plus a loosely typed data
 * payload that callers convert into a concrete model afterwards.
 */
package com.talreRix.models

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BaseModel : Serializable {
    @Expose
    @SerializedName("enable")
    var enable: Boolean? = null

    @Expose
    @SerializedName("data")
    var data: Any? = null

    @Expose
    @SerializedName("list_avg_rating")
    var listAvgRating: Double = 0.0

    @Expose
    @SerializedName("review_count")
    var reviewCount: Int = 0

    @Expose
    @SerializedName("status")
    var status: Int = 0

    @Expose
    @SerializedName("message")
    var message: String = ""

    @Expose
    @SerializedName("url")
    var url: String = ""

    @Expose
    @SerializedName("upload_url")
    var uploadVideoUrl: String = ""

    @Expose
    @SerializedName("linkedin_connect_link")
    var linkedinConnectLink:  String = ""

    /**
     * Writes data back to JSON and parses that text as classRef, so a payload Gson first read as
     * generic maps and lists becomes the requested type; a null data parses back as null.
     */
    fun <T> toResponseModel(classRef: Class<T>): T {
        return Gson().fromJson<T>(Gson().toJson(data), classRef)
    }
}
