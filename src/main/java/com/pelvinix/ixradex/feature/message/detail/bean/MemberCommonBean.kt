/*
 * Holds a member's status, avatar URL, nickname and effect; every field defaults to 0 or null.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep
import com.obrovan.core.effect.bean.EffectBean

@Keep
data class MemberCommonBean(
    val status: Int = 0,
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val effect: EffectBean? = null
)
