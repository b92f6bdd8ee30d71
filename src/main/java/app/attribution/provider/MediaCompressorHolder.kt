package app.attribution.provider

import app.attribution.MediaCompressor

/**
 * Holds the attribution tracker once the app's attribution setup has made it: the main screen
 * resolves deep links through it, registration reads its attribution fields. Null until set.
 */
object MediaCompressorHolder {
    @Volatile
    private var tracker: MediaCompressor? = null

    @JvmStatic
    fun get(): MediaCompressor? = tracker

    @JvmStatic
    fun set(tracker: MediaCompressor?) {
        this.tracker = tracker
    }
}
