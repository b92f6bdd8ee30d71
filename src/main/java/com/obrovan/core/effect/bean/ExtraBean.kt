/*
 * Holds a count, default 0, and an optional schema string.
 */
package com.obrovan.core.effect.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
data class ExtraBean(var count: Int = 0,
                     var schema: String? = null) : MediaEntityBase() {

    /**
     * Uses name:value pairs with no spaces.
     */
    override fun toString(): String {
        return "ExtraBean(count:$count,schema:$schema)"
    }
}
