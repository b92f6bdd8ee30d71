package adsdk

import android.content.Context

/**
 * The ad SDK's start (an ad service, not rebuilt: a plain stand-in). It keeps the settings it was
 * started with and loads no ads.
 */
object AdSdk {
    class Config {
        var debug = false
    }

    val config = Config()
    var isInitialized = false
        private set

    fun init(context: Context, init: (Config) -> Unit) {
        init(config)
        isInitialized = true
    }
}
