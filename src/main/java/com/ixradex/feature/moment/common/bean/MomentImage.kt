/*
 * Image of a moment: its url and pixel size, both 0 when unknown. toString lists these three
 * fields.
 */
package com.ixradex.feature.moment.common.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
data class MomentImage(var url: String? = null,
                       var width: Int = 0,
                       var height: Int = 0) : MediaEntityBase() {

    override fun toString(): String {
        return "MomentImage(url:$url,width:$width,height:$height)"
    }
}
