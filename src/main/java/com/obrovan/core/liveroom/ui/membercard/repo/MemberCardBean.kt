/*
 * Extends MemberBean with relation, friend, guardian and effect data, turning the relation_type
 * and friend_type strings into boolean checks.
 */
package com.obrovan.core.liveroom.ui.membercard.repo

import com.ixradex.feature.foundation.bean.Guardian
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import com.obrovan.core.liveroom.ui.chat.bean.MemberSpecialEffectBean
import com.obrovan.core.liveroom.ui.membercard.bean.ReverseCardInfo
import com.obrovan.data.member_info.bean.MemberBean

import app.text.StringUtils

class MemberCardBean() : MemberBean() {
    /**
     *    "relation_type": "none",//none：路人 followed：对方关注了我
     */
    var relation_type: String? = null

    var reverse_cards: List<ReverseCardInfo>? = null

    var friend_type: String? = null

    var guardian: Guardian? = null

    var special_effect: MemberSpecialEffectBean? = null

    var effect: Map<String, List<EffectItem>>? = null

    fun hasBeFollowed(): Boolean = relation_type == "followed"

    /**
     * Besides the literal none, anything StringUtils.isBlankOrNull accepts also counts as no
     * relation.
     */
    fun hasNoneRelation(): Boolean = relation_type == "none" || StringUtils.isBlankOrNull(relation_type)

    /**
     * With friend_type apply or wait, this returns false while showAddFriend returns true.
     */
    fun isNotFriend() = friend_type == "no" || StringUtils.isBlankOrNull(friend_type)

    /**
     * 是否显示添加好友
     */
    fun showAddFriend() = friend_type == "no" || friend_type == "apply" || friend_type == "wait"

    /**
     * A null guardian yields false through the == true comparison.
     */
    fun hasValidGuardian() = guardian?.hasValidGuardian()== true
}
