/*
 * Effect record: numeric id plus optional string key-value extras.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import androidx.annotation.Keep

@Keep
class HonorEffect {

    var id: Int = 0

    var extra: Map<String, String>? = null
}
