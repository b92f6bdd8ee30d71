/*
 * Pairs a nullable image JSON string with a nullable token.
 */
package com.pelvinix.feature.face.check.bean

import androidx.annotation.Keep

@Keep
data class FaceAuthBody(
    val img_json: String?,
    val token: String?
)
