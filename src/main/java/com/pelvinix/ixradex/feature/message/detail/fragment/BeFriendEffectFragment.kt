/*
 * Shows a pairing effect overlay. On first view creation it reads effectData and source, then
 * either shows a static cover image or plays an animated effect on effectPlayer. The two member
 * panels slide in and then fade in, either at once for images or when the player's onFinish fires
 * for animated effects. A lifecycle coroutine waits out the effect duration, fades clExtra out
 * over 300 ms, and then endEffect hides every animated view. A matching EffectEvent replaces
 * effectData and replays the same path. The binding lives until onDestroy, which releases the
 * player and unregisters from the event bus.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.obrovan.data.message.bean.BeFriendEffectData
import app.binding4.ActivityAvatarBinding
import effect.element.EffectRequest
import effect.element.EffectRes
import app.tracking.request.RequestRunner
import effect.BeFriendEffectEvent as EffectEvent
import eventbus.EventBusHelper
import app.gift.cache.GiftResManager
import app.image.loadUrlDrawable
import kotlinx.coroutines.delay
import utils.LifecycleUtils
import app.message.MessageKeys
import res.AnimRes
import res.DrawableRes
import webview.config.LoggerFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router
import app.text.StringUtils

/** 交友配对特效 */
class BeFriendEffectFragment : Fragment() {

    /**
     * Once created, this is reused by later onCreateView calls, so initData and initView run only
     * for the first view.
     */
    private var _binding: ActivityAvatarBinding? = null

    /**
     * Non-null accessor that is valid only after onCreateView has inflated the binding. onDestroy
     * and showBeFriendEffect both go through it.
     */
    private val mBinding get() = _binding!!

