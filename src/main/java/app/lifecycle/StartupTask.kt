/*
 * Runs three startup steps in order: WebView config update, SVGA module init, then splash advert
 * preload.
 */
package app.lifecycle

import app.start.SplashAdvertManager
import webview.config.WebViewManager

internal object StartupTask : () -> Unit {
    override fun invoke() {
        WebViewManager.update(ConfigSetupAction)
        AppLifecycleManager.instance.initSvgaModule()
        SplashAdvertManager.preload()
    }
}
