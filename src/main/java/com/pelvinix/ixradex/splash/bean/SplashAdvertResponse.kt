/*
 * Holds one splash advert's fields; each defaults to null or zero, so absent values still build an
 * instance.
 */
package com.pelvinix.ixradex.splash.bean

import androidx.annotation.Keep

@Keep
data class SplashAdvertResponse(
    val image: String? = null,
    val schema: String? = null,
    val duration: Int = 0,
    val start_at: Long = 0L,
    val expire_at: Long = 0L,
    val button_image: String? = null,
    val count: Int = 0
)
