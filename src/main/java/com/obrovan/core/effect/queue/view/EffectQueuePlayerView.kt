/*
 * Keeps a priority queue of effect requests and plays them one at a time through a single child
 * player view created inside this frame. play() files each request according to its mode and, 50
 * ms later, calls playByState, which calls playNext to take the head of the queue. The listener's
 * success callback and the end of the exit animation both call playNext again, so playback moves
 * forward through callbacks. state, currentRequest and retryCount are shared with the listener,
 * and refreshView or stopEffect replace the child player, then reattach the listener. Failed
 * requests are retried on a fresh player up to maxRetries times and are then skipped.
 */
package com.obrovan.core.effect.queue.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.obrovan.core.effect.view.view.EffectPlayerView
import effectcore.AnimationResources
import effectcore.EffectConfig2
import effectlog.EffectLogFactory
import effect.element.EffectRequest
import effect.element.EffectRes
import app.player.PlayerController
import app.player.PlayerController.PlayFilter
import app.player.PlayerController.PlayMode
import app.player.PlayerController.PlayerCallback
import app.player.PlayerController.PlayerState
import app.effect.EffectQueue
import app.effect.EffectQueueRequest
import app.effect.PriorityInterruptQueue
import app.tracking.request.RequestRunner
import core.reflect.CallerResolver
import app.text.StringUtils as TextUtil
import util.DensityUtils
import json.JsonParser as JsonFormatter

/**
 * 特效播放队列的视图实现。
 *
 * 封装顺序播放队列的具体实现，提供基于优先级的队列管理。
 * 支持队列、插入、循环、替换等多种播放模式。
 *
 * @param context 上下文
 * @param attrs 属性集
 */
class EffectQueuePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), PlayerController {
    /**
     * Most log calls use this tag, but createEffectPlayer and removeAllViews log under their own
     * literal tag.
     */
    val logTag = "EffectQueuePlayerView"

    /** 调试模式开关，从全局配置获取 */
    private val debugEnabled = EffectConfig2.settings.debugEnabled

    /** 最大重试次数，从全局配置获取 */
    private val maxRetries = EffectConfig2.settings.maxRetries

    /** 播放优先级队列，支持优先级打断 */
    private val effectQueue = PriorityInterruptQueue<EffectQueueRequest>()

    /** 特效播放视图实例 */
    var playerView: RequestRunner? = null

    /** 当前正在播放的请求 */
    var currentRequest: EffectQueueRequest? = null

    /** 上一次播放的请求 */
    var previousRequest: EffectQueueRequest? = null

    /** 播放状态 */
    private var state: PlayerState = PlayerState.IDLE

    /** 当前重试次数 */
    var retryCount = 0

    /** 队列拦截器，用于控制播放逻辑 */
    private var queueInterceptor: PlayFilter? = null

    /**
     * 特效视图的监听器实现。
     * 处理特效的开始、结束、错误等状态回调。
     */
    val playbackListener = object : RequestRunner.RequestListener {
        /**
         * 播放错误回调
         *
         * @param error 错误信息
         */
        override fun onError(
            error: Throwable,
            request: EffectRequest,
            res: EffectRes?
        ) {
            if (debugEnabled) {
                EffectLogFactory.logger().logError(logTag, "onError:: request=${request.name}, error=${error.message}")
            }

            // handleError owns the retry count and decides whether to replay on a rebuilt player
            // or move on.
            handleError(error, request, res)
        }

        /**
         * 开始播放回调
         */
        override fun onStart(request: EffectRequest, res: EffectRes?) {
            // Only the state changes here, because playNext had already set currentRequest before
            // the player started.
            state = PlayerState.PLAYING
        }

        /**
         * 播放结束回调
         */
        override fun onSuccess(request: EffectRequest, res: EffectRes?) {
            if (debugEnabled) {
                EffectLogFactory.logger().logInfo(logTag, "onEnd:: request=${request.name}")
            }

            // Clearing retryCount gives the next request the full retry budget.
            state = PlayerState.IDLE
            retryCount = 0

            // 重置特效视图（非持续特效需要取消）
            if (!request.persistent) {
                playerView?.cancelAll()
            }

            // 检查播放拦截器是否允许继续播放
            val interceptor = queueInterceptor
            // The queue only advances for a non-persistent request that no interceptor asks to
            // skip, so a persistent request holds its place until a later play call reaches
            // playNext.
            if ((interceptor == null || !interceptor.shouldSkip(currentRequest))
                && !request.persistent
            ) {
                playNext()
            }
        }

    }

    init {
        // Builds and attaches the first player, so playerView exists before the first play call.
        initEffectView()
    }

