/*
 * Describes a medal by its id, url, extra details and an optional Bitmap.
 */
package com.obrovan.core.effect.bean

import android.graphics.Bitmap
import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
data class MedalBean(var id: Int = 0,
                     var url: String? = null,
                     var extra: ExtraBean? = null,
                     var bitmap: Bitmap? = null) : MediaEntityBase() {

    /**
     * Leaves url and bitmap out of the text.
     */
    override fun toString(): String {
        return "MedalBean(id:$id,extra:$extra)"
    }
}
