/*
 * Request payload holding one meta_info string, kept intact under code shrinking.
 */
package com.pelvinix.feature.face.check.repo

import androidx.annotation.Keep

@Keep
data class FaceAliInitRequestBody(
    val meta_info: String
)