    /**
     * 恢复被暂停的队列。
     * 如果队列处于暂停状态，则恢复播放并开始播放下一个特效。
     */
    override fun resumeQueue() {
        EffectLogFactory.logger().logInfo(logTag, "resumeQueue:: state=$state")
        // Only a PAUSED queue is resumed, and any other state just logs. State is set to IDLE
        // first because playNext returns early while the state is PAUSED.
        if (state == PlayerState.PAUSED) {
            state = PlayerState.IDLE
            playNext()
        }
    }

    /**
     * 播放特效并启动进场动画。
     * 启动进场动画，并在特定时间后启动离场动画。
     * @param request 特效请求
     */
    fun startEnterAnimation(request: EffectRequest) {
        EffectLogFactory.logger().logInfo(logTag, "startEnterAnimal:: $request")
        // The request goes to the player before the enter animation starts, so the effect plays
        // while the view animates in.
        playerView?.enqueue(request)

        val enterAnim = AnimationUtils.loadAnimation(context, AnimationResources.enter)
        (playerView as? View)?.clearAnimation()
        (playerView as? View)?.startAnimation(enterAnim)

        val listener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // No-op
            }

            override fun onAnimationEnd(animation: Animation?) {
                enterAnim.setAnimationListener(null)
                // Reads currentRequest when the animation ends, not the request that was passed
                // in.
                val runningEffect = currentRequest
                val runningData = runningEffect?.data

                // 获取特效持续时间后启动离场动画
                val enterDuration = if (runningEffect != null && runningData != null) {
                    runningData.duration
                } else 0L
                // The exit starts 300 ms before the data duration ends. For example, a duration of
                // 2000 posts the exit after 1700 ms. A duration of 300 or less, or a missing
                // request or data (treated as 0), falls back to defaultDelay.
                postDelayed({ startExitAnimation() }, if (enterDuration > 300) enterDuration - 300 else EffectConfig2.settings.defaultDelay.toLong())
            }

