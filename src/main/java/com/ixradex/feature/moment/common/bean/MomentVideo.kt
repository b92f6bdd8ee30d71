/*
 * Video of a moment: stream url, thumbnail url and size. Width and height stay 0 until they are
 * set.
 */
package com.ixradex.feature.moment.common.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
data class MomentVideo(
    var url: String? = null,
    var image_url: String? = null,  // 视频缩略图
    var width: Int = 0,
    var height: Int = 0,
) : MediaEntityBase() {

    override fun toString(): String {
        return "MomentVideo(url:$url,image_url:$image_url,width:$width,height:$height)"
    }

}
