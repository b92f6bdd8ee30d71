/*
 * Queues gift animations and plays them one at a time in a child effect player. enqueue adds a
 * gift and calls playNextGift, which returns early while a gift is playing or the view is
 * detached; otherwise it polls one gift and either plays it, downloads its resources and
 * re-enqueues it, or skips it. Each play and each download races its own callback against a
 * postDelayed timeout, and a shared counter lets only the first of them act. The playing flag is
 * set in playGiftEffect and cleared in stopPlay, which must run before playNextGift can start
 * another gift. Text and image elements for each request come from the gift's avatar ring or,
 * failing that, its element list.
 */
package com.obrovan.core.uikit.gift

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import app.gift.cache.GiftResManager
import app.resource.ResourceResult as DownloadOptions
import app.gift3.GiftBase
import app.logging2.LoggerFacade
import app.text.StringUtils
import app.tracking.request.RequestRunner
import app.uikit.queue.LordaNixQueue
import app.uikit.queue.PlayQueue
import util.DensityUtils
import com.obrovan.core.effect.view.view.EffectPlayerView
import com.obrovan.core.uikit.gift.bean.AvatarRing
import com.obrovan.core.uikit.gift.bean.LordaNix
import effect.element.EffectRequest
import effect.element.EffectRes
import effect.element.ReportItem as Element
import effect.element.ElementsDsl
import evdarix.TrackQueue

/**
 * 任务描述：负责展示礼物特效动画，播放队列
 */
class GiftPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), TrackQueue<LordaNix> {

    private val TAG: String = GiftPlayerView::class.java.simpleName

    /**
     * With a value of 1, an uncached gift with retryCount 0 gets one download attempt. After that
     * its retryCount is 1, so the next poll takes the skip branch in playNextGift.
     */
    private val maxRetryCount = 1

    /**
     * 下载动画资源超时时间（秒）
     */
    private val downloadTimeoutSeconds = 30

    /**
     * 播放动画的超时时间（秒）
     */
    private val playTimeoutSeconds = 15

    /**
     * 播放队列
     */
    private val giftQueue: PlayQueue<LordaNix> = createGiftQueue()

    /**
     * 礼物特效播放器
     */
    private val effectPlayer: RequestRunner = createEffectPlayer()

    /**
     * Runs while properties are initialized, so exactly one player view is added, filling this
     * layout, for the life of the view.
     */
    private fun createEffectPlayer(): RequestRunner {
        val view = EffectPlayerView(context)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return view
    }

    private fun createGiftQueue(): PlayQueue<LordaNix> = LordaNixQueue()

    /**
     * 是否正在播放
     */
    private var playing = false

    /**
     * 下载礼物资源，并重试播放
     * 如果retry=true，下载完成或超时后会放到播放列表重新播放
     */
    @SuppressLint("CheckResult")
    fun downloadGiftAndRetryPlay(playModel: LordaNix, retry: Boolean = true) {
        LoggerFacade.logInfo(TAG, "downloadGiftAndRetryPlay :: ")

        // Shared by the download callback and the timeout. Whichever runs first sees 0 and acts;
        // the other sees a nonzero value and does nothing. Both run on the main thread (post and
        // postDelayed), so the increments do not race.
        var calledCount = 0
        GiftResManager.downloadSingleEffectRes(playModel.giftId.toString(), DownloadOptions().apply {
            force = false
        }) { success, _, errorMsg ->
            post {
                if (calledCount++ == 0) {
                    // Incremented on success and on failure alike. A re-enqueued gift therefore
                    // either has a local cache by now or, with retryCount ≥ maxRetryCount, is
                    // skipped rather than downloaded again.
                    playModel.retryCount = playModel.retryCount + 1
                    LoggerFacade.logInfo(TAG, "downloadGiftAndRetryPlay :: download complete and startPlay gift, success=$success, errorMsg=$errorMsg, gift=$playModel")
                    if (retry) {
                        enqueue(playModel)
                    }
                }
            }
        }
        // Fires after 30 × 1000 = 30000 ms. If the download has not reported by then, the gift is
        // handled as though the download had finished.
        postDelayed({
            if (calledCount++ == 0) {
                playModel.retryCount = playModel.retryCount + 1
                LoggerFacade.logInfo(TAG, "downloadGiftAndRetryPlay :: download overtime and startPlay gift, gift=$playModel")
                if (retry) {
                    enqueue(playModel)
                }
            }
        }, downloadTimeoutSeconds * 1000L)
    }

