/*
 * Plays one visual effect at a time inside a ConstraintLayout. enqueue stops whatever is playing,
 * resolves the request to an EffectRes through EffectResUtil, and then, on the UI thread, picks a
 * player view by resource type, lays it out, wires its callbacks and starts it. currentRequest,
 * currentRes and currentView describe the single active playback, and the callbacks and
 * TimeoutChecker read them. A non-looping effect with a positive duration also gets a delayed
 * TimeoutChecker, which cancels playback and reports success if the player has not ended by
 * itself.
 */
package com.obrovan.core.effect.view.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import effect.cache.AppSettings
import effect.cache.LogHolder
import com.obrovan.core.effect.view.view.compose.ComposeEffectView
import com.obrovan.core.effect.view.view.img.ImgEffectView
import com.obrovan.core.effect.view.view.mp4.Mp4EffectView
import com.obrovan.core.effect.view.view.svga.SvgaEffectView
import com.obrovan.core.effect.view.view.yyeva.YYevaView
import effect.element.ComposeRes
import effect.element.EffectRequest
import effect.element.EffectRes
import effect.element.ImageResource
import effect.element.Mp4EffectResource
import effect.element.SvgaResource
import effect.element.YyevaResource
import core.reflect.CallerResolver
import core.reflect.EffectResUtil
import app.tracking.request.RequestRunner
import app.tracking.request.RequestRunner.RequestListener as ResponseListener
import app.tracking.request.ResponseTracker
import app.text.StringUtils
import tracking.EffectTracker
import java.lang.ref.WeakReference

class EffectPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), RequestRunner {

    /**
     * cancelAll does not clear this, so during the next enqueue it still holds the previous
     * effect.
     */
    private var currentRes: EffectRes? = null
    private var currentOnline = false
    /**
     * Null before the first play and after cancelAll; TimeoutChecker checks this to skip a run
     * that is no longer relevant.
     */
    private var currentView: ResponseTracker<*>? = null
    /**
     * Set only when a resolved result is posted back, so it lags behind a request that is still
     * being resolved.
     */
    private var currentRequest: EffectRequest = EffectRequest()
    val isPlaying: Boolean
        get() = playing
    private val timeoutChecker = TimeoutChecker(this)
    private val logTag = EffectPlayerView::class.java.simpleName
    private var playing = false
    private var playListener: ResponseListener? = null
    /**
     * Read once at construction, so later changes to the setting do not reach this view.
     */
    private val debugEnabled = AppSettings.getSettings().isDebug

    /**
     * Nothing is scheduled when there is no resource, when its duration is 0 or less, or when it
     * loops; a looping effect ends only through cancelAll. The delay comes from settings, not from
     * the resource's duration.
     */
    fun scheduleTimeout(delayMillis: Long) {
        if ((currentRes?.duration ?: 0L) > 0L && currentRes?.isLooping == false) {
            postDelayed(timeoutChecker, delayMillis)
        }
    }

