/*
 * Two modal dialogs for one-to-one live calls when the balance runs low: one counts down and asks
 * the user to cancel or recharge, the other only waits for a confirm tap. In the countdown dialog,
 * show() starts a CountDownTimer. Each tick updates remainingSeconds and redraws the text. When
 * the timer finishes, or after a button tap, the listener is told and the dialog closes. The
 * lifecycle callbacks, which only run while the dialog is registered as an observer, pause the
 * timer in the background and charge the time spent away when the user returns.
 */
package com.ixradex.feature.live.jalredex.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.obrovan.core.uikit.component.UiKitBaseDialog
import util.DensityUtils
import dialogbinding.DialogLive1v1BalanceInsufficientBinding
import app.i18n.ResourceHelper
import liveres.ExceptionLogger
import uikit.refresh.AnimationStyles
import viewclick.setClickListener

/**
 * initialSeconds only seeds remainingSeconds; from then on the countdown reads and writes
 * remainingSeconds alone.
 */
class Live1v1BalanceInsufficientDialog(
    activityContext: Context,
    private val initialSeconds: Int
) : UiKitBaseDialog(activityContext), DefaultLifecycleObserver {

    /**
     * Lazy, so inflation waits until layoutInflater is first used in onCreate.
     */
    private val binding by lazy { DialogLive1v1BalanceInsufficientBinding.inflate(layoutInflater) }

    /**
     * Only onRecharge has no default body, so an implementer may skip cancel and countdown
     * callbacks.
     */
    var listener: Listener? = null
    private var timer: CountDownTimer? = null
    private var remainingSeconds = initialSeconds
    /**
     * Set only when onStop runs while the dialog is visible, so onStart deducts time only for a
     * countdown that was actually paused.
     */
    private var isStoppedWhileShowing = false
    private var stopTimeMillis: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super<UiKitBaseDialog>.onCreate(savedInstanceState)
        window?.setWindowAnimations(AnimationStyles.dialog)
        setContentView(binding.root)
        window?.apply {
            val layoutParams = attributes
            layoutParams.width = DensityUtils.dp(280)
            layoutParams.height = DensityUtils.dp(174)
            attributes = layoutParams
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        initView()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * Cancelling the timer here covers every close path, so onFinish cannot fire for a dialog the
     * user already closed.
     */
    override fun dismiss() {
        resetCountDownTimer()
        super.dismiss()
    }

    interface Listener {
        fun onCancel() {}
        fun onRecharge()
        fun onCountdownFinished() {}
    }

    private fun initView() {
        updateCountDownText()
        binding.btnCancel.setClickListener {
            listener?.onCancel()
            dismiss()
        }
        binding.btnRecharge.setClickListener {
            listener?.onRecharge()
            dismiss()
        }
    }

    /**
     * super.show() runs onCreate on the first show, so the initial text shows initialSeconds
     * before the timer starts; a later show resumes from whatever remainingSeconds holds.
     */
    override fun show() {
        super.show()
        startCountDownTimer()
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        // 从后台回来时扣除停留在后台的时间
        if (isStoppedWhileShowing && isShowing) {
            val millis = System.currentTimeMillis() - stopTimeMillis
            // Integer division drops partial seconds: 3,700 ms away removes 3 seconds, so 10 left
            // becomes 7 and the timer restarts from 7.
            val seconds = (millis / 1000).toInt()
            remainingSeconds = maxOf(0, remainingSeconds - seconds)
            if (remainingSeconds > 0) {
                startCountDownTimer()
            } else {
                // Away longer than the time left, for example 12 s with 10 left, clamps to 0 and
                // ends the dialog at once, as onFinish would.
                listener?.onCountdownFinished()
                dismiss()
            }
            isStoppedWhileShowing = false
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        if (isShowing) {
            isStoppedWhileShowing = true
            stopTimeMillis = System.currentTimeMillis()
            // The timer is cancelled, not paused; onStart builds a new one from remainingSeconds.
            resetCountDownTimer()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        resetCountDownTimer()
    }

    private fun startCountDownTimer() {
        resetCountDownTimer()
        // A new timer is created on every start, so remainingSeconds must already hold the seconds
        // still to run.
        timer = object : CountDownTimer(remainingSeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Truncates like onStart, so 9,500 ms left shows 9.
                remainingSeconds = (millisUntilFinished / 1000).toInt()
                updateCountDownText()
            }

            override fun onFinish() {
                listener?.onCountdownFinished()
                dismiss()
            }
        }.also { it.start() }
    }

    private fun resetCountDownTimer() {
        timer?.cancel()
        timer = null
    }

    private fun updateCountDownText() {
        val text: String = ResourceHelper.getFormattedString(
            context, ExceptionLogger.countdownFormat, remainingSeconds.toString(),
        )
        binding.countText.text = text
    }
}
