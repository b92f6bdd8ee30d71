/*
 * A ConstraintLayout that clips its drawing to a rounded rectangle, can be dragged by touch inside
 * its parent, and animates to a side when released. Both touch handlers record the down point.
 * Once movement passes dragThreshold, the layout takes the gesture, shifts its x and y, and
 * clampToParent keeps it inside the parent less its margins. On ACTION_UP, releaseState picks
 * snapToEnd or snapToSlide, which both drive the shared moveAnimator from the current x. The clip
 * path is rebuilt from the size on each size change and applied in draw.
 */
package com.ixradex.feature.live.room.weidget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import util.DensityUtils
import kotlin.math.pow
import kotlin.math.sqrt
import uikit.refresh.StyleableIds
import logging.LogProvider

open class ClipFloatConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Radius in dp; cornerRadius holds it converted to pixels.
         */
        const val CORNER_RADIUS = 8
        val TAG: String = ClipFloatConstraintLayout::class.java.simpleName

        const val RELEASE_STATE_STICK_TO_EDGE = 0 // 依靠边存边
        /**
         * Any releaseState other than these two makes ACTION_UP skip snapping.
         */
        const val RELEASE_STATE_SLIDE_HALF = 2

        //默认靠end
        const val RELEASE_STICK_SIDE_END = 1
    }

    /**
     * Minimum straight-line distance in pixels from the down point for movement to count as a
     * drag; subclasses may override it.
     */
    open val dragThreshold: Int
        get() = 10
    var releaseState = RELEASE_STATE_STICK_TO_EDGE
    /**
     * Only RELEASE_STICK_SIDE_END sends snapToEnd to the parent's right edge; every other value
     * sends it to the left.
     */
    var stickSide = RELEASE_STICK_SIDE_END
    private val clipPath = Path()
    private var downX = 0f
    private var downY = 0f
    /**
     * Set on each down and cleared once a move passes the drag check, so ACTION_UP calls
     * performClick only for a touch that did not drag.
     */
    private var clickPending = false
    private var slideAnimator: ValueAnimator? = null
    private var releaseAnimator: ValueAnimator? = null
    var originalWidth: Int = -1
    /**
     * When false, both margin getters return 0, so clamping and snapping ignore layout margins.
     */
    protected var marginEnabled = true
    /**
     * In pixels; the clip path reads it only when rebuilt in onSizeChanged, so a new value shows
     * after the next size change.
     */
    var cornerRadius: Float = DensityUtils.dpToPx(CORNER_RADIUS)

    init {
        // ViewGroups skip draw by default; without this the clip in draw would not run.
        setWillNotDraw(false)
        // Attributes absent from XML keep the current values passed as fallbacks; the typed array
        // is recycled after reading.
        context.obtainStyledAttributes(attrs, StyleableIds.clipFloatLayoutAttrs).apply {
            releaseState = getInt(StyleableIds.clipFloatLayoutReleaseState, releaseState)
            stickSide = getInt(StyleableIds.clipFloatLayoutStickSide, stickSide)
            LogProvider.getLogger().d("UiKitFloat", "releaseState = $releaseState")
            recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 只在初始化时设置一次宽度
        if (originalWidth < 0) {
            originalWidth = width
        }
        updateClipPath()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Recorded here too because a child may consume the down, and then onTouchEvent would
            // never see it.
            MotionEvent.ACTION_DOWN -> setDownInfo(ev)

            MotionEvent.ACTION_MOVE -> {
                // Displacement from the down point in this view's local coordinates; returning
                // true takes the rest of the gesture from the children.
                val dx = ev.x - downX
                val dy = ev.y - downY
                // 在这里判断是否超过 slop，若超过拖动则拦截
                if (exceedsSlop(dx, dy)) return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                setDownInfo(event)
                // Returning true keeps the later move and up events coming to this view.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Coordinates are local to this view, so shifting x and y by dx and dy puts the
                // down point back under the finger, and downX and downY stay fixed for the whole
                // drag. For example, downX 20 and event.x 35 move x by 15.
                val dx = event.x - downX
                val dy = event.y - downY

                if (exceedsSlop(event.x, event.y)) {
                    clickPending = false
                    (parent as ViewGroup?)?.let { parent ->
                        x += dx
                        y += dy
                        // Runs after each step so the view never ends outside the parent.
                        clampToParent(parent)
                    }

                }
            }

            MotionEvent.ACTION_UP -> {
                when (releaseState) {
                    RELEASE_STATE_STICK_TO_EDGE -> snapToEnd()
                    RELEASE_STATE_SLIDE_HALF -> snapToSlide()
                }
                if (clickPending) performClick()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // Clipping before super.draw trims background, children and foreground alike; save and
        // restore keep the clip out of the parent's canvas.
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        // Listeners are dropped so a running animation cannot keep setting x on a detached view.
        moveAnimator.removeAllUpdateListeners()
        if (moveAnimator.isRunning) {
            moveAnimator.pause()
            moveAnimator.cancel()
        }

        slideAnimator?.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.pause()
            it.cancel()
        }

        releaseAnimator?.let {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.pause()
            it.cancel()
        }
        clearAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * Returns 0 when margins are disabled or the layout params carry no margins.
     */
    private fun getDragMarginStart(): Int {
        return if (marginEnabled)
            (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
        else {
            0
        }
    }

    private fun getDragMarginEnd(): Int {
        return if (marginEnabled)
            (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
        else {
            0
        }
    }


    private fun setDownInfo(event: MotionEvent) {
        downX = event.x
        downY = event.y
        clickPending = true
    }

    /**
     * Reads the direction from the resource configuration, not from this view's resolved layout
     * direction.
     */
    fun isLtr(): Boolean {
        val configuration = resources.configuration
        val isLtrLayoutDirection = (configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR)
        return isLtrLayoutDirection
    }

    /**
     * Traces clockwise from the top middle. Each edge stops cornerRadius short of a corner, and a
     * quadratic curve with the corner as control point turns onto the next edge. For example, with
     * w=100 and cornerRadius=16 the top edge runs from 50 to 84, then curves to (100,16).
     */
    private fun updateClipPath() {
        clipPath.reset()
        val w = width
        val h = height
        clipPath.moveTo(w * 0.5f, 0f)
        clipPath.lineTo(w - cornerRadius, 0f)
        clipPath.quadTo(w.toFloat(), 0f, w.toFloat(), cornerRadius)
        clipPath.lineTo(w.toFloat(), h - cornerRadius)
        clipPath.quadTo(w.toFloat(), h.toFloat(), w - cornerRadius, h.toFloat())
        clipPath.lineTo(cornerRadius, h.toFloat())
        clipPath.quadTo(0f, h.toFloat(), 0f, h - cornerRadius)
        clipPath.lineTo(0f, cornerRadius)
        clipPath.quadTo(0f, 0f, cornerRadius, 0f)
        clipPath.lineTo(w * 0.5f, 0f)
    }

    /**
     * The comparison is strict: dx 6 and dy 8 give 10, which does not exceed the default threshold
     * of 10.
     */
    fun exceedsSlop(dx: Float, dy: Float): Boolean {
        return sqrt(dx.pow(2) + dy.pow(2)) > dragThreshold
    }

    private fun getParentWidth(): Int {
        return (parent as? ViewGroup)?.width ?: 0
    }

    /**
     * x is always the left edge, so in RTL the end margin bounds the left side and the start
     * margin the right. If the view plus its margins is wider than the parent, the right check
     * runs last and wins. For example, with parent 1080, width 200, marginEnd 16 and x 900, 1116
     * exceeds 1080, so x becomes 864.
     */
    fun clampToParent(parent: ViewGroup) {
        if (isLtr()) {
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
        // Vertically the view may use the parent's full height; no margins apply.
        if (y < 0) y = 0f
        if (y + height > parent.height) y = (parent.height - height).toFloat()
    }

    fun snapToEnd() {
        // The end side moves the right edge plus marginEnd onto the parent's width; otherwise the
        // left edge goes to marginEnd. For example, parent 1080, width 200, marginEnd 16 and x 500
        // give translateX 1080 - 716 = 364, landing at x 864.
        val (endX, startX) = if (stickSide == RELEASE_STICK_SIDE_END) {
            getParentWidth().toFloat() to x + width + getDragMarginEnd()
        } else {
            getDragMarginEnd().toFloat() to x
        }
        val translateX = endX - startX
        LogProvider.getLogger().v(
            TAG,
            "release2End :: stickSide = $stickSide, x = $x, translateX = $translateX, dragMarginEnd = ${getDragMarginEnd()}"
        )

        // The start x is captured so each frame adds a fraction of translateX to a fixed origin.
        // Clearing old listeners keeps an earlier snap's listener from also writing x.
        val moveX = x
        moveAnimator.removeAllUpdateListeners()
        moveAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            x = moveX + animatedValue * translateX
        }
        moveAnimator.start()

    }

    fun snapToSlide() {
        LogProvider.getLogger().v(TAG, "release2Slide ::")
        // Picks the nearer edge: x is the gap on the left, and parentWidth minus the right edge is
        // the gap on the right; a tie goes right. For example, parent 1080, width 200 and x 600
        // give 600 >= 280, so it snaps right.
        val (endX, startX) = if (x >= getParentWidth() - (x + width)) {
            getParentWidth().toFloat() to x + width + getDragMarginEnd()
        } else {
            getDragMarginEnd().toFloat() to x
        }
        val translateX = endX - startX

        val moveX = x
        moveAnimator.removeAllUpdateListeners()
        moveAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            x = moveX + animatedValue * translateX
        }
        moveAnimator.start()
    }


    //动画存储
    private val moveAnimator = ValueAnimator.ofFloat(0f,1f).apply {
        // Shared by both snap methods; the fraction runs from 0 to 1 over 100 ms and speeds up
        // toward the end.
        duration = 100
        interpolator = AccelerateInterpolator()
    }
}
