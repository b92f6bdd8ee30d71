/*
 * Shows confession banners one at a time from a FIFO queue. Each banner fills the views, slides in
 * from the right edge of the screen and, 1 s later, marks its marquee label selected. When the
 * marquee reports its first full pass, the banner slides out to the left and, after another 1 s,
 * the next queued banner is shown. The bannerShowing flag decides whether a newly queued banner
 * starts at once. The coroutine scope and the tracked animators exist only between attach and
 * detach, and detaching breaks the chain.
 */
package com.pelvinix.ixradex.feature.message.detail.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding4.EffectMarqueeBinding
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.gift.cache.GiftResManager
import app.image.ImageLoader
import com.cynovo.ixradex.feature.message.base.bean.MessageConfessionBanner
import effect.element.EffectFormat
import util.DensityUtils
import java.util.LinkedList
import util.ColorParser
import viewext.onClick
import router.Router
import util.screenWidth
import textformat.TextFormatter

class MessageConfessionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val inflater = LayoutInflater.from(context)
    /**
     * Every animator started here is appended so that onDetachedFromWindow can strip its listeners
     * and cancel it.
     */
    private val animators = LinkedList<ValueAnimator>()
    /**
     * The binding is inflated without attaching, and init then adds its root as the single child.
     */
    private val bindingLazy = lazy { EffectMarqueeBinding.inflate(inflater, this, false) }
    private val binding by bindingLazy

    private val bannerQueue = LinkedList<MessageConfessionBanner>()
    /**
     * This is true from the moment a banner is polled until its leave animation ends. While it is
     * true, enqueueBanner only queues.
     */
    private var bannerShowing = false

    /**
     * A scope exists only while the view is attached. Each delayed step uses scope?.launch, so
     * once the scope is nulled, those steps are skipped.
     */
    private var scope: CoroutineScope? = null

    private val textColor = Color.parseColor("#521213")
    private val defaultColor = Color.parseColor("#FFE666")

    init {
        addView(binding.root)
    }

    /**
     * When idle, the banner is shown immediately. Otherwise it waits until the end of the current
     * leave animation polls it.
     */
    fun enqueueBanner(bean: MessageConfessionBanner) {
        bannerQueue.offer(bean)
        if (!bannerShowing) {
            showNextBanner()
        }
    }

    private fun startEnterAnimation() {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500L
            interpolator = DecelerateInterpolator()
        }
        val b = binding.root
        val width = screenWidth
        animator.addUpdateListener { animate ->
            applySlideIn(b, width, animate)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Snapping to exactly 0 removes any rounding left by the last animation frame.
                b.x = 0f
                scope?.launch {
                    delay(1_000L)
                    binding.marqueeLabel.isSelected = true
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator.start()
        animators.add(animator)
    }

    private fun startLeaveAnimation() {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500L
            interpolator = AccelerateInterpolator()
        }
        val b = binding.root
        val width = screenWidth
        animator.addUpdateListener { animate ->
            applySlideOut(b, width, animate)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // x is reset to 0 after hiding, so the next enter animation starts from a known
                // position.
                binding.root.visibility = GONE
                b.x = 0f
                bannerShowing = false
                // marqueeLabel is deselected straight away, while the next banner appears only
                // after a 1 s gap.
                scope?.launch {
                    binding.marqueeLabel.isSelected = false
                    delay(1_000L)
                    showNextBanner()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator.start()
        animators.add(animator)
    }

    private fun showNextBanner() {
        // When the queue is empty, poll returns null, so the view hides and goes idle until
        // enqueueBanner is called again.
        val banner = bannerQueue.poll()
        if (banner == null) {
            binding.root.visibility = GONE
            bannerShowing = false
            return
        }
        bannerShowing = true
        binding.root.visibility = VISIBLE
        val firstAvatar = banner.firstAvatar
        if (!firstAvatar.isNullOrEmpty()) {
            binding.avatar.visibility = VISIBLE
            ImageLoader.loadUrl(binding.avatar, firstAvatar)
        } else {
            binding.avatar.visibility = GONE
        }
        val secondAvatar = banner.secondAvatar
        if (!secondAvatar.isNullOrEmpty()) {
            binding.image.visibility = VISIBLE
            ImageLoader.loadUrl(binding.image, secondAvatar)
        } else {
            binding.image.visibility = GONE
        }
        // The button needs both hasButton and a non-empty text. If either is missing, stateLabel
        // is hidden.
        if (banner.hasButton && !banner.btnText.isNullOrEmpty()) {
            val btnText = banner.btnText
            val btnTextColor = ColorParser.parseColor(banner.btnTextColor, textColor, "confession banner button text color")
            binding.stateLabel.setTextColor(btnTextColor)
            val color = banner.btnBgColor.orEmpty()
            // The button background is a left-to-right gradient built from btnBgColor. With no
            // entries, it is solid defaultColor. With one entry, it is solid in that colour. With
            // more, each entry is a stop, so for example a red entry followed by a blue entry
            // fades from red to blue. Each entry is parsed with defaultColor as the fallback
            // argument.
            val drawable = when (color.size) {
                0 -> {
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(defaultColor, defaultColor))
                }
                1 -> {
                    val bgColor = ColorParser.parseColor(color[0], defaultColor, "confession banner button background color")
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(bgColor, bgColor))
                }
                else -> {
                    GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        color.map { ColorParser.parseColor(it, defaultColor, "confession banner button background color") }.toIntArray()
                    )
                }
            }
            drawable.cornerRadius = DensityUtils.dpToPx(12).toFloat()
            binding.stateLabel.setBackgroundDrawable(drawable)
            binding.stateLabel.text = btnText
            binding.stateLabel.visibility = VISIBLE
            val root = binding.root
            // The click target is the whole banner root, not just the label. It opens the
            // transparent web view route with the banner's url.
            root.onClick {
                Router.build("/webview/transparent")
                    .withParam("page_url", banner.url)
                    .navigate()
            }
        } else {
            binding.stateLabel.visibility = GONE
        }
        val sequence = TextFormatter.format(banner.content)
        binding.marqueeLabel.text = sequence
        // The listener is set again for each banner. The first completed marquee pass is what
        // starts the leave animation.
        binding.marqueeLabel.setOnMarqueeFirstCompleteListener { l ->
            startLeaveAnimation()
        }

        val effectId = banner.effectId
        // Any effect from the previous banner is cancelled first. With a positive effectId, the
        // gift image is shown as a placeholder in icon, and once the MP4 effect starts, the player
        // becomes visible and the icon is hidden. Otherwise both views are hidden.
        binding.effectPlayer.cancelAll()
        if (effectId > 0) {
            val url = GiftResManager.getGiftImageUrl(effectId.toString())
            ImageLoader.loadUrl(binding.icon, url)
            binding.icon.visibility = VISIBLE
            binding.effectPlayer.playEffect(
                {
                    name = "message_confession_banner.mp4"
                    format = EffectFormat.MP4
                },
                {
                    onStart { request, _ ->
                        binding.effectPlayer.visibility = VISIBLE
                        binding.icon.visibility = INVISIBLE
                    }
                }
            )
        } else {
            binding.effectPlayer.visibility = INVISIBLE
            binding.icon.visibility = INVISIBLE
        }
        startEnterAnimation()
    }

    override fun onAttachedToWindow() {
        // The scope runs on Main because its blocks touch views.
        scope = CoroutineScope(Dispatchers.Main + CoroutineName("MessageConfessionView"))
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        scope?.cancel()
        scope = null
        // Listeners are removed before cancel because cancel ends the animation, and an end
        // callback could otherwise hide views or chain into showNextBanner after detach.
        animators.forEach {
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            it.cancel()
        }
        super.onDetachedFromWindow()
    }

    // Moves the view from x = i towards 0 as the animation progresses
    private fun applySlideIn(targetView: ConstraintLayout, i: Int, animate: ValueAnimator) {
        val progress = animate.animatedValue as Float
        // With a width of 1080 and a progress of 0.5, x becomes 540. At progress 1, x becomes 0.
        targetView.x = i * (1f - progress)
    }

    // Moves the view from 0 towards x = -i as the animation progresses
    private fun applySlideOut(targetView: ConstraintLayout, i: Int, animate: ValueAnimator) {
        val progress = animate.animatedValue as Float
        // With a width of 1080 and a progress of 0.5, x becomes -540. At progress 1, the view sits
        // fully off the left edge.
        targetView.x = -i * progress
    }
}
