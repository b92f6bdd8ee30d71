package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep
import com.obrovan.core.liveroom.repo.bean.GiftEffect
import com.obrovan.core.liveroom.ui.chat.bean.msg.ChatMsgTemplate
import entity.MediaEntityBase

/**
 * The JSON content of a live room's custom chat message: who sent it, its text and look, the
 * gift it reports, the links and actions of its buttons, and its effects by position.
 */
@Keep
class CustomMsg : MediaEntityBase() {

    var msgType: String? = null

    var account: String? = null

    var member: MsgMember? = null

    var content: String? = null

    var bg_color: String? = null

    var msg_icon: Int = 0

    var msg_template: ChatMsgTemplate? = null

    var gift_info: GiftEffect? = null

    var ext: Ext? = null

    var remoteExt: Map<String, String>? = null

    var special_effect: MemberSpecialEffectBean? = null

    var effect: Map<String, List<EffectItem>>? = null

    var trans_extra: TransExtra? = null

    var ui: UITheme? = null

    var schema_url: String? = null

    var h5_url: String? = null

    var target_id: String? = null

    var poke_target_id: String? = null

    var follow_type: String? = null

    var follow_who: String? = null

    var follow_member: MsgMember? = null
}
