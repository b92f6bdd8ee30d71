/*
 * SVGA effect resource that can carry an mp3 and an optional list of dynamic report items.
 * toString prints a null id, url, path, assetsName or mp3 as an empty string.
 */
package effect.element

import android.text.SpannableStringBuilder

class SvgaResource : effect.element.EffectRes() {
    var mp3: String? = null
    var dynamicExts: List<ReportItem>? = null
    override fun toString(): String {
        return """SvgaEffectRes(id:${id ?: ""},isResize:$isResize,originWidth:$originWidth,originHeight:$originHeight, url:${url ?: ""}, path:${filePath
            ?: ""},assetsName:${assetsName ?: ""}, mp3:${mp3
            ?: ""},expire:$expire, loop:$loop ,dynamicExts:$dynamicExts) })"""
    }

    /**
     * Extends TextExt with an optional spannable. As a ReportItem it can sit in dynamicExts next
     * to image and other text items.
     */
    class SvgaTextResource : ReportItem.TextExt() {
        var spannable: SpannableStringBuilder? = null
        override fun toString(): String {
            return "SvgaTextRes(key:$key,value:$value,spannableStr:$spannable)"
        }
    }
}
