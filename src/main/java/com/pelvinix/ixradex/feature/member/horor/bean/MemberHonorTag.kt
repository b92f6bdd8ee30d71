/*
 * Tag label with a text color and a separate color value, all optional strings.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class MemberHonorTag {
    var content: String? = null

    @AlternateName("content_color")
    var contentColor: String? = null
    var color: String? = null
}
