/*
 * Holds one bitrate and frame-rate pair.
 */
package com.obrovan.data.live.datasource.server.request

import androidx.annotation.Keep

@Keep
data class VideoStatusBean(
    val bitrate: Int = 0,
    val fps: Int = 0
) {
    /**
     * Gives a compact form, e.g. bitrate 800 and fps 30 print as {bitrate=800,fps=30}.
     */
    override fun toString(): String {
        return "{bitrate=$bitrate,fps=$fps}"
    }
}
