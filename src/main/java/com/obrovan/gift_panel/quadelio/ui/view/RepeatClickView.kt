/*
 * Shows a tappable icon with a digit-image counter and a linear progress sweep for repeated
 * clicks. showCount inflates the layout on first use, adds to the counter, restarts the sweep
 * timer and animations, and schedules reset after the given duration. reset hides the view, zeroes
 * the counter and calls onReset. Taps on the icon pass through a 300 ms single-click filter before
 * reaching the listener's onClick.
 */
package com.obrovan.gift_panel.quadelio.ui.view

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import click.SingleClickListener
import gift.databinding.GiftProgressLinearBinding
import giftres.GiftAnim
import lifecycle.isValidContext
import number.GiftNumberViews

class RepeatClickView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val tag = RepeatClickView::class.java.simpleName

    private var binding: GiftProgressLinearBinding? = null

    var listener: RepeatClickListener? = null

    private var handler: Handler? = null
    private var repeatCount = 0

    internal var countDownTimer: CountDownTimer? = null
    private var inAnimation: Animation? = null
    private var outAnimation: Animation? = null
    private var pulseAnimation: Animation? = null


    /**
     * Before the first showCount the binding is null, so this does nothing and onReset is not
     * called.
     */
    fun reset() {
        if (context.isValidContext()) {
            binding?.let {
                handler?.removeCallbacksAndMessages(null)
                repeatCount = 0
                countDownTimer?.cancel()
                it.progressBar.progress = 0f
                visibility = View.GONE
                listener?.onReset()
            }
        }
    }

    /**
     * Forwards to the listener of the view it was given rather than the enclosing one. The two are
     * the same, because inflateBinding passes this.
     */
    inner class DelayedClickListener(private val repeatView: RepeatClickView
    ) : SingleClickListener(300L) {
        override fun onSingleClick(view: View?) {
            repeatView.listener?.onClick()
        }

    }

    /**
     * The guard loads the layout and the animations only once, with the binding attached to this
     * view. The click listener is set again on every call.
     */
    private fun inflateBinding() {
        if (binding == null) {
            binding = GiftProgressLinearBinding.inflate(LayoutInflater.from(context), this, true)
            inAnimation = AnimationUtils.loadAnimation(context, GiftAnim.iconAnim)
            outAnimation = AnimationUtils.loadAnimation(context, GiftAnim.progressAnim)
            pulseAnimation = AnimationUtils.loadAnimation(context, GiftAnim.numberAnim)
        }
        binding!!.imageIcon.setOnClickListener(DelayedClickListener(this))
        if (handler == null) {
            handler = Handler()
        }
    }

    /**
     * With duration 2000 the span is 1500 ms, and 750 ms remaining gives (1500 - 750) * 360 / 1500
     * = 180 degrees. The sweep reaches 360 half a second before the reset.
     */
    inner class RepeatProgressTimer(private val duration: Long, millisInFuture: Long) : CountDownTimer(millisInFuture, 30) {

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
     * needShow is added to the running count, so calls with 1 and then 2 before the reset show 3.
     * A value of 0 is ignored entirely.
     */
    fun showCount(needShow: Int, durationMs: Long) {
        if (context.isValidContext() && needShow != 0) {
            inflateBinding()

            visibility = View.VISIBLE
            repeatCount += needShow

            handler?.removeCallbacksAndMessages(null)
            handler?.postDelayed({ reset() }, durationMs)

            binding!!.progressBar.progress = 0f

            countDownTimer?.cancel()
            // Built on the first call only, so later calls restart a timer that keeps the first
            // call's span.
            if (countDownTimer == null) {
                countDownTimer = RepeatProgressTimer(durationMs, durationMs - 500)
            }
            countDownTimer?.start()

            inAnimation?.cancel()
            outAnimation?.cancel()

            binding!!.imageIcon.startAnimation(inAnimation)
            binding!!.progressBar.startAnimation(outAnimation)

            val imageViewList = GiftNumberViews.createDigitViews(repeatCount, context, GiftNumberViews.NumberColor.YELLOW, 9)
            // Old digit views are removed before the new ones are added, so the container shows
            // only the current count.
            binding!!.linearContainer.removeAllViews()
            for (imageView in imageViewList) {
                binding!!.linearContainer.addView(imageView)
            }
            pulseAnimation?.cancel()
            binding!!.linearContainer.startAnimation(pulseAnimation)

        }
    }

    interface RepeatClickListener {
        fun onClick()
        fun onReset()
    }
}
