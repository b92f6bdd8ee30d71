/*
 * Immutable blind box gift entry; strings and relation_member default to null, numbers to 0,
 * is_gray to false.
 */
package com.obrovan.gift_panel.quadelio.bean

import androidx.annotation.Keep

@Keep
data class BlindBoxGiftBean(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val count: Int = 0,
    val expired_at: Long = 0,
    val is_gray: Boolean = false,
    val add_tip: String? = null,
    val price: Int = 0,
    val relation_member: QuadeLioMember? = null
)
