/*
 * Shows queued CalteDex banners one at a time in a floating strip: text, an optional action
 * button, and either an image background or a looping video effect, followed by a slide-in, hold
 * and slide-out animation. The isPlaying flag is shared by every path. showCalteDex sets it, and
 * animation end or any load failure clears it and calls playNextCalteDex, which polls the queue
 * only while the flag is clear and the view is attached. When a video background is not on the
 * device, it is downloaded with a 5-second timeout, and whichever of download or timeout arrives
 * first bumps the item's retryCount and may re-enqueue it.
 */
package com.ixradex.feature.live.room.caltedex.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import binding.FloatScreenPlayBinding
import com.ixradex.feature.live.room.caltedex.bean.CalteDex
import com.ixradex.feature.live.room.caltedex.bean.FloatType
import com.ixradex.feature.live.room.caltedex.bean.ImageBgCalteDex
import com.ixradex.feature.live.room.caltedex.bean.VideoBgCalteDex
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import effect.element.EffectRequest
import effect.element.EffectRes
import app.tracking.request.RequestRunner as EffectPlayer
import eventbus.EventBusHelper
import liveevent.ActivityEvent
import app.gift.cache.GiftResManager
import evdarix.TrackQueue
import app.image.ImageLoader
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import live.repo.LiveRoomState
import app.logging2.LoggerFacade
import app.message.MessageKeys
import router.RouteNavigator
import live.caltedex.CalteDexQueue as PlayQueueImpl
import app.uikit.queue.PlayQueue
import app.resource.ResourceResult
import router.Router
import strings.ToastMessages
import app.text.StringUtils
import toast.ToastHelper
import textformat.TextFormatter

/**
 * Serves as the TrackQueue<CalteDex> for the room: callers push items through enqueue and reset
 * through clear.
 */
class CalteDexPlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), TrackQueue<CalteDex> {
    /**
     * Log tag for every LoggerFacade call here; playVideoBgWithTimeout declares a local tag of
     * another type that shadows it.
     */
    private val tag = CalteDexPlayView::class.java.simpleName

    private var _binding: FloatScreenPlayBinding? = null
    /**
     * Non-null accessor; the init block fills _binding during construction, and nothing shown
     * resets it.
     */
    private val binding get() = _binding!!

    /**
     * Holds items waiting to be shown; playNextCalteDex takes them from here one at a time.
     */
    private val queue: PlayQueue<CalteDex> = PlayQueueImpl()
    /**
     * True from the moment an item starts loading until its animation ends or loading fails; while
     * true, playNextCalteDex returns without polling.
     */
    private val isPlaying = AtomicBoolean(false)

    init {
        if (_binding == null) {
            // Inflated without a parent, so the next line attaches the root as this FrameLayout's
            // child.
            _binding = FloatScreenPlayBinding.inflate(LayoutInflater.from(context))
        }
        addView(_binding?.root)
    }

    /**
     * Drops pending items, stops the running animation and releases the flag so a later enqueue
     * can start at once.
     */
    override fun clear() {
        queue.clear()
        binding.root.clearAnimation()
        isPlaying.set(false)
    }

    /**
     * Asks GiftResManager whether the effect resource for this numeric id, passed as a string, is
     * already on the device.
     */
    fun hasLocalVideoRes(giftResId: Int) = GiftResManager.hasLocalResource(giftResId.toString())

    /**
     * Dispatches on clickType: 1 opens clickJump in a transparent webview when it is non-empty, 2
     * navigates to a room URL, 3 posts an ActivityEvent; null or other values do nothing.
     */
    fun handleButtonClick(clickType: Int?, clickJump: String?, type: FloatType?, currentRoomId: Long) {
        LoggerFacade.logDebug(tag, "clickCalteDexButton :: clickType = $clickType, clickJump = $clickJump")
        if (clickType == 1) { // 按钮跳转H5
            if (!TextUtils.isEmpty(clickJump)) {
                Router.build("/webview/transparent")
                    .withParam("page_url", clickJump)
                    .start()
            }
        } else if (clickType == 2) {  // 按钮跳转至指定直播间
            if (type is FloatType.TrChest) {
                // A missing URL, a missing id parameter or a non-numeric id all give null here,
                // and navigation then goes ahead.
                val jumpRoomId = runCatching {
                    clickJump?.let { Uri.parse(it) }?.getQueryParameter("id")?.toLong()
                }.getOrNull()
                // Example: clickJump ending in "?id=123" while currentRoomId is 123 shows the
                // already-in-room toast instead of navigating.
                if (jumpRoomId != null && currentRoomId == jumpRoomId) {
                    ToastHelper.showToast(ToastMessages.alreadyInRoom)
                    return
                }
            }
            var url = clickJump
            // Appends the flag with & when the URL already has a query, else with ?; for example
            // "room?id=5" becomes "room?id=5&start_room_ignore_mic=yes". A blank or null URL is
            // passed on unchanged.
            if (!StringUtils.isBlankOrNull(url) && url != null && url.contains("?")) {
                url += "&start_room_ignore_mic=yes"
            } else if (!StringUtils.isBlankOrNull(url) && (url == null || !url.contains("?"))) {
                url += "?start_room_ignore_mic=yes"
            }
            LoggerFacade.logDebug(tag, "clickCalteDexButton :: url = $url")
            RouteNavigator.navigate(url)
        } else if (clickType == 3) {
            EventBusHelper.post(ActivityEvent())
        }
    }