    /**
     * Both sides use MATCH_CONSTRAINT, so the view fills the space between its constraints; with a
     * ratio such as "750:1334" for width 750 and height 1334, the layout keeps that aspect inside
     * that space.
     */
    private fun addEffectView(view: View, effectRes: EffectRes, position: EffectRequest.Position?) {
        val constrainParams: LayoutParams
        if (effectRes.isResizable && effectRes.width > 0 && effectRes.height > 0) {
            if (debugEnabled) {
                LogHolder.getLogger().i(logTag, "addEffectView::$effectRes ${effectRes.width}:${effectRes.height}")
            }
            constrainParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT).apply {
                dimensionRatio = "${effectRes.width}:${effectRes.height}"
            }
        } else {
            constrainParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT)
        }
        constrainParams.startToStart = LayoutParams.PARENT_ID
        constrainParams.endToEnd = LayoutParams.PARENT_ID
        // Top pins only the top edge, Bottom only the bottom edge and Center both; a null position
        // leaves the vertical constraints unset.
        if (position == EffectRequest.Position.Top) {
            constrainParams.topToTop = LayoutParams.PARENT_ID
            constrainParams.bottomToBottom = LayoutParams.UNSET
        } else if (position == EffectRequest.Position.Center) {
            constrainParams.topToTop = LayoutParams.PARENT_ID
            constrainParams.bottomToBottom = LayoutParams.PARENT_ID
        } else if (position == EffectRequest.Position.Bottom) {
            constrainParams.topToTop = LayoutParams.UNSET
            constrainParams.bottomToBottom = LayoutParams.PARENT_ID
        }
        // A resource with a zero dimension is always centred vertically, which overrides the
        // requested position.
        if (effectRes.width == 0 || effectRes.height == 0) {
            constrainParams.topToTop = LayoutParams.PARENT_ID
            constrainParams.bottomToBottom = LayoutParams.PARENT_ID
        }
        addView(view, constrainParams)
    }

    /**
     * Callbacks read currentRequest when they fire rather than capturing it, so they report
     * whichever request is current at that moment.
     */
    private fun attachViewListener(view: ResponseTracker<*>) {
        view.setListener(object : ResponseTracker.ResponseListener {
            override fun onStart(effectRes: EffectRes) {
                if (debugEnabled) {
                }
                playListener?.onFinish(currentRequest, effectRes)
            }

            // Both a normal end and a failure remove the pending timeout, so TimeoutChecker cannot
            // report the same play a second time.
            override fun onSuccess(effectRes: EffectRes) {
                if (debugEnabled) {
                    LogHolder.getLogger().d("EffectPlayerView", "onEnd:: $currentRequest, $effectRes")
                }
                cancelTimeout()
                playListener?.onSuccess(currentRequest, effectRes)
                EffectTracker.trackPlayResult(currentRequest, currentRes, currentOnline, true, "ok")
            }

            override fun onError(e: Throwable, effectRes: EffectRes) {
                if (debugEnabled) {
                    LogHolder.getLogger().d("EffectPlayerView", "onError:: error: ${e.message}, $currentRequest, $effectRes")
                }
                cancelTimeout()
                playListener?.onError(e, currentRequest, effectRes)
                EffectTracker.trackPlayResult(currentRequest, currentRes, currentOnline, false, e.message ?: "")
            }

            override fun onFinish(effectRes: EffectRes) {
                if (debugEnabled) {
                    LogHolder.getLogger().d("EffectPlayerView", "onStart:: $currentRequest, $effectRes")
                }
                playListener?.onStart(currentRequest, effectRes)
            }
        })
    }

    private fun cancelTimeout() {
        removeCallbacks(timeoutChecker)
    }

    /**
     * Each branch attaches the listener before adding and playing the view, so no callback is
     * missed. A resource of any other type adds no view but still sets playing and may schedule a
     * timeout.
     */
    private fun showEffectView(res: EffectRes, position: EffectRequest.Position?) {
        if (debugEnabled) {
            LogHolder.getLogger().d("EffectPlayerView", "showEffectView:: $res")
        }
        playing = true
        when (res) {
            is Mp4EffectResource -> {
                val view = Mp4EffectView(context).apply {
                    setResize(res.isResizable)
                }
                attachViewListener(view)
                addEffectView(view, res, position)
                view.play(res)
                this.currentView = view
            }
            is SvgaResource -> {
                val view = SvgaEffectView(context)
                attachViewListener(view)
                addEffectView(view, res, position)
                view.play(res)
                this.currentView = view
            }
            is YyevaResource -> {
                val view = YYevaView(context)
                attachViewListener(view)
                addEffectView(view, res, position)
                view.play(res)
                this.currentView = view
            }
            is ComposeRes -> {
                val view = ComposeEffectView(context)
                attachViewListener(view)
                addEffectView(view, res, position)
                view.play(res)
                this.currentView = view
            }
            is ImageResource -> {
                val view = ImgEffectView(context)
                attachViewListener(view)
                addEffectView(view, res, position)
                view.play(res)
                this.currentView = view
            }
        }
        scheduleTimeout(AppSettings.getSettings().timeoutMs)
    }

    override fun cancelAll() {
        if (debugEnabled) {
            LogHolder.getLogger().v("EffectPlayerView", "stopEffect:: $currentRequest, effectView:$currentView")
        }
        // The timeout is removed only when a view exists. Without a view, a queued TimeoutChecker
        // does nothing because currentView is null.
        currentView?.let {
            cancelTimeout()
            it.cancel()
            currentView = null
        }
        // currentRes still refers to the previous effect here, so an image whose clear flag is off
        // stays under the next effect's view.
        val res = currentRes
        // Image effects are only removed when they ask to be cleared
        if (res is ImageResource) {
            if (res.clear) {
                removeAllViews()
            }
        } else {
            removeAllViews()
        }
        playing = false
    }

    override fun enqueue(request: EffectRequest) {
        if (debugEnabled) {
            LogHolder.getLogger().i(logTag, "playEffect:: childCount=$childCount, $request, callFrom=${Log.getStackTraceString(Exception())}")
        }
        // Relies on EffectRequest equality. An equal request is not ignored while nothing is
        // playing, and that includes the time while an earlier request is still being resolved.
        if (request == currentRequest && playing) {
            LogHolder.getLogger().e(logTag, "playEffect :: ignored, request = $request")
            return
        }
        if (StringUtils.isBlankOrNull(request.tag)) {
            request.caller = CallerResolver.getCallerClassName(this)
        }
        // The old effect is stopped before resolving, so the area stays empty until the new
        // resource arrives.
        cancelAll()
        // post runs the result on the UI thread, where views may be changed.
        EffectResUtil.getEffectRes(context, request) { res, isOnline ->
            post {
                currentRequest = request
                currentOnline = isOnline
                LogHolder.getLogger().d(logTag, "playEffect:: res: $res, isOnline: $isOnline")
                if (res != null) {
                    currentRes = res
                    res.source = request.source
                    showEffectView(res, request.position)
                } else {
                    LogHolder.getLogger().e(logTag, "playEffect:: request no res $request")
                    // The listener gets a null EffectRes, the miss is recorded as retryable or
                    // not, and playing stays false.
                    playListener?.onError(Throwable("no res"), request, null)
                    if (request.isRetryable) {
                        EffectTracker.trackNoResRetryable(request)
                    } else {
                        EffectTracker.trackNoRes(request)
                    }
                }
            }
        }
    }

    /**
     * Detaching stops the timeout and drops the listener, but the player view and the playing flag
     * stay as they were; release also cancels playback.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTimeout()
        playListener = null
    }

    override fun setListener(listener: ResponseListener?) {
        playListener = listener
    }

    /** Stops what plays and drops the listener, for a screen that goes away. */
    fun release() {
        cancelAll()
        playListener = null
    }

    /**
     * Holds the player weakly so that a queued run does not keep a detached view alive.
     */
    class TimeoutChecker(view: EffectPlayerView) : Runnable {
        private val viewRef = WeakReference<EffectPlayerView>(view)
        private val tag = TimeoutChecker::class.java.simpleName
        override fun run() {
            viewRef.get()?.let {
                if (it.currentView != null) {
                    LogHolder.getLogger().d(tag, "timeOutChecker run ${it.currentRequest}, ${it.currentRes}")
                    // cancelAll runs before the listener is told, so the effect is already removed
                    // when the timeout is reported as a success.
                    it.cancelAll()
                    it.playListener?.onSuccess(it.currentRequest, it.currentRes)
                    EffectTracker.trackPlayResult(it.currentRequest, it.currentRes, it.currentOnline, true, "timeout stop")
                }
            }
        }
    }
}
