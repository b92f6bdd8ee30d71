/*
 * Image effect resource that adds display options to the inherited resource fields: circle
 * defaults to false, clear to true and scaleType to FIT_CENTER. toString prints a null id as an
 * empty string.
 */
package effect.element

import android.widget.ImageView

class ImageResource : effect.element.EffectRes() {
    var circle = false
    var clear = true
    var scaleType = ImageView.ScaleType.FIT_CENTER

    override fun toString(): String {
        return "ImgRes(id:${id ?: ""}, url:$url,path:$filePath,isClear:$clear, isCircle:$circle),loop;$loop,originWidth:$originWidth, originHeight:$originHeight, isResize:${this@ImageResource.isResize},scaleType=$scaleType)"
    }
}
