/*
 * Moves a ViewPager2 to a page by fake-dragging it with a ValueAnimator for the given duration; if
 * the pager has no size yet or a fake drag cannot begin, it falls back to a smooth setCurrentItem.
 */
package scroll

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.viewpager2.widget.ViewPager2

/** Turns a pager to a page slowly, over durationMs, as the auto-playing banners do. */
class AutoScroller(private val viewPager: ViewPager2, private val durationMs: Long) {
    private var animator: ValueAnimator? = null

    fun scrollTo(item: Int) {
        val count = viewPager.adapter?.itemCount ?: 0
        if (item < 0 || item >= count || item == viewPager.currentItem) return
        val pageSize = if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) viewPager.width else viewPager.height
        // Cancelling the previous animation fires its end listener, which ends that fake drag
        // before a new one begins.
        animator?.cancel()
        if (pageSize == 0 || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(item, true)
            return
        }
        var dragged = 0f
        // Forward moves drag negatively: from page 1 to 3 with 1080 px pages, the value runs from
        // 0 to -2160, and each frame drags only the change since the last frame.
        animator = ValueAnimator.ofFloat(0f, -(item - viewPager.currentItem) * pageSize.toFloat()).apply {
            duration = durationMs
            addUpdateListener {
                val value = it.animatedValue as Float
                if (viewPager.isFakeDragging) viewPager.fakeDragBy(value - dragged)
                dragged = value
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (viewPager.isFakeDragging) viewPager.endFakeDrag()
                }
            })
            start()
        }
    }
}
