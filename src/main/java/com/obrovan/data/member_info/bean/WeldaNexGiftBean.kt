/*
 * Pairs one gift effect with its icon; both may be null.
 */
package com.obrovan.data.member_info.bean

import androidx.annotation.Keep

@Keep
data class WeldaNexGiftBean(
    val effect: WeldaNexGiftEffect? = null,
    val icon: String? = null
)
