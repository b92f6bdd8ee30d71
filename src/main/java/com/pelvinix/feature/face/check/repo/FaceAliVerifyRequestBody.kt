/*
 * Request payload holding one certify_id string, kept intact under code shrinking.
 */
package com.pelvinix.feature.face.check.repo

import androidx.annotation.Keep

@Keep
data class FaceAliVerifyRequestBody(
    val certify_id: String
)
