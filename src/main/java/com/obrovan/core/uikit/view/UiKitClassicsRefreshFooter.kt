/*
 * Serves as a refresh footer view implementing e_2, showing either a host-supplied view or an SVGA
 * animation. At construction it calls the configured customFooterView factory; a null return
 * builds a centered 30dp UiKitSVGAImageView, while any other view is added, with match-parent
 * params if it has none. Animation is driven only from h: newState b_2.h stops playback and b_2.j
 * starts footerAnimFile, and with a custom view svgaImage stays null, so both calls do nothing.
 * The remaining overrides are empty or return fixed values.
 */
package com.obrovan.core.uikit.view

import Mz.e_2
import Mz.h_2
import Mz.i_2
import Nz.b_2
import Nz.c_2
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import util.DensityUtils
import i18n.setTextFromResource
import uikit.RefreshStrings
import uikit.refresh.UiKitManager

/**
 * @description:自定义刷新脚布局
 */
class UiKitClassicsRefreshFooter(context: Context) : LinearLayout(context), e_2 {

    private var textView: TextView? = null
    private var svgaImage: UiKitSVGAImageView? = null
    /**
     * These defaults are used unless setAnimFiles replaces them; a null or empty footerAnimFile
     * stops h from starting playback.
     */
    private var footerAnimFile: String? = "refresh_footer.svga"
    private var finishAnimFile: String? = "refresh_finish.svga"

    init {
        initViews(context)
    }
    private fun initViews(context: Context) {
        gravity = Gravity.CENTER
        // The factory is called once per footer instance.
        var fullView = UiKitManager.config.refreshLayoutConfig.customFooterView.invoke(context)
        if (fullView == null) {
            svgaImage = UiKitSVGAImageView(context)
            textView = TextView(context)
            textView?.setTextFromResource(RefreshStrings.footerText)
            val mLayoutParams = LinearLayout.LayoutParams(DensityUtils.dp(30f), DensityUtils.dp(30f))
            mLayoutParams.gravity = Gravity.CENTER
            addView(svgaImage, mLayoutParams)
        } else {
            // A view without layout params fills this layout in both dimensions; existing params
            // are kept.
            var params = fullView.layoutParams
            if (params == null) {
                params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
            fullView.layoutParams = params
            addView(fullView)
        }
        gravity = Gravity.CENTER
    }

    /**
     * 安装动画资源文件
     * @param footerAnim footer加载动画
     * @param finishAnim footer加载完成动画
     */
    fun setAnimFiles(footerAnim: String?, finishAnim: String?) {
        // Takes effect at the next state change to b_2.j; an animation already running is not
        // restarted.
        footerAnimFile = footerAnim
        finishAnimFile = finishAnim
    }

    override fun a(noMoreData: Boolean): Boolean {
        return false
    }

    override fun b(refreshLayout: i_2, height: Int, maxDragHeight: Int) {

    }

    override fun f(
        refreshLayout: i_2,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun e(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun g(): Boolean {
        return false
    }

    override fun getSpinnerStyle(): c_2 {
        return c_2.d
    }

    override fun getView(): View {
        return this
    }

    override fun setPrimaryColors(vararg colors: Int) {
        //do nothing
    }

    override fun c(kernel: h_2, height: Int, maxDragHeight: Int) {

    }

    override fun d(refreshLayout: i_2, success: Boolean): Int {
        return 0
    }

    override fun h(
        refreshLayout: i_2,
        oldState: b_2,
        newState: b_2
    ) {
        when (newState) {
            b_2.h -> stopAnim()
            b_2.j -> {
                if (!footerAnimFile.isNullOrEmpty()) {
                    // footerAnimFile is a mutable property, so no smart cast applies; the fallback
                    // only satisfies the non-null type after the check above.
                    playAnim(footerAnimFile ?: "refresh_footer.svga")
                }
            }
            else -> {
                //do nothing
            }
        }
        // Logs every state change, including those that trigger nothing.
        UiKitManager.logger.i(TAG, " onStateChanged  ::  newState =  $newState ")
    }

    override fun i(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    fun playAnim(animFile: String?) {
        svgaImage?.setmLoops(0)
        svgaImage?.startEffect(
            animFile, RefreshAnimListener()
        )
    }

    fun stopAnim() {
        svgaImage?.stopEffect()
    }

    class RefreshAnimListener : UiKitSVGAImageView.SvgaAnimListener {
        override fun onSuccess(view: UiKitSVGAImageView) {
            UiKitManager.logger.i(TAG, " startAnim  ::  onSuccess ")
        }

        override fun onError(message: String?) {
            UiKitManager.logger.i(TAG, " startAnim ::   onError ")
        }
    }
    companion object{
         /**
          * RefreshAnimListener is a nested, not inner, class, so it reaches this TAG through the
          * companion rather than through an instance.
          */
         val TAG = UiKitClassicsRefreshFooter::class.java.simpleName
    }
}
