package effect.element

/**
 * A playable effect file: where it is (filePath on the device, url online, assetsName in the
 * app's assets), how to play it, and its size.
 */
abstract class EffectRes {
    var id: String? = null
    var url: String? = null
    var filePath: String? = null
    var assetsName: String? = null
    var loop: Int = 1
    var delay: Long = 0
    var expire: Long = 0
    var extra: Any? = null
    var isResize: Boolean = false
    var originWidth: Int = 0
    var originHeight: Int = 0

    /** Milliseconds the effect plays; 0 when unknown. */
    var duration: Long = 0

    /** Plays until cancelled (a loop count of 0). */
    val isLooping: Boolean get() = loop == 0

    /** Who asked for the effect, copied from its request. */
    var source: String? = null

    val isResizable: Boolean get() = isResize

    val width: Int get() = originWidth

    val height: Int get() = originHeight
}
