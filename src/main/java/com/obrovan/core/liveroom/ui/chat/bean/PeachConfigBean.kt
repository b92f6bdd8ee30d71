/*
 * Holds the peach feature's link strings and an integer show_peach_button setting, which defaults
 * to 0.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import entity.MediaEntityBase

class PeachConfigBean : MediaEntityBase() {
    var group_friend_url:String? = null
    var show_peach_button:Int = 0
    var sige_url:String? =null
    var cupid_sige_url: String? = null
    var cupid_to_other_url: String? = null
}
