/*
 * Gson-mapped moment with an id, a media URL and a media type.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MomentBean {

    @SerializedName("moment_id")
    var momentId: String? = null

    @SerializedName("media_url")
    var mediaUrl: String? = null

    @SerializedName("media_type")
    var mediaType: String? = null

    fun image(): Boolean {
        // True only for the exact lowercase "image" type; a null or any other type gives false.
        return mediaType == "image"
    }
}