    private val TAG = BeFriendEffectFragment::class.java.simpleName
    /** 特效播放数据 */
    var effectData: BeFriendEffectData? = null
    /** 来源，非空时只处理同一来源的特效事件 */
    var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注入页面参数
        Router.inject(this, BeFriendEffectFragment::class.java)
        // Registering here rather than in onCreateView keeps events flowing for the fragment's
        // whole life, until onDestroy unregisters.
        EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 创建视图
        if (_binding == null) {
            // attachToRoot is false because the fragment manager attaches the returned root
            // itself.
            _binding = ActivityAvatarBinding.inflate(inflater, container, false)
            // initData must come before initView, because showBeFriendEffect reads effectData and
            // does nothing while it is null.
            initData()
            initView()
        }
        return _binding?.root
    }

    override fun onDestroy() {
        // The listener is cleared before release so no later player callback reaches initViewData
        // during teardown.
        mBinding.effectPlayer.setListener(null)
        mBinding.effectPlayer.release()
        endEffect()
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Values already set on the properties win. Arguments are read only when effectData is null or
     * source is blank.
     */
    private fun initData() {
        if (effectData == null) {
            effectData = arguments?.getParcelable("effect_data")
        }
        if (StringUtils.isBlankOrNull(source)) {
            source = arguments?.getString("source")
        }
    }

    private fun initListener() {
        mBinding.effectPlayer.setListener(mEffectListener)
    }

    private fun initView() {
        showBeFriendEffect()
        initListener()
    }

    /**
     * Fills both member slots from effectData and picks a gender icon for each side. It then
     * slides both panels in. Null names or content become empty text.
     */
    private fun initViewData() {
        val binding = mBinding
        effectData?.run {
            binding.ivAvatar.loadUrlDrawable(leftMemberAvatar, isCircle = true)
            binding.ivVip.loadUrlDrawable(rightMemberAvatar, isCircle = true)
            binding.ivFrame.setImageResource(if (isLeftMale()) DrawableRes.MALE else DrawableRes.FEMALE)
            binding.ivArrow.setImageResource(if (isRightMale()) DrawableRes.MALE else DrawableRes.FEMALE)
            binding.beFriendLeftNickname.text = leftMemberName ?: ""
            binding.beFriendRightNickname.text = rightMemberName ?: ""
            binding.tvTitle.text = content ?: ""

            binding.ivBadge.loadUrlDrawable(contentBg)

            // Both slide-ins end in the same fade-ins, so each faded view restarts from alpha 0
            // when the second slide finishes.
            showDoubleAvatarAnimation(binding.beFriendLeftLl, true)
            showDoubleAvatarAnimation(binding.beFriendRightLl, false)
        }
    }

    /**
     * 根据特效 id 查找资源
     * @return Pair first 资源url，second true：图片类型 false：动效类型
     */
    private fun optEffectInfoById(id: String): Pair<String?, Boolean> {
        // An id of "0" means no resource but counts as an image, so ivCover is shown with a null
        // URL. Otherwise the first non-blank value wins, in this order: local MP4, MP4 URL, local
        // SVGA, SVGA URL, gift image URL.
        return when {
            id == "0" -> (null to true)
            else -> {
                GiftResManager.run {
                    var effectRes: String? = getMp4Res(id)
                    if (StringUtils.isBlankOrNull(effectRes)) {
                        effectRes = getMp4Url(id)
                    }
                    if (StringUtils.isBlankOrNull(effectRes)) {
                        effectRes = getSvgaRes(id)
                    }
                    if (StringUtils.isBlankOrNull(effectRes)) {
                        effectRes = getSvgaUrl(id)
                    }
                    if (StringUtils.isBlankOrNull(effectRes)) {
                        // Only this final fallback forces the duration to 3000 ms. For example,
                        // showBeFriendEffect then waits 2700 ms and fades for 300.
                        effectRes = getGiftImageUrl(id)
                        effectData?.effectDuration = 3000L
                    }
                    // The check is by extension only and ignores case. A gift image URL ending in
                    // anything other than .jpg or .png is handed to the player as an animated
                    // effect.
                    val isImgEffect =
                        effectRes?.endsWith(".jpg", true) == true || effectRes?.endsWith(".png", true) == true
                    LoggerFactory.getLogger().i(TAG, "optEffectInfoById :: effectUrl = $effectRes, isImgEffect = $isImgEffect")
                    Pair(effectRes, isImgEffect)
                }
            }
        }
    }

    /**
     * Runs when the fade-out ends and in onDestroy. clExtra gets its alpha reset to 1 so the next
     * effect starts fully opaque even though it is hidden now.
     */
    private fun endEffect() {
        LoggerFactory.getLogger().i(TAG, "endEffect ::")
        mBinding.beFriendLeftLl.clearAnimation()
        mBinding.beFriendLeftLl.visibility = View.INVISIBLE
        mBinding.beFriendLeftNickname.clearAnimation()
        mBinding.beFriendLeftNickname.visibility = View.INVISIBLE
        mBinding.beFriendRightLl.clearAnimation()
        mBinding.beFriendRightLl.visibility = View.INVISIBLE
        mBinding.beFriendRightNickname.clearAnimation()
        mBinding.beFriendRightNickname.visibility = View.INVISIBLE
        mBinding.beFriendRelationIcon.clearAnimation()
        mBinding.beFriendRelationIcon.visibility = View.INVISIBLE
        mBinding.beFriendDescCl.clearAnimation()
        mBinding.beFriendDescCl.visibility = View.INVISIBLE
        mBinding.clExtra.visibility = View.GONE
        mBinding.clExtra.alpha = 1f
    }

    /**
     * Locks on the fragment instance. Both callers here run on the main thread: onCreateView and
     * the MAIN-mode event handler.
     */
    @Synchronized
    private fun showBeFriendEffect() {
        LoggerFactory.getLogger().i(TAG, "showBeFriendEffect :: effectId = ${effectData?.effectId}")
        val binding = mBinding
        effectData?.run {
            // The cover is hidden first so a previous image effect does not stay on screen behind
            // a new animated one.
            binding.ivCover.visibility = View.INVISIBLE

            binding.clExtra.visibility = View.VISIBLE
            binding.clExtra.alpha = 1f
            /** 特效资源 first 资源url second true：图片类型 false: 动效类型 */
            val effectRes: Pair<String?, Boolean> = optEffectInfoById(effectId.toString())

            // Images fill the member views at once. Animated effects wait for
            // mEffectListener.onFinish to call initViewData.
            if (effectRes.second) { // 图片
                binding.ivCover.visibility = View.VISIBLE
                binding.ivCover.loadUrlDrawable(effectRes.first)
                initViewData()
            } else {
                binding.effectPlayer.playEffect({
                    this.urls = listOf(effectRes.first)
                    this.timestamp = System.currentTimeMillis().toString()
                    this.key = MessageKeys.buildKey(MessageKeys.mainKey, MessageKeys.WidgetType.BE_FRIEND)
                })
            }

            // The coroutine suspends while the fragment is below STARTED. Each call launches its
            // own timer, and a replay does not cancel an earlier one.
            lifecycleScope.launchWhenStarted {
                // The 300 ms fade is taken off so it ends at effectDuration. For example, 5000
                // waits 4700. A value of zero or below waits 3700, for 4000 ms in total. A value
                // under 300, such as 100, gives delay(-200), which returns at once.
                val duration = if (effectDuration > 0) (effectDuration - 300) else 3700L
                delay(duration)
                binding.ivCover.visibility = View.INVISIBLE
                binding.clExtra.animate()
                    .setInterpolator(DecelerateInterpolator())
                    .alpha(0.0f)
                    .setDuration(300L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The views are hidden only after the fade has finished, so clExtra
                            // never disappears while it is still partly visible.
                            endEffect()
                        }
                    })
                    .start()
            }
        }
    }

    private fun showAlphaAnimation(view: View) {
        // Stops any view Animation first, then starts from alpha 0 so the fade always runs from
        // transparent to opaque over 300 ms.
        view.clearAnimation()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate()
            .setInterpolator(DecelerateInterpolator())
            .alpha(1.0f)
            .setDuration(300L)
            .start()
    }

    /**
     * @param type true: 左侧 false：右侧
     */
    private fun showDoubleAvatarAnimation(layout: View, type: Boolean) {
        // Reached from player callbacks that can arrive after detach, when context would be null
        // for loadAnimation.
        if (!LifecycleUtils.isAlive(this) || !isAdded) return
        layout.clearAnimation()
        layout.visibility = View.VISIBLE

        // type true selects LEFT_IN, false selects RIGHT_IN.
        val animRes = if (type) AnimRes.LEFT_IN else AnimRes.RIGHT_IN
        val animation = AnimationUtils.loadAnimation(context, animRes)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Nicknames, the relation icon and the description only appear after a panel's
            // slide-in completes.
            override fun onAnimationEnd(animation: Animation) {
                showAlphaAnimation(mBinding.beFriendRelationIcon)
                showAlphaAnimation(mBinding.beFriendLeftNickname)
                showAlphaAnimation(mBinding.beFriendRightNickname)
                showAlphaAnimation(mBinding.beFriendDescCl)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        layout.startAnimation(animation)
    }

    /**
     * Only onFinish adds behaviour: it populates the member views for animated effects. The other
     * callbacks just delegate to the interface defaults.
     */
    private val mEffectListener = object : RequestRunner.RequestListener {
        override fun onError(e: Throwable, request: EffectRequest, response: EffectRes?) {
            super.onError(e, request, response)
        }

        override fun onFinish(request: EffectRequest, response: EffectRes?) {
            super.onFinish(request, response)
            initViewData()
        }

        override fun onStart(request: EffectRequest, response: EffectRes?) {
            super.onStart(request, response)
        }

        override fun onSuccess(request: EffectRequest, response: EffectRes?) {
            super.onSuccess(request, response)
        }
    }

    /**
     * Delivered on the main thread so the view changes are safe to make. The event is dropped when
     * the fragment is not alive or not added. It is also dropped when this fragment has a
     * non-blank source that differs from the event's. For example, source "chat" rejects an event
     * whose source is null, while a blank source accepts every event. An event with null
     * effectData is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverBeFriendEffectEvent(event: EffectEvent) {
        val effectId = event.effectData?.effectId
        LoggerFactory.getLogger().i(TAG, "receiverBeFriendEffectEvent :: effectId = $effectId, event_source = ${event.source}, source = $source")
        if (!LifecycleUtils.isAlive(this) || !isAdded || (!StringUtils.isBlankOrNull(source) && source != event.source)) return
        val data = event.effectData
        if (data != null) {
            effectData = data
            showBeFriendEffect()
        }
    }
}
