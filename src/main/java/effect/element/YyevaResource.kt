/*
 * Effect resource that holds an optional list of dynamic report items. toString joins three string
 * pieces and prints a null id, url, path or assetsName as an empty string.
 */
package effect.element

class YyevaResource : effect.element.EffectRes() {
    var dynamicExts: List<ReportItem>? = null
    override fun toString(): String {
        return "YYevaRes(id:${id ?: ""}, url:${url ?: ""}, path:${filePath ?: ""},assetsName:${assetsName ?: ""}" +
                ",isResize:$isResize,originWidth:$originWidth,originHeight:$originHeight" +
                ", expire:$expire, loop:$loop , dynamicExts=$dynamicExts})"
    }
}
