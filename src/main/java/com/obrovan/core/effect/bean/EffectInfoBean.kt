/*
 * Pairs an integer effect id, default 0, with an untyped, nullable extra payload.
 */
package com.obrovan.core.effect.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
data class EffectInfoBean(val id: Int = 0,
                          val extra: Any? = null) : MediaEntityBase()
