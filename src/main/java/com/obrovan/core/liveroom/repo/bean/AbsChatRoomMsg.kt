/*
 * Base for chat room messages: the constructor fixes an immutable Type, and every other field is a
 * mutable property starting at null or 0, so it can only be set after construction. Readers must
 * therefore cope with unset values such as a null template, a null medal list or a null nickname.
 */
package com.obrovan.core.liveroom.repo.bean

import android.graphics.drawable.Drawable

import com.obrovan.core.liveroom.ui.chat.bean.BtnBean
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import com.obrovan.core.liveroom.ui.chat.bean.msg.ChatMsgTemplate

abstract class AbsChatRoomMsg(val type: Type) {


    enum class Type {
        TEXT,

        IMAGE,

        /**
         * 进入房间消息类
         */
        ENTER_ROOM,

        /**
         * 送礼消息类
         */
        SEND_GIFT,

        CUSTOM,
    }

    var id: String? = null

    /**
     * 用户ID
     */
    var uid: String? = null


    /**
     * 用户名
     */
    var nickname: String? = null


    /**
     * 动效 ID，可能为空
     */
    var effectId: Int? = null
    var svgaName: String? = null
    var effectUrl: String? = null

    /**
     * Four background sources sit side by side here, and this class sets no precedence between
     * them.
     */
    var bgDrawable: Drawable? = null
    var bgResId: Int = 0
    var bgColor: String? = null
    var bgImgUrl: String? = null
    var contentColor: String? = null

    var gender = 0
    var sex = 0
    var decorate: String? = null


    /**
     * 消息图标类型
     */
    var msg_icon: Int = 0


    /**
     * 消息模版
     */
    var msg_template: ChatMsgTemplate? = null

    var imageMedals: List<ImageMedalBean>? = null


    var medal_suit: String? = null


    var btnLeftTopResId: Int = 0
    var btnRightBottomResId: Int = 0
    var avatarUrl: String? = null
    var bottomContent: String? = null
    var bottomBtn: BtnBean? = null

    var age = 0
}
