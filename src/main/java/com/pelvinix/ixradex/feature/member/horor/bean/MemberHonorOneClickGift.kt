/*
 * Gift id and count pair; both fields are required at construction.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import androidx.annotation.Keep

@Keep
data class MemberHonorOneClickGift(
    val gift_id:Int,
    val gift_count:Int
)
