/*
 * Shows a popup card for one member (name, avatar, an age badge styled by gender, medal icons)
 * that slides up, counts down three seconds and then fades out. show() either inflates and slides
 * in a first card through addPopupView, or, through replaceContent, slides the current card up and
 * out while a new one enters. The card on screen is tracked in currentView and its sibling fields,
 * which are cleared before any exit animation so later calls ignore a card that is already
 * leaving. Every started ViewPropertyAnimator is kept in runningAnimators so reset can cancel it.
 * The countdown coroutine runs in a Main scope that is made on attach and cancelled on detach, and
 * detach also calls reset.
 */
package com.ixradex.feature.live.room.weidget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.image.ImageLoader
import app.image.ImageScaleType
import app.res3.R
import app.ui.binding3.StateFlowBinding

import com.obrovan.core.liveroom.repo.bean.LiveDispatcherUiBean
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import event.TrackEvent

import density.dp

/**
 * 高优媒人的view
 */
class LiveDispatcherView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * One duration is shared by slide-in, slide-out and fade-out.
     */
    private val animDuration = 500L
    /**
     * Animators still in flight; each end action removes its own entry.
     */
    private val runningAnimators = mutableSetOf<ViewPropertyAnimator>()

    /**
     * Non-null only while a card is shown and not yet leaving; show() uses it to choose between a
     * first show and a replacement.
     */
    private var currentView: View? = null
    private var currentBinding: StateFlowBinding? = null
    private var currentBean: LiveDispatcherUiBean? = null

    /**
     * When this is null, startCountDown launches nothing and countDownJob stays null.
     */
    private var scope: CoroutineScope? = null
    private var countDownJob: Job? = null
    private val countDownSeconds = 3
    /**
     * Shared by every countdown; each new countdown resets it to countDownSeconds.
     */
    private var remainingSeconds = 0

    init {
        // Lets a card that is translated above or below during a slide still draw outside this
        // layout's bounds.
        clipChildren = false
        visibility = GONE
    }


    private fun onCountDownFinished() {
        dismiss()
    }

    @SensorsDataInstrumented
    private fun onCloseClick(v: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun cancelAnimators() {
        // The listener is cleared before cancel; withEndAction runnables do not run on cancel, so
        // cancelled cards are left for removeAllViews in reset.
        runningAnimators.forEach {
            it.setListener(null)
            it.cancel()
        }
        runningAnimators.clear()
    }

    private fun animateOutOldView(oldView: View) {
        // Inside the inline runCatching, return exits this method. A card that is no longer a
        // child or has no measured height is skipped. Example: height 120px moves to translationY
        // -120 while fading to alpha 0.
        runCatching {
            if (oldView.parent != this) return
            val height = oldView.height.toFloat()
            if (height <= 0f) return
            val animator = oldView.animate()
                .translationY(-height)
                .alpha(0f)
                .setDuration(animDuration)
            animator.withEndAction { removeOldViewAfterAnimation(oldView, animator) }
            runningAnimators.add(animator)
            animator.start()
        }
    }

    private fun removeOldViewAfterAnimation(
        oldView: View, animator: ViewPropertyAnimator
    ) {
        // Guarded because reset may already have removed every child.
        if (oldView.parent == this) removeView(oldView)
        runningAnimators.remove(animator)
    }

    private fun hideAfterFadeOut(view: View, animator: ViewPropertyAnimator) {
        if (view.parent == this) removeView(view)
        runningAnimators.remove(animator)
        // Hides the whole layout once the fade completes.
        visibility = GONE
    }

    private fun animateInItemView(
        itemView: StateConstraintLayout,
        bean: LiveDispatcherUiBean,
        binding: StateFlowBinding
    ) {
        runCatching {
            // Starts one card-height below its final place (120px → +120) and slides to 0. Alpha
            // goes to 1 here because addPopupView added the card at alpha 0 so it stays hidden
            // until this posted step has a measured height.
            itemView.translationY = itemView.height.toFloat()
            itemView.alpha = 1f
            val animator = itemView.animate().translationY(0f).setDuration(animDuration)
            animator.withEndAction { startCountDownAfterAnimation(bean, binding, animator) }
            runningAnimators.add(animator)
            animator.start()
        }
    }

    private fun startCountDownAfterAnimation(
        bean: LiveDispatcherUiBean, binding: StateFlowBinding, animator: ViewPropertyAnimator
    ) {
        // The countdown begins only after the slide-in ends, not when the card is added.
        startCountDown(bean, binding)
        runningAnimators.remove(animator)
    }

    /**
     * 绑定内容
     */
    fun bindContent(
        binding: StateFlowBinding, bean: LiveDispatcherUiBean
    ) {

        binding.flowContentTextView.text = bean.memberName
        ImageLoader.loadUrlDrawable(binding.imageView, bean.memberAvatar)
        // The label first shows the full countdown value before the coroutine updates it.
        binding.flowLabelTextView.text = countDownSeconds.toString()
        binding.flowItemLayout.contentDescription = "高优用户弹框_关闭"
        // A click anywhere on the card closes it early.
        binding.flowItemLayout.setOnClickListener { onCloseClick(it) }

        val flowLayout = binding.flowLabelLayout
        // The labels are rebuilt from scratch on each bind.
        flowLayout.removeAllViews()
        // Only gender 1 gets the male style; any other value gets the female background and icon.
        val isMale = bean.gender == 1
        //设置背景 年龄 性别
        val ageView = TextView(context).apply {
            text = bean.age.toString()
            textSize = 10f
            setTextColor(Color.parseColor("#FFFFFF"))
            setBackgroundResource(if (isMale) R.drawable.bg_male else R.drawable.bg_female)

            val iconRes = if (isMale) R.drawable.icon_male else R.drawable.icon_female
            ContextCompat.getDrawable(context, iconRes)?.apply {
                setBounds(0, 0, 10.dp(), 10.dp()) // 设置性别图标大小
                setCompoundDrawables(this, null, null, null)
                compoundDrawablePadding = 2.dp() // 设置图标和文字之间的间距
            }

            setPadding(4.dp(), 0, 6.dp(), 0)
            gravity = Gravity.CENTER

            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 16.dp()
            ).apply {
                setMargins(0.dp(), 0.dp(), 0, 0)
            }
        }

        flowLayout.addView(ageView)


        // A null medal list adds no icons. Each medal is 16dp tall with a 5dp left gap.
        bean.medalUrls?.forEach { medal ->
            val newView = ImageView(context)

            newView.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 16.dp()
            ).apply {
                setMargins(5.dp(), 0.dp(), 0, 0)
            }
            ImageLoader.loadUrlDrawable(newView, medal, scaleType = ImageScaleType.AUTO)
            flowLayout.addView(newView)
        }


    }


    /**
     * Removes every child at once, including cards in mid-animation, and hides the layout without
     * a fade.
     */
    fun reset() {
        countDownJob?.cancel()
        countDownJob = null
        cancelAnimators()
        removeAllViews()
        currentView = null
        currentBinding = null
        currentBean = null
        visibility = GONE
    }

    fun show(bean: LiveDispatcherUiBean) {
        // Covers a call made before attach, when no scope exists yet.
        scope = scope ?: CoroutineScope(Dispatchers.Main)
        if (currentView == null) {
            addPopupView(bean, true)
            if (visibility != VISIBLE) visibility = VISIBLE
        } else {
            replaceContent(bean)
        }
    }


    fun replaceContent(bean: LiveDispatcherUiBean) {
        // Does nothing when no card is showing.
        val oldView = currentView ?: return
        countDownJob?.cancel()
        countDownJob = null
        currentView = null
        currentBinding = null
        currentBean = null

        // Posting delays the slide-out until a layout pass, so the old card has a height to slide
        // by.
        oldView.post { animateOutOldView(oldView) }
        addPopupView(bean, true)
    }

    fun dismiss() {
        countDownJob?.cancel()
        countDownJob = null
        // The fields are cleared before the fade, so a second call during the fade finds no view
        // and sets GONE at once.
        val view = currentView
        currentView = null
        currentBinding = null
        currentBean = null
        if (view != null) {
            val animator = view.animate().alpha(0f).setDuration(animDuration)
            animator.withEndAction { hideAfterFadeOut(view, animator) }
            runningAnimators.add(animator)
            animator.start()
        } else {
            visibility = GONE
        }
    }

    fun addPopupView(bean: LiveDispatcherUiBean, ifAnim: Boolean) {
        // attachToParent is false so the constraint params below apply; the card fills the width
        // and is pinned to the top.
        val binding = StateFlowBinding.inflate(LayoutInflater.from(context), this, false)
        bindContent(binding, bean)
        val view = binding.root
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        ).apply {
            leftToLeft = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            rightToRight = LayoutParams.PARENT_ID
        }
        if (ifAnim) {
            // Kept invisible until animateInItemView runs after layout.
            view.alpha = 0f
            addView(view, layoutParams)
        } else {
            addView(view, layoutParams) // 将 View 添加到布局中
        }

        // An exposure event is tracked for every card added, including replacements.
        TrackEvent("PopupExpose", false, false).setString("popup_type", "高优用户弹框")
            .let { SensorsDataAPI.sharedInstance().track(it.getName(), it.getProperties()) }

        currentView = view
        currentBinding = binding
        currentBean = bean
        if (ifAnim) {
            // The slide-in is posted so the card has been measured first.
            view.post { animateInItemView(view, bean, binding) }
        } else {
            startCountDown(bean, binding)
        }
    }


    fun startCountDown(bean: LiveDispatcherUiBean, binding: StateFlowBinding) {
        remainingSeconds = countDownSeconds
        // Trace: 3 is shown, after 1s 2, after 2s 1; after 3s it reaches 0, which is not shown,
        // the loop exits and the card is dismissed. Cancelling the job makes delay throw, so a
        // cancelled countdown never dismisses.
        countDownJob = scope?.launch {
            binding.flowLabelTextView.text = remainingSeconds.toString()
            while (remainingSeconds > 0 && isActive) {
                delay(1000)
                remainingSeconds -= 1
                if (remainingSeconds > 0) {   // 还大于0才显示，等于0走 finished
                    binding.flowLabelTextView.text = remainingSeconds.toString()
                }

            }

            if (isActive) {
                onCountDownFinished()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh scope on each attach replaces the one show() may have made.
        scope = CoroutineScope(Dispatchers.Main)
    }

    override fun onDetachedFromWindow() {
        // The scope is cancelled before reset so no countdown can fire during teardown.
        scope?.cancel();scope = null;reset()
        super.onDetachedFromWindow()
    }


}
