/*
 * Mutable member record on MediaEntityBase; @JvmField members are plain Java fields, id starts
 * empty, sex 0, isSelected false.
 */
package com.obrovan.gift_panel.quadelio.bean

import entity.MediaEntityBase

class QuadeLioMember : MediaEntityBase() {
    @JvmField
    var id: String = ""
    @JvmField
    var sex = 0
    var role: String? = null
    @JvmField
    var nickname: String? = null
    var avatar_url: String? = null
    @JvmField
    var member_num: String? = null
    var isSelected = false
    var defaultTab : String? = null
}
