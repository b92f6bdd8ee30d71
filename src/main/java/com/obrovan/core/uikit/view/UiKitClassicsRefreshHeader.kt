/*
 * Supplies a pull-to-refresh header whose content is either the layout from
 * LayoutIds.refreshHeader or a custom view from UiKitManager's refresh config. The refresh layout
 * drives it through onStateChanged, which starts the SVGA animation on PullDownToRefresh, stops it
 * on None and shows the release hint on ReleaseToRefresh. The SVGA and text views are looked up
 * only in the inflated default layout, so with a custom view the animation and text steps do
 * nothing.
 */
package com.obrovan.core.uikit.view

import Mz.RefreshHeader
import Mz.RefreshKernel
import Mz.RefreshLayout
import Nz.RefreshState
import Nz.SpinnerStyle
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.i18n.ResourceHelper
import app.resources.LayoutIds
import uikit.refresh.UiKitLoggers
import uikit.refresh.UiKitManager
import app.resources.ViewIds
import app.res.StringIds

class UiKitClassicsRefreshHeader : LinearLayout, RefreshHeader {

    private var rootView: View? = null
    private var textView: TextView? = null
    private var svgaImage: UiKitSVGAImageView? = null
    private var stateChangeListener: ((oldState: RefreshState, newState: RefreshState) -> Unit)? = null
    /**
     * Asset played while pulling down; setSvgaFiles replaces it only with a non-blank name.
     */
    protected var headerSvgaFile: String? = "refresh_header.svga"
    /**
     * Changed by setSvgaFiles under the same non-blank rule as headerSvgaFile.
     */
    protected var finishSvgaFile: String? = "refresh_finish.svga"

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.gravity = Gravity.CENTER
        // A non-null result from the configured factory replaces the default layout, and only the
        // default path assigns svgaImage and textView.
        val defaultHeaderViewCreator = UiKitManager.config.refreshLayoutConfig.customHeaderView.invoke(context)
        if (defaultHeaderViewCreator == null) {
            rootView = View.inflate(context, LayoutIds.refreshHeader, null)
            svgaImage = rootView?.findViewById(ViewIds.refreshSvga)
            textView = rootView?.findViewById(ViewIds.refreshText)
            addView(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        } else {
            rootView = defaultHeaderViewCreator
            rootView?.run {
                // Keeps any layout params the custom view already carries and makes it fill the
                // header only when it has none.
                layoutParams = layoutParams ?: LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                addView(this)
            }
        }
        gravity = Gravity.CENTER
    }

    private fun startSvgaAnimation(url: String) {
        // Stopping first means a repeated PullDownToRefresh restarts playback instead of layering
        // a second animation.
        stopSvgaAnimation()
        svgaImage?.mLoops = 0
        // Success and failure are only logged, so a failed load leaves the header without
        // animation and nothing retries it.
        svgaImage?.playSvga(url, object : UiKitSVGAImageView.SvgaAnimListener {
            override fun onSuccess(svgaImageView: UiKitSVGAImageView) {
                UiKitLoggers.getLogger().logInfo(TAG, " startAnim  ::  onSuccess ")
            }

            override fun onError(errMsg: String?) {
                UiKitLoggers.getLogger().logInfo(TAG, " startAnim ::   onError ")
            }
        })
    }

    private fun stopSvgaAnimation() {
        svgaImage?.stopSvga()
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        UiKitLoggers.getLogger().logInfo(TAG, "  onStartAnimator ")
    }

    /**
     * Reports a fixed 1000 back to the refresh layout whatever the success flag is.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        UiKitLoggers.getLogger().logInfo(TAG, "  onFinish ")
        return 1000
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Hiding on every transition keeps the hint visible only in ReleaseToRefresh; going back
        // from ReleaseToRefresh to PullDownToRefresh hides it again and restarts the animation.
        textView?.visibility = View.GONE
        when (newState) {
            RefreshState.None -> {
                stopSvgaAnimation()
            }
            RefreshState.PullDownToRefresh -> {
                //下拉刷新，开始动画
                if (!headerSvgaFile.isNullOrEmpty()) {
                    startSvgaAnimation(headerSvgaFile ?: "refresh_header.svga")
                }
            }
            RefreshState.ReleaseToRefresh -> {
                textView?.visibility = View.VISIBLE
                //释放刷新：显示提示文字
                textView?.run {
                    ResourceHelper.setTextFromResource(this, StringIds.releaseHint)
                }

            }
            RefreshState.Refreshing -> {
                if (!finishSvgaFile.isNullOrEmpty()) {
                    // 当前不做处理
                }
            }
            else -> {
            }
        }

        // The external listener runs after the header has updated its own views, and for every
        // state, including those the when ignores.
        stateChangeListener?.invoke(oldState, newState)

        UiKitLoggers.getLogger().logInfo(TAG, " onStateChanged  ::  newState =  $newState ")
    }


    /**
     * 设置下拉刷新状态改变的回调
     * @param stateChangeListener 状态改变时以 (oldState, newState) 回调
     */
    fun setStateCallBack(stateChangeListener: ((oldState: RefreshState, newState: RefreshState) -> Unit)?) {
        this.stateChangeListener = stateChangeListener
    }


    /**
     * 设置动画资源svga文件
     * @param startSvgaFile 下拉时播放的文件，为空时不修改
     * @param finishSvgaFile 结束动画文件，为空时不修改
     */
    fun setSvgaFiles(startSvgaFile: String?, finishSvgaFile: String?) {
        // Null, empty or whitespace-only arguments leave the current file as it is, so either file
        // can be changed alone: setSvgaFiles(null, "x.svga") keeps headerSvgaFile.
        if (startSvgaFile != null && !startSvgaFile.isBlank()) {
            this.headerSvgaFile = startSvgaFile
        }

        if (finishSvgaFile != null && !finishSvgaFile.isBlank()) {
            this.finishSvgaFile = finishSvgaFile
        }
    }

    override fun getView(): View {
        return this
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    companion object {
        private val TAG = UiKitClassicsRefreshHeader::class.java.simpleName

    }
}
