/*
 * Holds optional lists of medal and side-effect info, both null by default.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep

@Keep
data class EffectInfosBean(
    val medals: List<InfoBean>?=null,
    val side_effect: List<InfoBean>?=null,
)
