/*
 * MP4 effect resource that loops by default at speed 1.0. toString shows the url when filePath is
 * null or blank, and otherwise the path.
 */
package effect.element

class Mp4EffectResource : EffectRes() {
    var path: String? = null
    var looping: Boolean = true
    var speed: Float = 1.0f
    override fun toString(): String {
        if (filePath.isNullOrBlank()) {
            return "Mp4EffectRes(url=$url)"
        }
        return "Mp4EffectRes(path=$filePath)"
    }
}
