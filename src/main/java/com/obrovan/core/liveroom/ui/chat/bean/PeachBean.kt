/*
 * Holds peach-giving flags together with the single-party sign-in day count and the text shown
 * after sign-in.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import entity.MediaEntityBase

class PeachBean : MediaEntityBase() {
    var is_gray:Boolean = false
    var is_give_peach_to_captain:Boolean = false
    //单身趴签到的天数
    var sign_days: String?=null
    //签到成功后，展示的内容
    var content: String?=null
    var single_party_sign: String?=null
}
