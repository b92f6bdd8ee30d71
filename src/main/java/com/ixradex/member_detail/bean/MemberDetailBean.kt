/*
 * Extends the member bean with guardian, effect, friend, relation and icon fields. It turns the
 * raw relation_type and friend_type strings into yes/no checks for follow, friend and block state.
 */
package com.ixradex.member_detail.bean

import TB.StringComparer
import com.ixradex.feature.foundation.bean.Guardian
import com.obrovan.core.effect.bean.EffectBean
import com.obrovan.data.member_info.bean.MemberBean
import app.text.StringChecks

class MemberDetailBean : MemberBean() {


    var guardian: Guardian? = null
    val effect: EffectBean? = null
    val friend_type: String? = null
    var relation_type: String? = null
    var icon_info: MemberIconInfo? = null

    /**
     * These relation checks match exact, case-sensitive strings, unlike the block check below.
     */
    fun hasFollow() = relation_type == "follow"
    fun hasEachFollow() = relation_type == "friend"
    fun hasBeFollowed() = relation_type == "followed"
    /**
     * A null or blank relation_type counts as no relation, the same as an explicit "none".
     */
    fun hasNoneRelation() = relation_type == "none" || StringChecks.isBlankOrNull(relation_type)
    /**
     * Reads friend_type rather than relation_type, so its answer can differ from hasEachFollow.
     */
    fun isFriend(): Boolean {
        return friend_type == "friends"
    }

    fun hasValidGuardian(): Boolean {
        // A null guardian gives false; otherwise the guardian's own check decides.
        guardian?.let { return it.hasValidGuardian() }
        return false
    }

    // Any blocking direction counts, compared case-insensitively
    fun isBlackRelation(): Boolean {
        return StringComparer.equals(relation_type, "BLACKED", true) ||
                StringComparer.equals(relation_type, "BLACK_EACH_OTHER", true) ||
                StringComparer.equals(relation_type, "BE_BLACKED", true)
    }
}
