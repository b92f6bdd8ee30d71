/*
 * Mutable holder for a nullable pass flag and face URL.
 */
package com.pelvinix.feature.face.check.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class MemberAliFaceAuth {

    /**
     * Null tells unset apart from false.
     */
    @AlternateName("is_pass")
    var passFaceAuth: Boolean? = null

    @AlternateName("face_url")
    var faceUrl: String? = null
}