    /**
     * Total run time is 1000 ms + showDuration + 1000 ms; for example, showDuration 3000 slides in
     * from the right while fading in over 1 s, holds for 3 s, then slides out to the left while
     * fading out over 1 s.
     */
    fun startFloatAnim(showDuration: Long) {
        // With no time to show, the item is skipped: the flag is released and the next item is
        // pulled.
        if (showDuration <= 0) {
            LoggerFacade.logDebug(tag, "doCalteDexAnim :: return, playNextCalteDex, animDuration=$showDuration")
            isPlaying.set(false)
            playNextCalteDex()
            return
        }

        // Read when the animation starts; if the root has not been laid out yet, the width is 0,
        // so only the fades are visible.
        val width = binding.root.width.toFloat()
        val firstTime = 1000L
        val secondTime = showDuration
        val thirdTime = 1000L

        val translateTo = TranslateAnimation(width, 0f, 0f, 0f).apply {
            duration = firstTime
            fillAfter = true
        }
        val upToDownAlpha = AlphaAnimation(0.0f, 1.0f).apply {
            duration = firstTime
            fillAfter = true
        }
        // Moves nothing, but spans the hold phase between the entrance and the exit offsets.
        val translateCenter = TranslateAnimation(0f, 0f, 0f, 0f).apply {
            setDuration(secondTime)
            startOffset = firstTime
        }
        val translate = TranslateAnimation(0f, -width, 0f, 0f).apply {
            duration = thirdTime
            startOffset = firstTime + secondTime
        }
        val downToUpAlpha = AlphaAnimation(1.0f, 0.0f).apply {
            duration = thirdTime
            startOffset = firstTime + secondTime
        }

        // Passing true makes the children share the set's interpolator.
        val animationSet = AnimationSet(true).apply {
            addAnimation(translateTo)
            addAnimation(upToDownAlpha)
            addAnimation(translateCenter)
            addAnimation(translate)
            addAnimation(downToUpAlpha)
        }
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Already true from showCalteDex; the root stays invisible until the animation
                // actually begins.
                isPlaying.set(true)
                binding.root.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {
                // This is the normal end of an item: hide the root, then pull the next one.
                isPlaying.set(false)
                binding.root.visibility = View.INVISIBLE
                LoggerFacade.logDebug(tag, "doCalteDexAnim :: onAnimationEnd, playNextCalteDex")
                playNextCalteDex()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        binding.root.startAnimation(animationSet)
    }

    /**
     * Starts a download and a 5000 ms timer that both route to retryVideoBg through the shared
     * IntRef, so only the first of the two acts; both run through the view's post queue on the
     * main thread. With encapsulate false, the first one only bumps retryCount.
     */
    fun playVideoBgWithTimeout(videoBgCalteDex: VideoBgCalteDex, encapsulate: Boolean = true) {
        val tag = Ref.IntRef()
        val mRes = ResourceResult().apply { setSuccess(false) }
        GiftResManager.downloadSingleEffectRes(videoBgCalteDex.videoBgResId.toString(), mRes) { _, _, _ ->
            post {
                retryVideoBg(tag, videoBgCalteDex, encapsulate, this)
            }
        }
        postDelayed({
            retryVideoBg(tag, videoBgCalteDex, encapsulate, this)
        }, 5000)
    }

    @SensorsDataInstrumented
    private fun onFloatButtonClick(calteDex: CalteDex, view: View) {
        handleButtonClick(calteDex.buttonClickType, calteDex.buttonClickJump, calteDex.floatType, calteDex.currentRoomId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Entry point for one polled item: resets the strip, then hands off to the image or video
     * background path, each of which ends in startFloatAnim or in a skip.
     */
    fun showCalteDex(calteDex: CalteDex) {
        LoggerFacade.logDebug(
            tag,
            "loadCalteDexView :: contentText = ${calteDex.contentText}, buttonClickJump = ${calteDex.buttonClickJump}"
        )
        // Hidden until the animation's onAnimationStart shows it; cancelAll stops any effect left
        // from the previous item.
        binding.root.visibility = View.INVISIBLE
        binding.effectView.cancelAll()
        // Set before any loading starts, so an enqueue arriving while resources load will not
        // start a second item.
        isPlaying.set(true)

        // 1. 文本内容
        binding.tvContent.text = TextFormatter.format(calteDex.contentText)
        binding.tvContent.isSelected = true

        //2.按钮 按钮状态， 1.支持跳转到 url 对应的 html ,2.支持跳转到 url 对应的房间
        if (calteDex.showButton == true) { // 支持跳转
            binding.tvButton.visibility = View.VISIBLE
            binding.tvButton.text = TextFormatter.format(calteDex.buttonText)
            binding.tvButton.setOnClickListener { view -> onFloatButtonClick(calteDex, view) }
        } else {
            binding.tvButton.visibility = View.GONE
        }

        // 3.背景
        if (calteDex is ImageBgCalteDex) {
            LoggerFacade.logDebug(tag, "loadCalteDexView :: loadImageBg, doCalteDexAnim")
            binding.effectView.visibility = View.GONE
            binding.ivImageBg.visibility = View.VISIBLE
            playImageBg(calteDex)
        } else if (calteDex is VideoBgCalteDex) {
            LoggerFacade.logDebug(tag, "loadCalteDexView :: loadVideoBg")
            binding.ivImageBg.visibility = View.GONE
            binding.effectView.visibility = View.VISIBLE
            loadVideoBg(calteDex)
        }
    }

    /**
     * Uses the cached image URL when GiftResManager has one, else fetches it; a failed fetch skips
     * the item. A null showDuration becomes 0, which makes startFloatAnim skip straight to the
     * next item.
     */
    fun playImageBg(imageBgCalteDex: ImageBgCalteDex) {
        val imageBgResId = imageBgCalteDex.imageBgId
        val showDuration = imageBgCalteDex.showDuration ?: 0L
        val url = GiftResManager.getGiftImageUrl(imageBgResId.toString())
        if (!TextUtils.isEmpty(url)) {
            LoggerFacade.logDebug(
                tag,
                "loadImageBg :: playImageBgEffect, imageBgResId=$imageBgResId, imageBgOnlineUrl=${url}"
            )
            ImageLoader.loadUrlDrawableWithDefaults(binding.ivImageBg, url)
            startFloatAnim(showDuration)
        } else {
            GiftResManager.fetchGiftImage(imageBgResId.toString()) { isLoaded, onlineUrl, _ ->
                if (isLoaded) {
                    ImageLoader.loadUrlDrawableWithDefaults(binding.ivImageBg, onlineUrl)
                    startFloatAnim(showDuration)
                } else {
                    isPlaying.set(false)
                    playNextCalteDex()
                }
            }
        }
    }

    /**
     * Four cases. (a) Not local but known online: play the effect now and download quietly. (b)
     * Not local, first try: download, re-enqueue and return. (c) Not local after a retry: skip.
     * (d) Local: play. Example: retryCount 0 and no resource goes to (b); the re-enqueued item
     * with retryCount 1 then plays if the download landed, else it is skipped.
     */
    fun loadVideoBg(videoBgCalteDex: VideoBgCalteDex) {
        val videoBgResId = videoBgCalteDex.videoBgResId
        val showDuration = videoBgCalteDex.showDuration ?: 0L

        if (!hasLocalVideoRes(videoBgResId) && GiftResManager.hasResource(videoBgResId.toString())) {
            LoggerFacade.logDebug(
                tag,
                "loadVideoBg :: playVideoBgEffect, videoBgResId=${videoBgResId}" +
                        ", checkLocalGiftRes=false" +
                        ", hasOnLineEffectRes=true"
            )
            playVideoBgEffect(videoBgResId, showDuration)
            playVideoBgWithTimeout(videoBgCalteDex, false)
        } else {
            if (!hasLocalVideoRes(videoBgResId) && videoBgCalteDex.retryCount < 1) {
                LoggerFacade.logDebug(
                    tag,
                    "loadVideoBg :: return, downloadVideoResAndRetryPlay" +
                            ", videoBgResId=${videoBgResId}, checkLocalGiftRes=false" +
                            ", retryCount=${videoBgCalteDex.retryCount}"
                )
                // isPlaying stays true here until retryVideoBg clears it, so other items wait up
                // to 5 seconds.
                playVideoBgWithTimeout(videoBgCalteDex)
                return
            }
            if (!hasLocalVideoRes(videoBgResId) && videoBgCalteDex.retryCount >= 1) {
                LoggerFacade.logDebug(
                    tag,
                    "loadVideoBg :: return, playNextCalteDex" +
                            ", videoBgResId=${videoBgResId}, checkLocalGiftRes=false" +
                            ", retryCount=${videoBgCalteDex.retryCount}"
                )
                isPlaying.set(false)
                playNextCalteDex()
                return
            }
            LoggerFacade.logDebug(
                tag,
                "loadVideoBg :: playVideoBgEffect, videoBgResId=${videoBgResId}" +
                        ", checkLocalGiftRes=true"
            )
            playVideoBgEffect(videoBgResId, showDuration)
        }
    }

    @Synchronized
    fun playNextCalteDex() {
        // showCalteDex sets isPlaying before any loading starts. Every failure path must clear
        // it and call back here, or the queue stalls.
        if (isPlaying.get()) {
            LoggerFacade.logDebug(tag, "playNextCalteDex :: return, isPlaying = true")
            return
        }
        // A detached view leaves items queued; the next enqueue or animation end tries again.
        if (!isAttachedToWindow) {
            LoggerFacade.logDebug(tag, "playNextCalteDex :: return, isAttachedToWindow = false")
            return
        }
        // Removes the head; null means the queue is empty and the strip stays idle.
        val nextCalteDex = queue.poll()
        if (nextCalteDex == null) {
            LoggerFacade.logDebug(tag, "playNextCalteDex :: return, nextCalteDex is null")
            return
        }
        showCalteDex(nextCalteDex)
    }

    /**
     * onStart begins the strip animation and onError skips the item; onSuccess and onFinish leave
     * the flag alone, so the animation's end drives the queue. Each call replaces the listener on
     * the shared effectView.
     */
    fun playVideoBgEffect(videoBgResId: Int, showDuration: Long) {
        val effectListener = object : EffectPlayer.RequestListener {
            override fun onStart(request: EffectRequest, res: EffectRes?) {
                LoggerFacade.logDebug(tag, "playVideoBgEffect :: onStart, showDuration = $showDuration")
                startFloatAnim(showDuration)
            }

            override fun onError(error: Throwable, request: EffectRequest, res: EffectRes?) {
                LoggerFacade.logDebug(tag, "playVideoBgEffect :: onError, error=${error.message}")
                isPlaying.set(false)
                playNextCalteDex()
            }

            override fun onSuccess(request: EffectRequest, res: EffectRes?) {
                LoggerFacade.logDebug(tag, "playVideoBgEffect :: onEnd")
            }

            override fun onFinish(request: EffectRequest, res: EffectRes?) {}
        }
        val request = EffectRequest().apply {
            effectId = videoBgResId.toString()
            // Loops so the video background keeps running for the whole slide-in, hold and
            // slide-out sequence.
            looping = true
            messageKey = (
                MessageKeys.buildKey(
                    LiveRoomState.getRoomType(),
                    MessageKeys.WidgetType.FLOAT_SCREEN_LUCKY_GOLD
                )
            )
        }
        binding.effectView.setListener(effectListener)
        binding.effectView.enqueue(request)
    }

    override fun enqueue(calteDex: CalteDex) {
        LoggerFacade.logDebug(tag, "startPlay :: calteDex=$calteDex")
        // Always queued first; playNextCalteDex then starts it only if nothing is playing.
        queue.offer(calteDex)
        playNextCalteDex()
    }

    // 下载回调与超时回调只处理先到的一次
    private fun retryVideoBg(
        tag: Ref.IntRef,
        videoBgCalteDex: VideoBgCalteDex,
        encapsulate: Boolean,
        view: CalteDexPlayView
    ) {
        // The counter belongs to one playVideoBgWithTimeout call, and retryCount is bumped on the
        // item itself, which is what loadVideoBg reads on the next pass.
        if (tag.element == 0) {
            tag.element++
            videoBgCalteDex.retryCount++
            if (encapsulate) {
                // Clearing isPlaying before enqueue lets playNextCalteDex take the next item at
                // once. Because retryCount is now 1, loadVideoBg will not download again for this
                // item: it plays or is skipped.
                view.let {
                    it.isPlaying.set(false)
                    it.enqueue(videoBgCalteDex)
                }
            }
        }
    }
}
