/*
 * Shows a dialog that cannot be cancelled and counts down from 180, rewriting a text on each tick
 * it receives. When the count reaches zero, it stops the timer, calls the listener's onTimeout and
 * dismisses itself if its activity is still alive. onCreate inflates the view once and starts the
 * countdown. The close button instead stops the timer, calls onCancelled and dismisses. The
 * subscription handle lives in disposable, so each restart or exit releases the previous one.
 */
package com.ixradex.feature.live.room.ui

import databinding.LiveNoFaceTipBinding as GiftTabConfig

import XA.g_2
import XA.l_2

import aB.b_2

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.obrovan.core.uikit.component.UiKitBaseDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class LiveNoFaceTipDialog(context: Activity) : UiKitBaseDialog(context) {

    /**
     * Held weakly so the dialog does not keep the activity reachable; dismissIfActive reads it
     * before dismissing.
     */
    private var activityRef = WeakReference(context)
    /**
     * Handle received in onSubscribe; null when no countdown has been started or after
     * disposeTimer ran.
     */
    private var disposable: b_2? = null
    private val countdownSeconds = 180L

    private var binding: GiftTabConfig? = null

    /**
     * Back press and outside touch cannot close it, leaving the close button and the timeout
     * branch as the exits offered here.
     */
    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Skips dismiss when the activity is already gone, finishing or destroyed, which can be the
     * state by the time the last tick arrives.
     */
    private fun dismissIfActive() {
        val activity = activityRef.get()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            dismiss()
        }
    }

    private var listener: CountdownListener? = null

    fun setListener(listener: CountdownListener) {
        this.listener = listener
    }

    /**
     * 开始倒计时
     */
    fun startCountdown() {
        // Releases any earlier handle first, so a repeated call does not leave two timers writing
        // the same text.
        disposeTimer()
        g_2.t(1, TimeUnit.SECONDS)
            .G(qB.a_2.b())
            .x(ZA.a_2.a())
            .a(object : l_2<Long> {
                override fun onSubscribe(d: b_2) {
                    disposable = d

                    // Shows the full 180 before any tick has arrived.
                    binding?.countdownText?.setText("（${countdownSeconds}s）")
                }

                fun tick(tick: Long) {
                    // Tick 0 gives 179 and tick 178 gives 1, so the text runs from 180 down to 1;
                    // tick 179 gives 0 and takes the timeout branch.
                    val remaining = countdownSeconds - tick - 1
                    if (remaining > 0) {
                        val text = "（${remaining}s）"
                        binding?.countdownText?.setText(text)
                    } else {
                        // Stops the timer, then notifies, then dismisses; with no listener set,
                        // the notification is skipped.
                        disposeTimer()
                        listener?.onTimeout()
                        dismissIfActive()
                    }
                }

                override fun onNext(t: Long) {
                    tick(t)
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * 销毁Timer
     */
    private fun disposeTimer() {
        // The field is cleared even when nothing needed disposing, so disposable is null after
        // every call.
        val d = disposable
        if (d != null && !d.c()) {
            d.dispose()
        }
        disposable = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated only once, so a later onCreate on the same instance reuses the existing
        // binding.
        if (binding == null) {
            binding = GiftTabConfig.inflate(getLayoutInflater())
        }
        setContentView(binding!!.getRoot())

        // 启动倒计时
        startCountdown()

        // Stops the timer before reporting onCancelled, then dismisses without the activity check
        // used on timeout.
        binding?.closeButton?.setOnClickListener { v: View? ->
            disposeTimer()
            listener?.onCancelled()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    interface CountdownListener {
        fun onTimeout()
        fun onCancelled()
    }
}