            override fun onAnimationRepeat(animation: Animation?) {
                // No-op
            }
        }
        enterAnim.setAnimationListener(listener)
    }

    /**
     * 启动离场动画。
     * 开始离场动画，并在动画结束后播放下一个特效。
     */
    fun startExitAnimation() {
        EffectLogFactory.logger().logInfo(logTag, "startExitAnimal:: $currentRequest")
        val exitAnim = AnimationUtils.loadAnimation(context, AnimationResources.exit)

        (playerView as? View)?.clearAnimation()
        (playerView as? View)?.startAnimation(exitAnim)

        val listener = object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation?) {
                // No-op
            }

            override fun onAnimationEnd(animation: Animation?) {
                EffectLogFactory.logger().logVerbose(logTag, "startExitAnimation :: instance = ${playerView?.cancelAll()}")
                playerView?.cancelAll()
                exitAnim.setAnimationListener(null)
                // Requests that use an entrance animation advance here when the exit animation
                // ends, as well as through onSuccess.
                playNext()
            }

            override fun onAnimationRepeat(animation: Animation?) {
                // No-op
            }

        }
        exitAnim.setAnimationListener(listener)
    }

    /**
     * 停止并清空所有特效。
     * 清空队列，停止当前特效，并将播放状态置为STOPPED。
     */
    override fun stopEffect() {
        if (debugEnabled) {
            EffectLogFactory.logger().logInfo(logTag, "stopEffect:: state=$state")
        }

        effectQueue.clear()
        playerView?.cancelAll()
        // This drops the old player, and initEffectView at the end builds a new one, so the view
        // still accepts play calls after a stop.
        removeAllViews()
        currentRequest = null
        previousRequest = null
        // playByState treats STOPPED like IDLE, so the next play call starts the queue again.
        state = PlayerState.STOPPED
        retryCount = 0

        initEffectView()
    }

    override fun play(request: EffectQueueRequest) {
        if (debugEnabled) {
            EffectLogFactory.logger()
                .logInfo(logTag, "playEffect:: mode=${request.mode},size=${effectQueue.size()}, state=$state, request=${request.data?.name}，caller=${CallerResolver.getCallerClassName(this)}")
        }

        if (request.useEntranceAnimation) {
            // Copies the flag onto the data, which is what playNext checks to pick the animated
            // path.
            request.data?.entranceAnimation = true
        }

        if (TextUtil.isEmpty(request.data?.caller)) {
            // A caller is filled in only when it is empty, so a value set by the requester is
            // kept.
            request.data?.caller = CallerResolver.getCallerClassName(this)
        }

        // 根据播放模式处理特效队列
        when (request.mode) {
            // For any other mode the queue is left unchanged, but the delayed playByState below
            // still runs.
            PlayMode.QUEUE -> queueEffect(request)  // 加入队列末尾
            PlayMode.INSERT -> insertEffect(request) // 在队列最前插入
            PlayMode.REPLACE -> replaceEffect(request) // 替换当前播放
            PlayMode.SINGLE_LOOP -> addSingleLoopEffect(request) // 单次循环
            else -> {}
        }

        // 延迟后根据当前状态决定播放动作
        postDelayed({ playByState() }, 50)
    }

    /**
     * 获取当前的特效队列。
     *
     * @return 特效请求队列
     */
    override fun getQueue(): EffectQueue<EffectQueueRequest> {
        // Returns the live queue itself, so changes made by callers affect playback directly.
        return effectQueue
    }

    /**
     * 获取当前播放状态。
     *
     * @return 播放状态
     */
    override fun getState(): PlayerState {
        return state
    }

    /**
     * 创建特效播放视图实例。
     *
     * @return 新建的特效播放视图
     */
    fun createEffectPlayer(): RequestRunner {
        EffectLogFactory.logger().logVerbose("Mp4EffectView--", "createEffectPlayer")
        // Each call adds another full-size child. Code that rebuilds the player removes the old
        // one first, so only one player stays attached.
        val effectView = EffectPlayerView(context)
        addView(effectView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return effectView
    }

    /**
     * 将特效插入到队列最前面。
     *
     * @param effect 要插入的特效请求
     */
    fun insertEffect(effect: EffectQueueRequest) {
        effect.data?.looping = false
        // Unlike replaceEffect, the current playback keeps running, and this request waits for the
        // next playNext.
        effectQueue.addInterrupt(effect)
    }

    /**
     * 处理播放错误。
     *
     * @param e 错误信息
     */
    fun handleError(e: Throwable, effect: EffectRequest, res: EffectRes?) {
        // ERROR is one of the states that lets playByState call playNext on the next play call.
        state = PlayerState.ERROR

        // 重试机制：如果未超过最大重试次数，则重试
        if (retryCount < maxRetries) {
            // For example, with maxRetries 2, the first two failures rebuild the player and
            // replay, and the third resets the count and skips.
            retryCount++

            refreshView()
            // The same request is sent straight to the rebuilt player without going back through
            // the queue.
            playerView?.enqueue(effect)
        } else {
            // 重置重试计数并跳过当前特效
            retryCount = 0
            // A SINGLE_LOOP request that keeps failing halts here: playNext emptied the queue when
            // it started, and the state stays ERROR until another play call.
            if (currentRequest?.mode != PlayMode.SINGLE_LOOP) playNext()
        }
    }

    /**
     * 将特效加入队列末尾。
     *
     * @param effect 要加入的特效请求
     */
    fun queueEffect(effect: EffectQueueRequest) {
        effect.data?.looping = false
        // Looping is turned off on the queue, insert and replace paths, and only
        // addSingleLoopEffect turns it on.
        effectQueue.offer(effect)
    }

    /**
     * 替换当前正在播放的特效。
     *
     * @param effect 替换用的特效请求
     */
    fun replaceEffect(effect: EffectQueueRequest) {
        effect.data?.looping = false
        // The current player is torn down with its listener detached first, so its playback ends
        // without onSuccess. The IDLE state lets the delayed playByState in play start this
        // request.
        effectQueue.addInterrupt(effect)
        state = PlayerState.IDLE
        refreshView()
    }

    /**
     * 将单次循环特效加入队列。
     *
     * @param effect 单次循环的特效请求
     */
    fun addSingleLoopEffect(effect: EffectQueueRequest) {
        // 避免重复添加相同特效
        if (currentRequest != effect) {
            // If this same request is already current, the call does nothing.
            effect.data?.looping = true
            effectQueue.offer(effect)
        }
    }

    /**
     * 移除所有子视图。
     */
    override fun removeAllViews() {
        // Creates an exception only to log the call stack of each removal, which refreshView and
        // stopEffect both trigger.
        EffectLogFactory.logger().logInfo("Mp4EffectView--", "removeAllViews :: from = ${Log.getStackTraceString(Exception())}")
        super.removeAllViews()
    }

    override fun setListener(callback: PlayerCallback?) {
    }

    override fun setQueueInterceptor(filter: PlayFilter?) {
        // Passing null removes the filter, and playNext and onSuccess then treat every request as
        // allowed.
        queueInterceptor = filter
    }

    override fun pauseQueue() {
        EffectLogFactory.logger().logInfo(logTag, "pauseQueue:: state=${state}, size=${effectQueue.size()}")
        // The current effect is not stopped. playNext simply returns early while the state is
        // PAUSED.
        state = PlayerState.PAUSED
    }

    /**
     * 播放队列中的下一个特效。
     * 取出队列中的下一个特效并开始播放，已暂停或队列为空时不做处理。
     */
    fun playNext() {
        if (debugEnabled) {
            EffectLogFactory.logger()
                .logInfo(logTag, "playNext:: state=${state},size=${effectQueue.size()}, effectQueue=${JsonFormatter.toJson(effectQueue)}")
        }

        // 检查是否可以播放下一个特效（未暂停且队列不为空）
        if (state != PlayerState.PAUSED && !effectQueue.isEmpty()) {
            // The head is only peeked here, so a request the interceptor rejects stays at the
            // front.
            val nextEffect = effectQueue.peek()
            // 检查是否有拦截器阻止播放下一个特效
            if (queueInterceptor?.shouldReplace(currentRequest, nextEffect) == true) {
                if (debugEnabled) {
                    EffectLogFactory.logger().logDebug(logTag, "playNext:: interceptor next, nextEffect=${JsonFormatter.toJson(nextEffect)}")
                }
                // Returns without touching the state or currentRequest.
                return
            }

            // 取出并播放下一个特效
            previousRequest = currentRequest
            currentRequest = effectQueue.poll()

            currentRequest?.run {
                // PLAYING is set before the player reports onStart, so playByState does not start
                // a second request meanwhile.
                state = PlayerState.PLAYING

                // 根据播放模式处理
                when (mode) {
                    PlayMode.SINGLE_LOOP -> {
                        // Starting a SINGLE_LOOP request discards every request still waiting in
                        // the queue.
                        effectQueue.clear()
                    }
                    else -> {}
                }

                // 播放特效
                data?.run {
                    // Sizes the player from currentRequest, which was just assigned.
                    applyViewSize()
                    if (entranceAnimation) {
                        // On this path the request is enqueued inside startEnterAnimation.
                        startEnterAnimation(this)
                    } else {
                        playerView?.enqueue(this)
                    }
                }
            } ?: run {
                // Reached when poll returns null, which leaves the player idle.
                state = PlayerState.IDLE
            }
        }
    }

    /**
     * 根据当前播放状态决定播放下一个特效或恢复队列。
     */
    fun playByState() {
        when (state) {
            // PLAYING falls to the empty branch, leaving progress to the playback callbacks.
            PlayerState.IDLE, PlayerState.STOPPED, PlayerState.ERROR -> playNext()
            PlayerState.PAUSED -> resumeQueue()
            else -> {}
        }
    }

    /**
     * 刷新视图。
     * 取消动画，重建渲染视图。
     */
    fun refreshView() {
        if (debugEnabled) {
            EffectLogFactory.logger().logInfo(logTag, "refreshView:: $currentRequest")
        }

        // Detaching first means no callback from the discarded player reaches playbackListener.
        playerView?.setListener(null)
        playerView?.cancelAll()
        (playerView as? View)?.clearAnimation()
        // Removes the old player from the layout before a full-size replacement is added.
        removeAllViews()
        val newPlayerView = createEffectPlayer()
        playerView = newPlayerView
        playerView?.setListener(playbackListener)
    }

    /**
     * 按当前请求的尺寸调整特效视图大小，未指定尺寸时铺满父布局。
     */
    fun applyViewSize() {
        currentRequest?.size?.run {
            // Both dimensions must be positive. A size such as 0 by 200 changes nothing, and it
            // does not fall back to MATCH_PARENT because that branch runs only when size is null.
            if (width > 0 && height > 0) {
                val v = playerView as? View
                // Sizes are in dp and are converted to pixels with DensityUtils before they are
                // compared and assigned.
                if (v?.layoutParams?.width != DensityUtils.dpToPx(width) && v?.layoutParams?.height != DensityUtils.dpToPx(height)) {
                    val layoutParams = v?.layoutParams
                    layoutParams?.width = DensityUtils.dpToPx(width)
                    layoutParams?.height = DensityUtils.dpToPx(height)
                    v?.layoutParams = layoutParams
                }
            }
        } ?: run {
            (playerView as? View)?.run {
                // A request without a size brings the player back to filling this frame.
                if (layoutParams.width != LayoutParams.MATCH_PARENT && layoutParams.height != LayoutParams.MATCH_PARENT) {
                    val params = layoutParams
                    params.width = LayoutParams.MATCH_PARENT
                    params.height = LayoutParams.MATCH_PARENT
                    this.layoutParams = params
                }
            }
        }
    }

    /**
     * 初始化特效视图。
     */
    fun initEffectView() {
        // Runs from init and again at the end of stopEffect, each time after any old child was
        // removed.
        playerView = createEffectPlayer()
        playerView?.setListener(playbackListener)
        EffectLogFactory.logger().logInfo(logTag, "initEffectView::  playbackController is null :${playbackListener == null}")
    }
}
