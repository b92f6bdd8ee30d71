/*
 * Holds one moment's id, media type and media links, each tagged with c_2 and a snake_case name.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import Tj.c_2
import androidx.annotation.Keep

@Keep
class MomentBean {
    @c_2("moment_id")
    var momentId: String? = null

    @c_2("media_type")
    var mediaType: String? = null

    @c_2("media_url")
    var mediaUrl: String? = null

    @c_2("data_url")
    var dataUrl: String? = null

    /**
     * True only for the exact string "image"; a null or differently cased type gives false.
     */
    fun image(): Boolean {
        return mediaType == "image"
    }
}
