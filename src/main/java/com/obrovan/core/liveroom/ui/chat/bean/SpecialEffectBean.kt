/*
 * Pairs an optional gift id with the static and dynamic string forms of one effect.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import entity.MediaEntityBase

class SpecialEffectBean : MediaEntityBase() {
    var gift_id: Int? = null
    var static: String? = null
    var dynamic: String? = null
}
