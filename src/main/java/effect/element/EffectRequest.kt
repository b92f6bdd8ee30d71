package effect.element

/**
 * Asks for an effect: by id or name, in a format (null picks the first one configured), from urls
 * or a path, with the texts and images its layers show (elements).
 */
data class EffectRequest(
    var id: String? = null,
    var name: String? = null,
    var key: String? = null,
    var format: EffectFormat? = null,
    var urls: List<String?>? = null,
    var path: String? = null,
    var forceOnline: Boolean = false,
    var online: Boolean = true,
    var delay: Long = 0,
    var needDelay: Boolean = false,
    var speed: Float = 1.0f,
    var clear: Boolean = true,
    var loop: Int = 1,
    var autoDismiss: Boolean = true,
    var priority: Int = 0,
    var extra: Any? = null,
    /** The asset file that holds the effect, when it is one of the app's own (avatar_gift_id_<id>.svga). */
    var localFileName: String? = null
) {
    var elements: ElementsDsl? = null

    var hasElements: Boolean = false

    /** Where the effect shows in its container; null leaves it to the effect's size. */
    var position: Position? = null

    var effectId: String? = null
    var alias: String? = null
    var requestId: String? = null
    var timestamp: String? = null
    var messageKey: String? = null
    var cacheKey: String? = null
    var forceRefresh: Boolean = false
    var reuse: Boolean = true
    var userId: String? = null
    var source: String? = null
    var tag: String? = null
    var caller: String? = null
    var autoPlay: Boolean = true
    var isRetryable: Boolean = false

    /** A later effect may cut this one short. */
    var interruptible: Boolean = false

    /** Plays in a sidebar player rather than one of the room's anchors. */
    var isSidebarMode: Boolean = false

    /** Milliseconds the effect lasts; 0 when unknown. */
    var duration: Long = 0

    /** The effect slides into the queue player and out again before it ends. */
    var entranceAnimation: Boolean = false

    /** Loops until cancelled, which is a loop count of 0. */
    var looping: Boolean
        get() = loop == 0
        set(value) {
            loop = if (value) 0 else 1
        }

    /** Stays on screen after it ends, as an effect that isn't auto-dismissed does. */
    val persistent: Boolean get() = !autoDismiss

    enum class Position {
        Top,
        Center,
        Bottom
    }

    fun elements(init: ElementsDsl.() -> Unit) {
        elements = ElementsDsl().apply(init)
    }
}
