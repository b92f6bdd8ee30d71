/*
 * Holds the UI kit's shared config and logger and installs app-wide SmartRefreshLayout defaults.
 * Callers either pass a full config to initialize or edit the shared one through configure, which
 * then calls initialize with it. Refresh defaults are set only when a non-null context is given;
 * the context itself is only logged. The media preview launcher is created lazily on first access
 * and reused afterwards.
 */
package uikit.refresh

import android.content.Context
import android.view.View
import app.logging2.LoggerFacade
import com.obrovan.core.uikit.view.UiKitClassicsRefreshFooter
import com.obrovan.core.uikit.view.UiKitClassicsRefreshHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import jaltemex.MediaPreviewLauncher
import jaltemex.MediaPreviewLauncherImpl

object UiKitManager {
    val tag: String = UiKitManager::class.java.simpleName
    val logger = LoggerFacade.createLogger("core:uikit")

    /**
     * Mutable shared config; configure edits this instance in place, while initialize does not
     * store the config it receives.
     */
    var config: UiKitConfig = UiKitConfig()

    /**
     * Built on the first use and shared after that; callers read it as view or getView().
     */
    @get:JvmName("previewLauncher")
    val view: MediaPreviewLauncher by lazy { MediaPreviewLauncherImpl() }

    @JvmStatic
    fun getView(): MediaPreviewLauncher = view

    @JvmStatic
    fun initialize(context: Context?, config: UiKitConfig) {
        logger.i(tag, "initialize :: context = $context, config = $config")
        if (context != null) {
            applyRefreshLayoutConfig(config.refreshLayoutConfig)
        }
    }

    fun configure(context: Context?, init: (UiKitConfig) -> Unit) {
        init.invoke(config)
        initialize(context, config)
    }

    // 设置 SmartRefreshLayout 全局默认的刷新头和加载尾
    private fun applyRefreshLayoutConfig(refreshLayoutConfig: RefreshLayoutConfig) {
        logger.d(tag, "setRefreshLayout :: ")
        // These creators are static defaults for SmartRefreshLayouts built afterwards; they keep
        // the passed config object and read its resource fields each time a header or footer is
        // created, so later changes to that object take effect.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            UiKitClassicsRefreshHeader(context).apply {
                setSvgaFiles(refreshLayoutConfig.headerSvgaRes, refreshLayoutConfig.finishSvgaRes)
            }
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            UiKitClassicsRefreshFooter(context).apply {
                setAnimFiles(refreshLayoutConfig.footerSvgaRes, refreshLayoutConfig.finishSvgaRes)
            }
        }
    }

    /**
     * Only refreshLayoutConfig is read inside this object.
     */
    data class UiKitConfig(
        var debug: Boolean = false,
        var contentLoadingRes: String? = null,
        var refreshLayoutConfig: RefreshLayoutConfig = RefreshLayoutConfig(),
        var svgaIntervalPlayEnable: Boolean = false, // svga片段式的循环播放是否开启
        var svgaIntervalTime: Long = 2000L, // svga片段式的循环播放每次的间隔
        var mp4ViewOptRenderEnable: Int = 1,
        var isDynamicResWreathDisable: Boolean = false,
    )

    data class RefreshLayoutConfig(
        var headerSvgaRes: String? = null,
        var footerSvgaRes: String? = null,
        var finishSvgaRes: String? = null,
        var customHeaderView: ((Context) -> View?) = { null },
        var customFooterView: ((Context) -> View?) = { null },
    )
}
