/*
 * Carries one request that sends a list of gifts to a list of target ids, with optional live, room
 * and scene fields.
 */
package com.pelvinix.ixradex.feature.member.horor.bean.body

import androidx.annotation.Keep

import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorOneClickGift

@Keep
data class MultiSendGiftBody(
    val live_id: Int? = null,
    val room_id: Int? = null,
    val mode: Int = 0,
    val scene_type: String? = null,
    val gift_infos: List<MemberHonorOneClickGift>,
    val target_ids: List<String>
)
