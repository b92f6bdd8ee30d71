/*
 * Shows a gift icon with an "xN" counter and a circular progress sweep, and sends that gift
 * repeatedly while the left image is held down. showGift raises the counter when the gift id
 * repeats, restarts the sweep timer and schedules reset after the given duration. reset hides the
 * view, clears the gift and count, and reports onCancel. Holding the image runs an Rx interval
 * whose emissions call onSend with whatever gift is current at that moment. Detaching from the
 * window stops the interval and resets.
 */
package com.obrovan.gift_panel.quadelio.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import app.image.ImageLoader
import io.reactivex.disposables.Disposable
import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import gift.databinding.GiftProgressBinding
import giftres.GiftAnim
import lifecycle.isValidContext
import io.reactivex.Observable as DataObservable
import io.reactivex.Observer as DataObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@SuppressLint("ClickableViewAccessibility")
class LongPressGiftRepeatSendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without a parent in init and then attached with addView, so it is non-null after
     * construction; the `!!` uses below rely on that.
     */
    private var binding: GiftProgressBinding? = null
    private var countDownTimer: CountDownTimer? = null
    private var inAnimation: Animation? = null
    private var outAnimation: Animation? = null

    private var disposable: Disposable? = null

    var listener: GiftRepeatSendListener? = null

    private var handler: Handler? = null
    private var gift: Gift? = null
    private var repeatCount = 0


    /**
     * Does nothing while the context is invalid or the binding is missing. It leaves the send
     * interval running, but with gift cleared its emissions no longer call onSend.
     */
    fun reset() {
        if (context.isValidContext()) {
            binding?.let {
                gift = null
                repeatCount = 0
                handler?.removeCallbacksAndMessages(null)
                countDownTimer?.cancel()
                it.progressBar.progress = 0f
                visibility = View.GONE
                listener?.onCancel()
            }
        }
    }


    init {
        if (binding == null) {
            binding = GiftProgressBinding.inflate(LayoutInflater.from(context))
            inAnimation = AnimationUtils.loadAnimation(context, GiftAnim.progressAnim)
            outAnimation = AnimationUtils.loadAnimation(context, GiftAnim.numberAnim)
        }

        // Returning true consumes every event. Down starts sending, and up or cancel stops it.
        binding!!.imageLeft.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    scheduleSend()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (v != binding?.imageLeft) {
                        cancelPendingSend()
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    cancelPendingSend()
                }
            }
            true
        }

        if (handler == null) {
            handler = Handler()
        }

        addView(binding?.root)
    }

    private fun isSameGift(gift: Gift): Boolean = this.gift?.id == gift.id

    /**
     * Ticks every 30 ms over durationMs - 500, so the sweep completes half a second before the
     * delayed reset hides the view.
     */
    inner class GiftProgressTimer(private val duration: Long, millisInFuture: Long) : CountDownTimer(millisInFuture, 30) {

        /**
         * With duration 3000 the span is 2500 ms, and at 1250 ms remaining the sweep is (2500 -
         * 1250) * 360 / 2500 = 180 degrees. The math is Long, so the fraction truncates before
         * toFloat.
         */
        override fun onTick(millisUntilFinished: Long) {
            // Sweep angle of the elapsed part of the countdown
            val degree = ((duration - 500 - millisUntilFinished) * 360 / (duration - 500)).toFloat()
            binding!!.progressBar.progress = degree
        }

        override fun onFinish() {
            binding!!.progressBar.progress = 360f
        }
    }

    /**
     * Each call replaces the pending reset with one that fires durationMs from now, and restarts
     * the sweep from 0.
     */
    fun showGift(gift: Gift, durationMs: Long) {
        if (!context.isValidContext()) return
        ImageLoader.loadUrlDrawable(binding?.imageRight, gift.icon)
        if (isSameGift(gift)) {
            repeatCount += 1
        } else {
            repeatCount = 1
            this.gift = gift
        }
        binding?.textValue?.text = "x$repeatCount"
        visibility = View.VISIBLE

        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed({
            reset()
        }, durationMs)

        binding!!.progressBar.progress = 0f

        countDownTimer?.cancel()
        // The timer is built only on the first call, so its span comes from that call's
        // durationMs; later calls restart the same timer.
        if (countDownTimer == null) {
            countDownTimer = GiftProgressTimer(durationMs, durationMs - 500)
        }
        countDownTimer?.start()

        inAnimation?.cancel()
        binding!!.progressBar.startAnimation(inAnimation)

        outAnimation?.cancel()
    }

    interface GiftRepeatSendListener {
        fun onSend(gift: Gift)
        fun onCancel()
    }

    // Sends the current gift repeatedly while the button stays pressed
    private fun scheduleSend() {
        cancelPendingSend()
        // startWith(0L) sends once immediately on press, then every 400 ms. observeOn runs onNext,
        // and so the listener and tracking, on the main thread.
        DataObservable.interval(400L, TimeUnit.MILLISECONDS)
            .startWith(0L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DataObserver<Long> {
                override fun onNext(t: Long) {
                    gift?.let {
                        listener?.onSend(it)
                        trackClick()
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onComplete() {
                }

            })
    }

    private fun cancelPendingSend() {
        disposable?.let { if (!it.isDisposed) it.dispose() }
        disposable = null
    }

    private fun trackClick() {
        SensorsDataAPI.sharedInstance().trackViewAppClick(this)
    }

    /**
     * Stops the interval before reset clears state, so no send runs after the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelPendingSend()
        reset()
    }
}
