/*
 * One honorary title: its effect and description, both optional.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import androidx.annotation.Keep

@Keep
data class HonoraryTitleInfo(
    val effect: HonoraryEffectBean? = null,
    val desc: String? = null
)
