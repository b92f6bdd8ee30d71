/*
 * Mutable holder for a single nullable pass flag, defaulting to null.
 */
package com.pelvinix.feature.face.check.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class MemberFaceAuth {

    @AlternateName("is_pass_face_auth")
    var passFaceAuth: Boolean? = null
}
