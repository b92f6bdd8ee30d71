/*
 * Holds a member card's snake_case fields, nullable or defaulted, and derives yes/no flags from
 * sex, online status, markers and tag strings.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep
import com.obrovan.core.effect.bean.EffectBean

@Keep
data class MemberCardResponse(
    val member_id: String?,
    val age: Int = 0,
    val sex: Int = 0,
    val avatar_url: String?,
    val title_desc: String?,
    val info: String?,
    val nickname: String?,
    val labels: ArrayList<MemberLabel>?,
    val character_id_list: List<Int>? = null,
    val online_status: Int = 0,
    val tags: List<String>? = null,
    val hobby_id_list: List<Int>? = null,
    val moments: List<MomentBean>? = null,
    val user_tags: List<UserMarker>? = null,
    val effect: EffectBean? = null,
    val friend_type: String? = null,
    var relationType: String? = null,

    ) {

    fun hasMarker(): Boolean {
        return user_tags.isNullOrEmpty().not()
    }

    /**
     * Sex 0 counts as male, so a sex left at its default of 0 also reads as male.
     */
    fun male() = sex == 0

    fun online() = online_status == 1

    /**
     * A null tags list gives false rather than null, here and in stateNew.
     */
    fun stateActive() = tags?.contains("ActiveMember") == true

    fun stateNew() = tags?.contains("NewMember") == true

}
