/*
 * Holds the profile shown on a chat message, and builds one from a GiftRecordMember by copying its
 * id, nickname, avatar, sex and age.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class MsgMember : MediaEntityBase() {
    var age: Int = 0
    var avatar_url: String? = null
    var id: String? = null
    var is_new_male: Boolean? = null
    var nickname: String? = null
    var sex: Int = 0
}

/** The chat's member for a gift's sender or receiver. */
fun com.obrovan.core.liveroom.repo.bean.GiftRecordMember.toChatMsgMember(): MsgMember = MsgMember().also {
    // is_new_male is not copied, so it keeps its null default.
    it.id = id
    it.nickname = nickname
    it.avatar_url = avatar_url
    it.sex = sex
    it.age = age
}
