/*
 * Shows a wealth-level bubble whenever an EventWealthLevelBubble arrives on the EventBus. The
 * fragment registers in onCreate and unregisters in onDestroy. A show event with a non-blank image
 * loads the image and text, keeps the H5 link, and plays a scale-and-fade-in animation. A
 * coroutine then fades the bubble out after showDuration seconds. Any other event fades it out at
 * once, and tapping the bubble opens the stored link in the transparent webview route.
 */
package com.ixradex.feature.live.level

import app.image.ImageLoader
import databinding.WealthLevelBubbleBinding
import org.greenrobot.eventbus.Subscribe
import app.live.level.LevelLogs
import app.text.StringUtils
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.obrovan.core.liveroom.event.EventWealthLevelBubble
import eventbus.EventBusHelper
import utils.LifecycleUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import viewext.onClick
import router.Router

/**
 * 财富等级气泡展示
 */
class RoomWealthLevelBubbleFragment : Fragment() {
    private var _binding: WealthLevelBubbleBinding? = null
    /**
     * Throws if read while _binding is null; _binding is never reset here, so one inflated binding
     * lives as long as the fragment.
     */
    private val mBinding: WealthLevelBubbleBinding
        get() = _binding!!

    private val TAG = RoomWealthLevelBubbleFragment::class.java.simpleName

    // 点击跳转H5的地址
    private var mH5Url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Later onCreateView calls return the root that was already inflated instead of inflating
        // again.
        if (_binding == null) {
            _binding = WealthLevelBubbleBinding.inflate(inflater, container, false)
        }
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        initListener()
    }

    private fun initListener() {
        mBinding.wealthLevelBubbleRoot.onClick {
            // With no link received yet, the route gets an empty page_url.
            Router.enterText("/webview/transparent", "page_url" to (mH5Url ?: ""))
        }
    }

    /***
     * 收到财富等级气泡事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWealthLevelBubbleEvent(event: EventWealthLevelBubble) {
        LevelLogs.logger.logInfo(TAG, "receiveWealthLevelBubbleEvent :: show = ${event.show}, imageUrl = ${event.imageUrl}")
        // Events can arrive at any time between onCreate and onDestroy, so events are dropped when
        // the fragment is not alive or not added.
        if (!LifecycleUtils.isFragmentAlive(this) || !isAdded) {
            return
        }
        val root = mBinding.wealthLevelBubbleRoot
        if (event.show && !StringUtils.isBlankOrNull(event.imageUrl)) {
            mH5Url = event.h5Url
            ImageLoader.loadUrlDrawable(mBinding.bubbleImage, event.imageUrl)
            mBinding.contentText.text = event.content ?: ""
            // 置为不可见，使 showAnimation 重新播放
            root.visibility = View.INVISIBLE
            root.clearAnimation()
            showAnimation(event.showDuration)
        } else {
            // 隐藏view
            hideAnimation()
        }
    }

    private fun showAnimation(showDuration: Int) {
        LevelLogs.logger.logInfo(TAG, "showAnimation :: duration = $showDuration")
        val root = mBinding.wealthLevelBubbleRoot
        if (root.visibility == View.VISIBLE) {
            return
        }
        root.visibility = View.VISIBLE
        root.clearAnimation()
        root.startAnimation(createScaleShowAnimation())
        lifecycleScope.launch {
            // The duration is in seconds, so 5 gives 5000 ms. lifecycleScope cancels this wait if
            // the fragment is destroyed.
            delay(showDuration * 1000L)
            hideAnimation()
        }
    }

    fun hideAnimation() {
        val root = mBinding.wealthLevelBubbleRoot
        // Hiding an already hidden bubble does nothing.
        if (root.visibility != View.VISIBLE) {
            return
        }

        root.clearAnimation()
        root.animate()
            .alpha(0f)
            .setDuration(300L)
            .setListener(HideAnimationListener(root))
            .start()
    }

    private class HideAnimationListener(private val layout: RelativeLayout) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // The alpha is set back to 1 after hiding, so the next show starts from full opacity.
            layout.visibility = View.INVISIBLE
            layout.alpha = 1f
        }
    }

    private fun createScaleShowAnimation(): Animation {
        // Passing false lets each child keep its own interpolator. The 200 ms fade-in ends before
        // the 300 ms scale does.
        val set = AnimationSet(false)
        // The bubble grows from 30% to full size around a pivot at 70% of its width and at its
        // bottom edge.
        val scaleAnim = ScaleAnimation(
            0.3f, 1f, 0.3f, 1f,
            Animation.RELATIVE_TO_SELF, 0.7f,
            Animation.RELATIVE_TO_SELF, 1f
        )
        scaleAnim.duration = 300L

        val alphaAnim = AlphaAnimation(0f, 1f)
        alphaAnim.duration = 200L

        set.addAnimation(scaleAnim)
        set.addAnimation(alphaAnim)
        return set
    }
}
