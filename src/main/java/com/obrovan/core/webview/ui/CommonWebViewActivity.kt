/*
 * Shows one web page inside an activity. onCreate runs Router.inject to fill the public launch
 * fields, inflates the binding and then calls initWebView. initWebView builds a WebContainer,
 * checks the URL with UrlFilter, loads the page and sets up the title bar. The lifecycle callbacks
 * and onActivityResult pass events on to that container, the lifecycle ones as named JavaScript
 * hooks. Back presses are decided by the page itself. The binding must exist before initWebView,
 * and webView must be assigned before initTitleBar so the scroll listener has a target.
 */
package com.obrovan.core.webview.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.obrovan.core.webview.view.MiWebView
import com.obrovan.core.webview.view.WebViewTitleBar
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import webhost.ContainerHost
import databinding.CommonWebViewBinding
import app.dorlenor.UrlFilter
import immersive.ImmersiveHelper
import app.presenter.ActivityPresenter
import res.ColorRes
import res.TitleBarSide
import router.Router
import ui.statusbar.StatusBarUtils
import storage.KeyValueStore
import app.webview.WebViewTracker
import util.DensityUtils
import utils.LifecycleUtils
import webcontainer.WebContainer
import webview.config.LoggerFactory
import webview.config.WebViewManager

/**
 * Implements ContainerHost through close(), containerCreateAt and getContainerType, which reports
 * the runtime subclass name.
 */
open class CommonWebViewActivity : AppCompatActivity(), ContainerHost {

    var pageUrl: String? = null
    // 0: solid title bar, 1: floating title bar that fades in on scroll, -1: no title bar setup
    var titleType = 0
    var zoomEnable = false
    var translucent = false
    var titleHide = false

    /**
     * Set to the built container, then replaced by the value go() returns; if that is null, every
     * later hook call and the lifecycle observer are skipped.
     */
    private var webViewHelper: WebContainer? = null
    private var webView: MiWebView? = null
    private var binding: CommonWebViewBinding? = null
    private var webViewController: ActivityPresenter? = null
    /**
     * Both flags default to true and are only read when the container is built, so they must be
     * set by injection before initWebView runs.
     */
    var showLoading: Boolean = true
    var javascriptEnable: Boolean = true
    private val logTag = CommonWebViewActivity::class.java.simpleName

    private val titleBar: WebViewTitleBar by lazy{ WebViewTitleBar(this) }
    private var extraParams = HashMap<String, String>()

    /**
     * Throws if read before onCreate has inflated the binding.
     */
    private val requireBinding: CommonWebViewBinding
        get() = binding!!

    /**
     * Stamped at construction and stamped again in onCreate, so the onCreate time is the value
     * that counts.
     */
    override var containerCreateAt = SystemClock.elapsedRealtime()
    override fun getContainerType(): String = this::class.java.simpleName