    /**
     * 播放礼物动画
     */
    @SuppressLint("CheckResult")
    fun playGiftEffect(playModel: LordaNix) {
        LoggerFacade.logInfo(TAG, "playGiftEffect :: ")

        // Guards onSuccess, onError and the timeout, so stopPlay and playNextGift run once per
        // gift even if the player reports and the timeout also fires.
        var calledCount = 0
        effectPlayer.setListener(object : RequestRunner.RequestListener {
            override fun onStart(request: EffectRequest, res: EffectRes?) {
                // There is nothing to do ...
            }

            override fun onSuccess(request: EffectRequest, res: EffectRes?) {
                post {
                    if (calledCount++ == 0) {
                        stopPlay()
                        LoggerFacade.logInfo(TAG, "playGiftEffect :: onEnd and playNextGift, gift=$playModel")
                        playNextGift()
                    }
                }
            }

            override fun onFinish(request: EffectRequest, res: EffectRes?) {
                // There is nothing to do ...
            }

            override fun onError(error: Throwable, request: EffectRequest, res: EffectRes?) {
                post {
                    if (calledCount++ == 0) {
                        stopPlay()
                        LoggerFacade.logInfo(TAG, "playGiftEffect :: onError and playNextGift, gift=$playModel, error=${error.message}")
                        playNextGift()
                    }
                }
            }

        })
        // Set before the request is queued, so any playNextGift call made meanwhile returns early
        // instead of starting a second gift.
        playing = true
        effectPlayer.enqueue(EffectRequest().apply {
            id = playModel.giftId.toString()
            // Play-type prefix followed by the gift id; for example, prefix "P" with giftId 12
            // gives "P12".
            key = "${playModel.playType.getPrefix()}${playModel.giftId}"
            looping = false
            autoPlay = true
            this.elements = createGiftElements(playModel)
            source = playModel.scene
        })
        // A 15000 ms fallback: if neither onSuccess nor onError arrives, playback is stopped and
        // the queue advances anyway.
        postDelayed({
            if (calledCount++ == 0) {
                stopPlay()
                LoggerFacade.logInfo(TAG, "playGiftEffect :: overtime and playNextGift, gift=$playModel")
                playNextGift()
            }
        }, playTimeoutSeconds * 1000L)
    }

    /**
     * 无礼物或任务正在播放则忽略，继续播放直到礼物为空
     */
    private fun playNextGift() {
        LoggerFacade.logInfo(TAG, "playNextGift :: , isAttachWindow = ${isAttachedToWindow}")
        if (playing) {
            LoggerFacade.logInfo(TAG, "playNextGift :: return, isPlaying = true")
            return
        }

        // Checked before poll, so a gift offered while the view is detached stays queued.
        if (!isAttachedToWindow) {
            LoggerFacade.logInfo(TAG, "playNextGift :: return, isAttachedToWindow = false")
            return
        }

        // The branches below are tested in order, and the first one that matches wins.
        val nextGift = giftQueue.poll()
        when {
            nextGift == null -> {
                LoggerFacade.logInfo(TAG, "playNextGift :: return, nextGift is null")
            }
            // The resource is not cached locally, but hasResource reports it. The gift plays at
            // once, and a download starts with retry=false, so the gift is not enqueued a second
            // time.
            !hasLocalCache(nextGift) && GiftResManager.hasResource(nextGift.giftId.toString()) -> {
                playGiftEffect(nextGift)
                downloadGiftAndRetryPlay(nextGift, false)
            }
            // With maxRetryCount 1, only gifts that have never been retried reach this branch. The
            // gift is re-enqueued later by downloadGiftAndRetryPlay.
            !hasLocalCache(nextGift) && nextGift.retryCount < maxRetryCount -> {
                LoggerFacade.logInfo(TAG, "playNextGift :: return, nextGift is no local cache, retry download, nextGift = ${nextGift.toString()}")
                downloadGiftAndRetryPlay(nextGift)
            }
            !hasLocalCache(nextGift) && nextGift.retryCount >= maxRetryCount -> {
                // 重试超过上限，转而走个礼物配置的默认礼物动画特效
                LoggerFacade.logInfo(TAG, "playNextGift :: return, nextGift is no local cache, play default gift effect, nextGift = ${nextGift.toString()}")

                // playDefaultGiftEffect only calls playNextGift, and playing is still false, so
                // this gift is dropped and the next queued gift is tried straight away.
                playDefaultGiftEffect(nextGift)
            }
            else -> {
                LoggerFacade.logInfo(TAG, "playNextGift :: play gift effect, nextGift = ${nextGift.toString()}")
                playGiftEffect(nextGift)
            }
        }
    }

