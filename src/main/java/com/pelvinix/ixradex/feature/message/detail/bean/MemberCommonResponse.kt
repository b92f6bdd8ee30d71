/*
 * Same four values as MemberCommonBean under snake_case names; only status and effect have
 * defaults.
 */
package com.pelvinix.ixradex.feature.message.detail.bean

import androidx.annotation.Keep
import com.obrovan.core.effect.bean.EffectBean

@Keep
data class MemberCommonResponse(
    val status: Int = 0,
    val avatar_url: String?,
    val nickname: String?,
    val effect: EffectBean? = null
)