    /**
     * State 0 tints the back icon with the light colour and any other value uses the dark one; a
     * failed colour lookup is printed and ignored, leaving the old tint.
     */
    private fun setLeftIconTint(state: Int, titleBar: WebViewTitleBar?) {
        if (state==0) {
            try {
                titleBar?.leftImg?.setColorFilter(
                    ResourcesCompat.getColor(
                        resources,
                        ColorRes.lightIconColor,
                        theme
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                titleBar?.leftImg?.setColorFilter(
                    ResourcesCompat.getColor(
                        resources,
                        ColorRes.darkIconColor,
                        theme
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initTitleBar() {
        // 为true的时候，不需要title
        if (titleHide) {
            // titleHide wins over titleType, so no click or scroll handling is installed.
            titleBar?.visibility = View.GONE
            return
        }
        when (titleType) {
            0 -> {
                titleBar.setBackgroundColor(Color.WHITE)
                titleBar.titleStyle = 0
                titleBar.leftImg?.setOnClickListener {
                    onBackPressed()
                }
            }
            1 -> {
                // onCreate has already checked translucent by now, so setting it here only affects
                // the immersive step in onResume.
                translucent = true
                titleBar.getBarOf(TitleBarSide.LEFT)?.leftImg?.setOnClickListener {
                    onBackPressed()
                }
                titleBar.setTitleVisibility(View.VISIBLE)
                titleBar.closeVisibility = View.GONE
                val lp = titleBar.layoutParams
                lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                titleBar.layoutParams = lp
                val parentLayout = titleBar.rootLayout
                webView?.setOnScrollChangedListener(object : MiWebView.OnScrollChangedListener {
                    override fun onScrollChanged(
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        // The fade spans 100dp of scroll: if that converts to 300px, scrollY 150
                        // gives alpha 255*0.5 = 127.5, truncated to 127.
                        val scroll = DensityUtils.dpToPx(100F)
                        // Inside the fade band only the background alpha changes; the icon tint
                        // and title are switched only at the two ends.
                        if (scrollY in 1..scroll) {
                            val alpha = 255 * (scrollY.toFloat() / scroll)
                            parentLayout?.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                        } else if (scrollY <= 0) {
                            parentLayout?.setBackgroundColor(Color.argb(0, 255, 255, 255))
                            setLeftIconTint(0, titleBar)
                            titleBar.title = ""
                        } else {
                            parentLayout?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                            setLeftIconTint(1, titleBar)
                            val title = webViewHelper?.displayTitle
                            titleBar.title = title ?: ""
                        }
                    }
                })
            }
            -1 -> {
                // Type -1 installs no listener and gives the builder no title bar.
                translucent = true
            }
        }
    }



    private fun initWebView() {
        // The controller comes from the configured factory, is handed to the builder as the
        // bridge, and is initialized only after the container exists.
        webViewController = WebViewManager.getConfig().extJs.invoke()
        with(WebContainer.Builder(this)){
            setRootView(requireBinding.webViewContainer)
            setJsBridgeEnabled(javascriptEnable)
            setBridge(webViewController)
            setLoadingEnabled(showLoading)
            setWebContainer(this@CommonWebViewActivity)
            // Any titleType other than 0 or 1 leaves the builder without a title bar or
            // full-screen setting.
            when(titleType){
                1 -> {
                    setTitleBar(titleBar)
                    setFullScreen(true)
                }
                0 -> {
                    setTitleBar(titleBar)
                    setFullScreen(false)
                }
            }
            this
        }.build().apply {
            webViewHelper = this
            webViewController?.initialize(this@CommonWebViewActivity, this)
            this@CommonWebViewActivity.webView = this.currentWebView
        }

        if(!TextUtils.isEmpty(intent.action) && "show_pay_result" == intent.action) {
            // This action replaces any injected URL with the pay-callback page, built from the
            // stored out_trade_no.
            pageUrl = WebViewManager.getConfig().hostUrl + "pays/pay_callback?out_trade_no=" + KeyValueStore.getInstance().get(
                "out_trade_no"
            )
        }

        if (!UrlFilter.isUrlAllowed(pageUrl, this::class.java.simpleName)) {
            // A rejected URL closes the activity before loading, so the title bar, the hooks and
            // the observer are never set up.
            finish()
            return
        }

        // Extra parameters are passed to go() only when the map is non-empty.
        val w = if(extraParams.size>0)
                    webViewHelper?.go(pageUrl, extraParams)
                else
                    webViewHelper?.go(pageUrl)

        webViewHelper = w
        initTitleBar()
        // Resets the stored "refresh_tabme" flag on every page load.
        KeyValueStore.getInstance().put("refresh_tabme", false)
        LoggerFactory.getLogger().logInfo(logTag, "onCreate :: mUrl = $pageUrl")
        webViewHelper?.tryCallJsFunction("webView_willAppear", null)
        webViewHelper?.let {
            // Registered last so the container follows this activity's lifecycle.
            lifecycle.addObserver(it)
        }
    }

    override fun close() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewHelper?.forwardActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back presses that arrive while the activity is not active are dropped.
        if(!LifecycleUtils.isActive(this))return
        // The page decides: "-1" stays, "1" closes with RESULT_OK, anything else navigates back
        webViewHelper?.currentWebView?.evaluateJavascript("onCallBackFunction()") { value ->
            when(value){
                "-1" -> { }
                "1" -> {
                    // evaluateJavascript returns a JSON-encoded result, so this matches a numeric
                    // 1; a missing function yields "null" and falls through to the else branch.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                else -> {
                    // Moves back through the WebView history first and closes only when nothing is
                    // left.
                    if (webView != null && webView!!.canGoBack()) {
                        webView!!.goBack()
                    } else {
                        this.finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate; it is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        containerCreateAt = SystemClock.elapsedRealtime()
        super.onCreate(savedInstanceState)
        // Fills pageUrl, titleType and the flags, which is why the tracking call and the
        // translucent check come after it.
        Router.inject(this)
        WebViewTracker.trackContainerStart(pageUrl?:"", this::class.java.simpleName)
        if (translucent) {
            LoggerFactory.getLogger().logVerbose(logTag, "onCreate :: immersive")
            StatusBarUtils.applyStatusBar(this, true)
        }
        binding = CommonWebViewBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)
        initWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent after super.onDestroy, and the controller is then destroyed and dropped.
        webViewHelper?.tryCallJsFunction("webView_didDisappear", null)
        webViewController?.destroy()
        webViewController = null
        XmlStringResourceProcessor.removeContext(this)
    }

    override fun onPause() {
        super.onPause()
        webViewHelper?.tryCallJsFunction("webView_willDisappear", null)
    }

    override fun onResume() {
        super.onResume()
        if (translucent){
            // Applied again on every resume, because translucent may have been set by initTitleBar
            // after onCreate.
            ImmersiveHelper.attach(this)
            StatusBarUtils.setLightStatusBar(this, true)
        }
        webViewHelper?.tryCallJsFunction("webView_didAppear", null)
    }
}
