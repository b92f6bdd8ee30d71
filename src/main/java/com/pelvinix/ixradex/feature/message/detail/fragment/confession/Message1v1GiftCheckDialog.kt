/*
 * Shows a dialog card that pairs two avatars and nicknames with a confession time and text, all
 * passed as fragment arguments. show() packs the six strings into a Bundle and shows the dialog,
 * unless the manager is missing or its state is already saved; the getters read the strings back.
 * onViewCreated fills the views, logs the values and starts an endless pulse animation, which
 * onDestroyView cancels. onStart makes the window transparent and full width, and blocks closing
 * by an outside tap.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment.confession

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.binding4.ImageTextCardBinding
import util.dp2px
import app.image.ImageLoader
import app.logging2.AppLogger
import viewext.onClick

class Message1v1GiftCheckDialog : DialogFragment() {

    companion object {
        /**
         * Serves both as the fragment tag in show() and as the log tag.
         */
        private const val TAG = "Message1v1GiftCheckDialog"
        /**
         * Argument keys; each one is written in show() and read by the matching getter below.
         */
        private const val KEY_AVATAR_LEFT = "key_avatar_left"
        private const val KEY_AVATAR_RIGHT = "key_avatar_right"
        private const val KEY_NICK_LEFT = "key_nick_left"
        private const val KEY_NICK_RIGHT = "key_nick_right"
        private const val KEY_CONFESSION_TIME = "key_confession_time"
        private const val KEY_CONFESSION_CONTENT = "key_confession_content"
        fun show(
            fragment: FragmentManager?,
            avatarLeft: String, avatarRight: String,
            nickLeft: String, nickRight: String,
            confessionTime: String, confessionContent: String
        ) {
            // Nothing is shown when there is no manager or when its state is saved.
            if (null == fragment || fragment.isStateSaved) {
                return
            }
            // Arguments are set before show() so the getters can read them once the view is
            // created.
            Message1v1GiftCheckDialog().apply {
                this.arguments = Bundle().apply {
                    this.putString(KEY_AVATAR_LEFT, avatarLeft)
                    this.putString(KEY_AVATAR_RIGHT, avatarRight)
                    this.putString(KEY_NICK_LEFT, nickLeft)
                    this.putString(KEY_NICK_RIGHT, nickRight)
                    this.putString(KEY_CONFESSION_TIME, confessionTime)
                    this.putString(KEY_CONFESSION_CONTENT, confessionContent)
                }
                show(fragment, TAG)
            }
        }
    }

    // 2. 使用 ViewBinding
    private var _binding: ImageTextCardBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * These getters read the arguments on every access, and they return null if the dialog was
     * created without show().
     */
    private val avatarLeft: String? get() = arguments?.getString(KEY_AVATAR_LEFT)
    private val avatarRight: String? get() = arguments?.getString(KEY_AVATAR_RIGHT)
    private val nickLeft: String? get() = arguments?.getString(KEY_NICK_LEFT)
    private val nickRight: String? get() = arguments?.getString(KEY_NICK_RIGHT)
    private val confessionTime: String? get() = arguments?.getString(KEY_CONFESSION_TIME)
    private val confessionContent: String? get() = arguments?.getString(KEY_CONFESSION_CONTENT)

    // 3. 动画管理集合
    private val animators = mutableListOf<ValueAnimator>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ImageTextCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Listeners are removed before cancel, so no update callback reaches the binding after it
        // is set to null.
        animators.forEach { it.run { removeAllListeners(); removeAllUpdateListeners(); cancel() } }
        animators.clear()
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window size and background are applied here, each time the dialog starts.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.let {
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
        // Taps outside the card do not close it; the two close icons below do.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImageLoader.loadUrlDrawable(binding.imageFirst, avatarLeft)
        ImageLoader.loadUrlDrawable(binding.imageSecond, avatarRight)
        binding.labelThird.text = nickLeft
        binding.labelFourth.text = nickRight
        binding.labelFirst.text = confessionTime
        binding.labelSecond.text = confessionContent

        // Logs all six argument values at info level each time the view is created.
        AppLogger.get().i(TAG, "avatarLeft :: $avatarLeft ,avatarRight :: $avatarRight ,nickLeft :: $nickLeft ,nickRight :: $nickRight ,confessionTime :: $confessionTime ,confessionContent :: $confessionContent")

        // Both icons dismiss with state loss allowed, so a tap after the state is saved does not
        // throw.
        binding.iconSecond.onClick { dismissAllowingStateLoss() }

        binding.iconThird.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // 6. 启动背景动画
        startBackgroundAnimator()
    }

    private fun startBackgroundAnimator() {
        // Scale runs from 0.9 to 1.1 over 1000 ms and then back, forever. With the linear
        // interpolator the value is 1.0 at 500 ms.
        ValueAnimator.ofFloat(0.9f, 1.1f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            // The pivot is half of 572 dp converted to pixels, so the scaling grows and shrinks
            // around that point on both axes.
            binding.iconFourth.pivotX = 572.dp2px / 2f
            binding.iconFourth.pivotY = 572.dp2px / 2f
            // The same animated value drives scaleX and scaleY, so the icon keeps its proportions.
            addUpdateListener { binding.iconFourth.apply { scaleX = it.animatedValue as Float;scaleY = it.animatedValue as Float } }
            start()
            // It is kept in animators so onDestroyView can stop it; with INFINITE repeat it would
            // otherwise never end.
            animators.add(this)
        }
    }
}
