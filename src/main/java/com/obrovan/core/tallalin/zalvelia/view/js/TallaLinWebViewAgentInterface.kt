/*
 * Base bridge object whose @JavascriptInterface methods the payment page can call. goBack finishes
 * the activity passed to init. quickCallJs and broadCastClient ignore their message here, and
 * quickCallJs is open for subclasses.
 */
package com.obrovan.core.tallalin.zalvelia.view.js

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * @description: 支付-js交互
 */
@Keep
open class TallaLinWebViewAgentInterface {

    companion object {
        /**
         * JavaScript object name the page uses to reach these methods, e.g.
         * window.ObroVan.goBack().
         */
        const val MI_WEB_INTERFACE_NAME = "ObroVan"
    }

    /**
     * Held weakly so this bridge does not keep the activity alive. Before init, or once the
     * activity is collected, goBack does nothing.
     */
    private var activityRef: WeakReference<AppCompatActivity?> = WeakReference(null)

    private val activity: AppCompatActivity?
        get() = activityRef.get()

    fun init(activity: AppCompatActivity) {
        this.activityRef = WeakReference(activity)
    }

    @JavascriptInterface
    open fun quickCallJs(msg: String?) {}

    @JavascriptInterface
    fun broadCastClient(msg: String?) {}

    @JavascriptInterface
    fun goBack() {
        activity?.finish()
    }

}
