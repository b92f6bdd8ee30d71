/*
 * A ConstraintLayout the user can drag inside its parent, which snaps sideways on release and
 * animates its own width between a wider and a collapsed state. Touch events move the view by
 * finger delta and clamp it to the parent, then on lift the view slides to an edge according to
 * the releaseState and stickSide attributes. Width changes follow a fixed order: expand() sets
 * foldPending, fold() schedules foldRunnable two seconds later on the main-thread handler, and
 * startPendingFold() plays the fold animation and clears the flag. Detaching cancels the handler
 * callbacks and all three animators.
 */
package com.pelvinix.ixradex.feature.home.recommend.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.obrovan.core.uikit.view.UiKitFloatConstraintLayout
import uikit.R
import uikit.refresh.UiKitLoggers as UiKitLog
import util.DensityUtils
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class FloatConstraintLayout
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyle) {
        // Finger position at ACTION_DOWN, in the view's own coordinates. It is not updated during
        // a drag because the view moves along with the finger, so later event.x/event.y are
        // measured from the same anchor.
        private var downX = 0f
        private var downY = 0f
        // Stays true until the finger travels past the drag threshold; ACTION_UP uses it to decide
        // whether to call performClick().
        var isClick = false
        private val animDuration = 250L
        // Created on the first expand() call and reused afterwards, so the widths it animates
        // between are the ones captured at that first call.
        var expandAnimator: ValueAnimator? = null
        var foldAnimator: ValueAnimator? = null
        // Lower bound on width for both width animators, and the end width of the fold animation.
        private var collapsedWidth: Int = 0
        // Called when the fold animation ends; onExpand is called when the expand animation ends.
        var onFold: (() -> Unit)? = null
        var onExpand: (() -> Unit)? = null
        // When false, both drag margins read as 0 and clamping and snapping ignore the layout
        // margins.
        private var isDragEnabled = true

        // 0: release to the stick side, 2: release to the nearer side
        private var releaseState = 0

        // 1: stick to the right edge, otherwise to the left
        private var stickSide = 1

        // One shared 100 ms animator for both release snaps; each snap swaps in a fresh update
        // listener before starting it.
        private val slideAnimator: ValueAnimator =
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 100
                interpolator = AccelerateInterpolator()
            }

        private val handler = Handler(Looper.getMainLooper())

        companion object {
            private val TAG = UiKitFloatConstraintLayout::class.java.simpleName
        }

        // Posted by fold() with a two-second delay; expand(), fold() and onDetachedFromWindow()
        // all drop it by clearing every handler callback.
        private val foldRunnable =
            Runnable {
                startPendingFold()
            }

        // Attribute values fall back to the field defaults (0 and 1) when not set, and the
        // TypedArray is recycled once read.
        init {
            context.obtainStyledAttributes(attrs, R.styleable.UiKitFloat).apply {
                releaseState = getInt(R.styleable.UiKitFloat_releaseState, releaseState)
                stickSide = getInt(R.styleable.UiKitFloat_stickSide, stickSide)
                UiKitLog.logger.d("UiKitFloat", "releaseState = $releaseState")
                recycle()
            }
            collapsedWidth = DensityUtils.dp(150)
            isDragEnabled = true
        }

        // ACTION_DOWN returns true early so this view receives the rest of the gesture; MOVE and
        // UP fall through to super.onTouchEvent.
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isClick = true
                    downX = event.x
                    downY = event.y
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val currentX = event.x
                    val currentY = event.y
                    // Small jitter under the threshold is still treated as a tap, so x/y do not
                    // change.
                    if (isDragged(currentX, currentY)) {
                        isClick = false
                        parent?.let { p ->
                            val parentView = p as ViewGroup
                            // Moves by the offset from the down point; clamping right after keeps
                            // the view inside the parent on every frame.
                            x += currentX - downX
                            y += currentY - downY
                            clampToParent(parentView)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Only states 0 and 2 snap; any other releaseState leaves the view where the
                    // finger lifted it.
                    when (releaseState) {
                        0 -> {
                            snapToEnd()
                        }
                        2 -> {
                            snapToNearestSide()
                        }
                    }
                    if (isClick) {
                        performClick()
                    }
                }
            }
            return super.onTouchEvent(event)
        }

        // Keeps x between the start margin and parentWidth minus the end margin minus width, with
        // the margins swapped in RTL, and keeps y within the parent height. Example LTR: parent
        // 1080, width 300, marginEnd 20 gives a largest x of 760.
        private fun clampToParent(parentView: ViewGroup) {
            if (isLayoutLtr()) {
                if (x < getDragMarginStart()) {
                    x = getDragMarginStart().toFloat()
                }
                if (x + width + getDragMarginEnd() > getParentWidth()) {
                    x = (getParentWidth() - getDragMarginEnd() - width).toFloat()
                }
            } else {
                if (x < getDragMarginEnd()) {
                    x = getDragMarginEnd().toFloat()
                }
                if (x + width + getDragMarginStart() > getParentWidth()) {
                    x = (getParentWidth() - width - getDragMarginStart()).toFloat()
                }
            }
            // Vertical bounds ignore margins and use the parent's height directly.
            if (y < 0) y = 0f
            if (y + height > parentView.height) y = (parentView.height - height).toFloat()
        }

        /**
         * 判断当前布局是否为从左到右（LTR）。
         */
        private fun isLayoutLtr(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR

        // Returns 0 when there is no ViewGroup parent, which makes the clamp and snap targets
        // collapse toward the left edge.
        private fun getParentWidth(): Int = (parent as? ViewGroup)?.width ?: 0

        // Reads marginStart only when dragging is enabled and the layout params carry margins,
        // otherwise 0; getDragMarginEnd does the same for marginEnd.
        private fun getDragMarginStart(): Int = if (isDragEnabled && layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).marginStart else 0

        private fun getDragMarginEnd(): Int = if (isDragEnabled && layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).marginEnd else 0

        private fun isDragged(
            eventX: Float,
            eventY: Float,
        ): Boolean {
            // Straight-line distance threshold of 20 px, strictly greater: dx 12, dy 16 gives
            // exactly 20 and still counts as a click.
            return sqrt(abs(eventX - downX).toDouble().pow(2.0) + abs(eventY - downY).toDouble().pow(2.0)) > 20.0
        }

        // Does nothing while a fold is pending or the expand animation is running. Otherwise it
        // plays the width animation, marks a fold as pending and cancels any scheduled fold.
        fun expand() {
            if (!foldPending && (expandAnimator == null || !expandAnimator!!.isRunning)) {
                if (expandAnimator == null) {
                    expandAnimator =
                        ValueAnimator.ofFloat(0f, 1f).apply {
                            duration = animDuration
                            interpolator = DecelerateInterpolator()
                            // Captured once at creation, so each frame sets width to initialWidth
                            // minus widthDiff times the fraction, never below collapsedWidth.
                            // Example: width 600, height 200, collapsedWidth 450 gives 500 at a
                            // quarter and 450 from halfway on.
                            val widthDiff = width - height
                            val initialWidth = width
                            addUpdateListener {
                                val layoutParams = this@FloatConstraintLayout.layoutParams
                                layoutParams.width = max(collapsedWidth, initialWidth - (widthDiff * animatedFraction).toInt())
                                // Resets any translation on each frame so the width change is not
                                // offset.
                                translationX = 0f
                                this@FloatConstraintLayout.layoutParams = layoutParams
                            }
                            addListener(
                                object : Animator.AnimatorListener {
                                    override fun onAnimationStart(animation: Animator) {}

                                    override fun onAnimationEnd(animation: Animator) {
                                        onExpand?.invoke()
                                    }

                                    override fun onAnimationCancel(animation: Animator) {}

                                    override fun onAnimationRepeat(animation: Animator) {}
                                },
                            )
                        }
                }
                // Set before starting so a second expand() is rejected and a later fold() is
                // accepted.
                foldPending = true
                expandAnimator?.start()
                handler.removeCallbacksAndMessages(null)
            }
        }

        // Only acts after expand() has set foldPending, and not while folding. Each call restarts
        // the two-second timer, so repeated calls keep postponing the fold.
        fun fold() {
            if (!foldPending || foldAnimator != null && foldAnimator!!.isRunning) return
            if (foldAnimator == null) {
                foldAnimator =
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = animDuration
                        interpolator = DecelerateInterpolator()
                        // The fold runs from the width seen at the first fold() call down to
                        // collapsedWidth, again floored at collapsedWidth.
                        val targetWidthDiff = collapsedWidth - width
                        val initialWidth = width
                        addUpdateListener {
                            val layoutParams = this@FloatConstraintLayout.layoutParams
                            layoutParams.width = max(collapsedWidth, initialWidth + (targetWidthDiff * animatedFraction).toInt())
                            translationX = 0f
                            this@FloatConstraintLayout.layoutParams = layoutParams
                        }
                        addListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    onFold?.invoke()
                                }

                                override fun onAnimationCancel(animation: Animator) {
                                }

                                override fun onAnimationRepeat(animation: Animator) {
                                }
                            },
                        )
                    }
            }
            // Clearing first means only one foldRunnable is ever queued.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(foldRunnable, 2000L)
        }

        // With stickSide 1 the final x is parentWidth minus width minus marginEnd. Otherwise the
        // final x is marginEnd; the end margin is used on both sides. Example: parent 1080, width
        // 300, marginEnd 20, x 400 gives translateX 360 and final x 760.
        private fun snapToEnd() {
            val targetX =
                if (stickSide == 1) {
                    getParentWidth().toFloat()
                } else {
                    getDragMarginEnd().toFloat()
                }
            val currentX =
                if (stickSide == 1) {
                    x + width + getDragMarginEnd()
                } else {
                    x
                }
            val translateX = targetX - currentX
            UiKitLog.logger.v(
                TAG,
                "release2End :: stickSide = $stickSide, x = $x, translateX = $translateX, dragMarginEnd = ${getDragMarginEnd()}",
            )
            // Each frame is computed from this fixed start rather than the current x, so the slide
            // lands exactly on the target.
            val startX = x
            slideAnimator.apply {
                // Clearing old listeners stops an earlier snap's listener from also writing x.
                removeAllUpdateListeners()
                addUpdateListener { valueAnimator ->
                    x = startX + translateX * valueAnimator.animatedValue as Float
                }
                start()
            }
        }

        /**
         * 滑动至离屏幕边缘近的位置
         */
        private fun snapToNearestSide() {
            // Compares the left gap (x) with the right gap (parentWidth minus x minus width); a
            // tie goes right. Example: parent 1080, width 300, x 300 gives gaps 300 and 480, so it
            // slides to x equal to marginEnd.
            UiKitLog.logger.v(TAG, "release2Slide ::")
            val targetX =
                if (x >= getParentWidth() - (x + width)) {
                    getParentWidth().toFloat()
                } else {
                    getDragMarginEnd().toFloat()
                }
            val currentX =
                if (x >= getParentWidth() - (x + width)) {
                    x + width + getDragMarginEnd()
                } else {
                    x
                }
            // The targets are the same as in snapToEnd, with the side chosen by distance instead
            // of stickSide.
            val translateX = targetX - currentX
            val startX = x
            slideAnimator.apply {
                removeAllUpdateListeners()
                addUpdateListener {
                    x = startX + translateX * animatedValue as Float
                }
                start()
            }
        }

        // Cancels the pending fold and stops every animator so no callbacks run on a detached
        // view.
        override fun onDetachedFromWindow() {
            handler.removeCallbacksAndMessages(null)
            slideAnimator.apply {
                removeAllUpdateListeners()
                if (isRunning) {
                    pause()
                    cancel()
                }
            }
            // Listeners are removed before cancel, so onExpand and onFold are not called on
            // detach.
            expandAnimator?.apply {
                removeAllUpdateListeners()
                removeAllListeners()
                pause()
                cancel()
            }
            foldAnimator?.apply {
                removeAllUpdateListeners()
                removeAllListeners()
                pause()
                cancel()
            }
            clearAnimation()
            super.onDetachedFromWindow()
        }

        // True from expand() until the delayed fold starts; it gates both fold() and
        // startPendingFold().
        var foldPending = false

        // Runs from foldRunnable; if expand() was never called and the fold animator does not
        // exist yet, it only clears the flag.
        private fun startPendingFold() {
            if (foldPending) {
                foldAnimator?.start()
                foldPending = false
            }
        }
    }
