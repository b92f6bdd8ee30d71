/*
 * Shows a queue of banners one at a time by switching between two item views inside one inflated
 * pair layout. showNextBanner reads the first banner of the datasource and binds it into the view
 * that is not on screen. It slides that view in over 200 ms while the previous view slides up,
 * starts its marquee after 1 s, and after 4 s reports the banner to the remove listener and calls
 * itself again. The consuming flag keeps only one banner in flight at a time. The coroutine scope
 * exists only while the view is attached to a window.
 */
package com.ixradex.feature.message.conversation.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.conversation.binding.BannerPairBinding
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.cynovo.ixradex.feature.message.base.bean.MessageConfessionBanner
import com.cynovo.ixradex.feature.message.base.view.MarqueeText

class ConversationBannerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Also used as the coroutine name.
     */
    private val tag = "ConversationBannerContainerView"

    /**
     * Created on attach and cancelled and nulled on detach; while it is null, marquee start and
     * banner removal do nothing.
     */
    var scope: CoroutineScope? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds every swap animator started, so detaching can cancel them; it is cleared only on
     * detach.
     */
    private val animators = mutableListOf<ValueAnimator>()
    /**
     * Inflated with attachToParent false because init adds the root itself.
     */
    private val binding: BannerPairBinding by lazy {
        BannerPairBinding.inflate(inflater, this, false)
    }

    /**
     * Only index 0 is ever read, and this view never removes items from the list.
     */
    private var datasource: List<MessageConfessionBanner>? = null
    private var removeListener: RemoveItemListener? = null

    /**
     * Set when a banner is bound and cleared by its removal coroutine 4 s later, so overlapping
     * showNextBanner calls are ignored.
     */
    private var consuming = false
    /**
     * Null before the first banner; decides which of the two views receives the next banner.
     */
    var currentItem: ConversationBannerItemView? = null

    init {
        addView(binding.root)
    }

    fun setDatasource(list: List<MessageConfessionBanner>) {
        this.datasource = list
    }

    fun setOnRemoveItemListener(removeListener: RemoveItemListener?) {
        this.removeListener = removeListener
    }

    /**
     * Example: with height 100 and progress 0.25, inView sits at 75 (rising from below) and view2
     * at -25 (leaving upward).
     */
    private fun updateTranslation(inView: View, viewHeight: Int, view2: View?, animator: ValueAnimator) {
        val progress = animator.animatedValue as Float
        val inViewTranslationY = viewHeight * (1f - progress)
        val view2TranslationY = -viewHeight * progress

        inView.translationY = inViewTranslationY
        view2?.translationY = view2TranslationY
    }

    /**
     * view2View and marqueeTextView are null for the first banner, when there is no outgoing view.
     */
    fun animateSwap(inView: View, view2View: View?, marqueeTextView: MarqueeText?) {
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 200
            interpolator = LinearInterpolator()
        }
        // Height is read once, so every frame and the end position use the same slide distance.
        val viewHeight = height

        animator.addUpdateListener { animation ->
            updateTranslation(inView, viewHeight, view2View, animation)
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Stops the outgoing text from scrolling and drops its listener before it slides
                // away.
                marqueeTextView?.isSelected = false
                marqueeTextView?.setOnMarqueeFirstCompleteListener(null)
                inView.visibility = View.VISIBLE
                view2View?.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {

            }
        })
        // A second listener on the same animator, used only for the end state.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Snaps to the final positions: the incoming view at rest and the outgoing view
                // one full height above.
                inView.translationY = 0f
                view2View?.translationY = -viewHeight.toFloat()
                inView.visibility = View.VISIBLE
                view2View?.visibility = View.VISIBLE
            }
            override fun onAnimationCancel(animation: Animator) {

            }
        })
        animator.start()
        // Finished animators stay in the list until detach.
        animators.add(animator)
    }

    /**
     * Selecting a marquee text view is what lets it scroll.
     */
    private fun startMarquee(marqueeTextView: MarqueeText) {
        scope?.launch {
            marqueeTextView.isSelected = true
        }
    }

    /**
     * Clears consuming before recursing so showNextBanner is not blocked. The listener receives
     * the datasource size as it is at that moment.
     */
    private fun removeBanner(banner: MessageConfessionBanner) {
        scope?.launch {
            consuming = false
            removeListener?.onItemRemoved(banner, datasource?.size ?: 0)
            showNextBanner()
        }
    }

    fun showNextBanner() {
        if (consuming) return

        val banner = datasource?.getOrNull(0)
        // An unset or empty datasource shows nothing and leaves consuming false, so a later call
        // can still start the cycle.
        if (banner == null) return

        consuming = true
        val prev = currentItem
        // Captured before the new banner is bound, so the outgoing text can be stopped during the
        // swap.
        val prevText = prev?.getBannerText()
        // The two banner views take turns: the next banner goes into the one not currently shown
        val next = when (prev) {
            binding.topBanner -> binding.bottomBanner
            binding.bottomBanner -> binding.topBanner
            else -> binding.topBanner
        }
        currentItem = next
        next.bindBanner(banner)
        val nextText = next.getBannerText()
        // Timeline from this call: swap 0–200 ms, marquee at 1 s, removal and the next banner at 4
        // s.
        postDelayed({
            startMarquee(nextText)
        }, 1000)
        postDelayed({
            removeBanner(banner)
        }, 4000)
        // On the first call prev is null and the top banner slides in from below alone.
        animateSwap(next, prev, prevText)
    }

    override fun onAttachedToWindow() {
        // Main dispatcher so that launched blocks touch views on the UI thread; a new scope is
        // made on each attach.
        scope = CoroutineScope(Dispatchers.Main + CoroutineName(tag))
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // Callbacks already queued with postDelayed are not removed here.
        scope?.cancel()
        scope = null
        // 停止所有动画
        animators.forEach { animator ->
            animator.removeAllListeners()
            animator.removeAllUpdateListeners()
            animator.cancel()
        }
        animators.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Called about 4 s after each banner is shown.
     */
    fun interface RemoveItemListener {
        fun onItemRemoved(banner: MessageConfessionBanner, currentSize: Int)
    }
}