    /**
     * 无礼物动画资源时的默认效果，目前直接播放下一个礼物
     */
    private fun playDefaultGiftEffect(nextGift: LordaNix) {
        LoggerFacade.logInfo(TAG, "playDefaultGiftEffect :: ")
        playNextGift()
    }

    /**
     * 礼物推入播放队列
     */
    override fun enqueue(lordaNix: LordaNix) {
        LoggerFacade.logInfo(TAG, "startPlay :: gift=$lordaNix")
        // If a gift is already playing, the new one waits in the queue until that gift's success,
        // error or timeout path calls playNextGift.
        giftQueue.offer(lordaNix)
        playNextGift()
    }

    /**
     * 停止当前播放
     */
    fun stopPlay() {
        LoggerFacade.logInfo(TAG, "stopPlay :: ")
        // Clearing the flag is what lets the following playNextGift call poll again.
        playing = false
        effectPlayer.cancelAll()
    }

    /**
     * 停止所有播放队列
     */
    override fun clear() {
        LoggerFacade.logInfo(TAG, "stopAllPlay :: ")
        // The playing flag is left as it is. A pending playGiftEffect timeout still fires, calls
        // stopPlay and then finds an empty queue.
        giftQueue.clear()
        effectPlayer.cancelAll()
    }

    private fun hasLocalCache(playModel: LordaNix): Boolean = GiftResManager.hasLocalResource(playModel.giftId.toString())

    /**
     * Returns null when there is no ring. Each element is added only when its source string is
     * non-empty, so a missing value leaves that key unset.
     */
    private fun createRingElements(srcName: String?, ring: AvatarRing?): ElementsDsl? {
        ring ?: return null
        return ElementsDsl().apply {
            if (!TextUtils.isEmpty(ring.senderTip)) {
                addText {
                    key = "SLNCtext"
                    value = ring.senderTip ?: ""
                    color = Color.parseColor("#FFFFFF")
                    textSize = DensityUtils.dp(8).toFloat()
                }
            }
            if (!TextUtils.isEmpty(ring.avatarUrl)) {
                // The same avatar URL is bound to both the "TX" key and the "tx" key.
                addImage {
                    key = "TX"
                    value = ring.avatarUrl ?: ""
                    enabled = true
                }
                addImage {
                    key = "tx"
                    value = ring.avatarUrl ?: ""
                    enabled = true
                }
            }

            if (!TextUtils.isEmpty(srcName)) {
                addText {
                    key = "HHMCtext"
                    value = srcName ?: ""
                    color = Color.parseColor("#FFE600")
                    textSize = DensityUtils.dp(15).toFloat()
                }
            }
        }
    }

    private fun createGiftElements(playModel: LordaNix): ElementsDsl? {
        // An avatar ring takes precedence over the element list. When neither is present, the
        // request carries no elements.
        return if (playModel.avatarRing != null) {
            createRingElements(playModel.giftName, playModel.avatarRing)
        } else {
            if (!playModel.elements.isNullOrEmpty()) {
                createElements(playModel.elements!!)
            } else {
                null
            }
        }
    }

    /**
     * GiftSimple becomes an image keyed by giftId with giftName as its value. GiftDetail becomes a
     * text element that takes its color from iconUrl, its size from count and its alignment from
     * detailUrl. Other subtypes are ignored.
     */
    private fun createElements(elements: List<GiftBase>): ElementsDsl? {
        return ElementsDsl().apply {
            elements.forEach { element ->
                if (element is GiftBase.GiftSimple) {
                    addImage {
                        key = element.giftId ?: ""
                        value = element.giftName ?: ""
                    }
                }

                if (element is GiftBase.GiftDetail) {
                    addText {
                        key = element.giftId ?: ""
                        value = element.giftName ?: ""
                        if (!StringUtils.isBlankOrNull(element.iconUrl)) {
                            // An unparsable color string is logged, and the text keeps its default
                            // color.
                            try {
                                color = Color.parseColor(element.iconUrl)
                            } catch (e: Exception) {
                                LoggerFacade.logError("createElements", "textColor parse error ${element.iconUrl} ")
                            }
                        }
                        // A count of zero or less leaves the default text size.
                        if (element.count > 0) {
                            textSize = element.count.toFloat()
                        }
                        // Any value other than "left", "center" or "right", including null, leaves
                        // the alignment unset.
                        when (element.detailUrl) {
                            "left" -> {
                                textAlign = Element.TextAlign.LEFT
                            }

                            "center" -> {
                                textAlign = Element.TextAlign.CENTER
                            }

                            "right" -> {
                                textAlign = Element.TextAlign.RIGHT
                            }

                        }
                    }
                }
            }
        }
    }
}
