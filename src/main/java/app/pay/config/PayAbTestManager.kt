/*
 * Keeps one shared PayAbTestConfig and exposes four of its flags. Each getter reads abConfig again
 * on every call, so assigning a new config takes effect at once.
 */
package app.pay.config

object PayAbTestManager {

    var abConfig: PayAbTestConfig = PayAbTestConfig()
        set(value) {
            field = value
        }

    val isJsInjectEnable: Boolean
        get() = abConfig.jsInjectEnable

    val isLocalCacheEnable: Boolean
        get() = abConfig.localCacheEnable

    val isShowRetryViewEnable: Boolean
        get() = abConfig.showRetryViewEnable

    val isScreenshotEnable: Boolean
        get() = abConfig.enableScreenshot
}
