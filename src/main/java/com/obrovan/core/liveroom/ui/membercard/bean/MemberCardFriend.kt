/*
 * Pairs a CardMember with an untyped effect value for the friend list.
 */
package com.obrovan.core.liveroom.ui.membercard.bean

import androidx.annotation.Keep

@Keep
class MemberCardFriend {
    var member: CardMember? = null
    var effect  :Any?=null

}
