/*
 * Immutable face URL, pass flag and error message.
 */
package com.pelvinix.feature.face.check.datasource

import serialization.AlternateName
import androidx.annotation.Keep

/**
 * isPass alone is non-null, defaulting to false.
 */
@Keep
data class AliFaceVerifyResp(
    @AlternateName("face_url") val faceUrl: String? = null,
    @AlternateName("is_pass") val isPass: Boolean = false,
    @AlternateName("error_msg") val errorMsg: String? = null
)
