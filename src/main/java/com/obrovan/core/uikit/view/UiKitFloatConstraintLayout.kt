/*
 * Makes a ConstraintLayout draggable inside its parent and decides where it settles when the
 * finger lifts. onTouchEvent records the down point and moves the view by the touch delta once the
 * finger has travelled more than 20 px. clampToParent keeps the view inside the parent during the
 * drag. On ACTION_UP, releaseState (from XML, default 0) selects releaseToEdge, staying in place,
 * or releaseToSlide, and a touch that never became a drag is delivered as performClick. Both
 * release paths animate x through the shared releaseAnimator, and horizontal limits use the
 * layout-param margins, with the sides mirrored in right-to-left layouts.
 */
package com.obrovan.core.uikit.view

import androidx.core.view.MarginLayoutParamsCompat
import uikit.refresh.StyleableIds
import uikit.refresh.UiKitLoggers
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.pow

class UiKitFloatConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * 按下时的触摸点坐标
     */
    private var downX = 0F
    private var downY = 0F

    /**
     * 移动结束之后，所在的位置
     * 0：左边
     * 1：右边
     */
    private var stickSide: Int = 1

    /**
     * Stays true from ACTION_DOWN until a move passes the drag threshold, and is read on ACTION_UP
     * to decide whether to click.
     */
    private var clickPending: Boolean = false

    /**
     * 松手后的处理方式：0 贴边，1 原地不动，2 靠向最近的边缘
     */
    private var releaseState = 0
        set(value) {
            field = value
        }

    private val durationMs = 250L

    /**
     * 首次测量得到的宽度
     */
    private var fullWidth = 0

    /**
     * 拖动边界是否计入 margin
     */
    private var marginEnabled = false


    /**
     * A single animator shared by both release modes; its 0..1 fraction scales a distance computed
     * once per release.
     */
    private val releaseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
        duration = 100L
        interpolator = AccelerateInterpolator()
    }

    /**
     * 展开回调
     */
    var onExpand: (() -> Unit)? = null

    /**
     * 折叠回调
     */
    var onFold: (() -> Unit)? = null

    /**
     * 展开动画
     */
    private var expandAnimator: ValueAnimator? = null

    /**
     * 折叠动画
     */
    private var foldAnimator: ValueAnimator? = null

    /**
     * 是否有待执行的折叠动画
     */
    private var pendingFold: Boolean = false

    /**
     * 执行待折叠动画的 Runnable
     */
    private val pendingFoldRunnable = Runnable { runPendingFold(this) }
    /**
     * Bound to the main looper; onDetachedFromWindow clears its whole queue, so no posted callback
     * runs after detach.
     */
    private val handler = Handler(Looper.getMainLooper())
    init {
        // Reads releaseState and stickSide from XML and keeps the field defaults (0 and 1) when
        // the attributes are absent.
        val typeArray = context.obtainStyledAttributes(attrs, StyleableIds.UiKitFloatConstraintLayout)
        releaseState = typeArray.getInt(StyleableIds.UiKitFloatConstraintLayout_releaseState, releaseState)
        stickSide = typeArray.getInt(StyleableIds.UiKitFloatConstraintLayout_stickSide, stickSide)
        UiKitLoggers.getLogger().logDebug("UiKitFloat", "releaseState = $releaseState")
        typeArray.recycle()
        // -1 marks the width as not yet captured, and onSizeChanged records the first measured
        // width only while it is still negative.
        fullWidth = -1
        // Set here for every instance, so dragMarginStart and dragMarginEnd return the layout
        // params' margins.
        marginEnabled = true
    }
    /**
     * In LTR the left limit is the start margin and the right limit subtracts the end margin; in
     * RTL the two margins swap sides. Example in LTR: with parent 1000, width 200 and end margin
     * 16, an x of 900 is pulled back to 784. Vertically the view is kept between 0 and the parent
     * height, with no margins.
     */
    private fun clampToParent(parent: ViewGroup) {
        if (isLtr()) {
            if (x < dragMarginStart) {
                x = dragMarginStart.toFloat()
            }
            if (x + width + dragMarginEnd > parentWidth) {
                x = (parentWidth - dragMarginEnd - width).toFloat()
            }
        } else {
            if (x < dragMarginEnd) {
                x = dragMarginEnd.toFloat()
            }
            if (x + width + dragMarginStart > parentWidth) {
                x = (parentWidth - width - dragMarginStart).toFloat()
            }
        }
        if (y < 0) {
            y = 0F
        }
        if (y + height > parent.height) {
            y = (parent.height - height).toFloat()
        }
    }
    private fun isLtr(): Boolean {
        return resources.configuration.layoutDirection== LAYOUT_DIRECTION_LTR
    }
    /**
     * Starts the fold animation only when a fold is flagged, then clears the flag so a repeated
     * run does nothing.
     */
    private fun runPendingFold(layoutParent: UiKitFloatConstraintLayout) {
        if (layoutParent.pendingFold) {
            layoutParent.foldAnimator?.start()
            layoutParent.pendingFold = false
        }
    }
    /**
     * Uses the straight-line distance from the down point. A move of 12 px across and 16 px down
     * is exactly 20 and still counts as a tap, while 13 and 16 (about 20.6) counts as a drag.
     */
    private fun isDragged(cX: Float, cY: Float): Boolean {
        val slideX = Math.abs(cX - downX)
        val slideY = Math.abs(cY - downY)
        // 移动距离超过 20 像素视为拖动
        return Math.sqrt(slideX.toDouble().pow(2.0) + slideY.toDouble().pow(2.0)) > 20.0
    }

    /**
     * stickSide 1 goes right and any other value goes left. On the right, the distance is measured
     * from the right edge plus the end margin to the parent width: with parent 1000, width 200, x
     * 300 and end margin 16, translateX = 1000 - 516 = 484, so x ends at 784. On the left, x ends
     * at dragMarginEnd.
     */
    private fun releaseToEdge() {
        val translateX: Float
        val translateEnd: Float
        val startX: Float
        if (stickSide == 1) {
            // 贴边右侧
            translateEnd = parentWidth.toFloat()
            startX = x + width + dragMarginEnd
        } else {
            // 贴边左侧
            translateEnd = dragMarginEnd.toFloat()
            startX = x
        }
        translateX = translateEnd - startX
        UiKitLoggers.getLogger().logVerbose(TAG, "release2End :: stickSide = $stickSide, x = $x, translateX = $translateX, dragMarginEnd = $dragMarginEnd")
        // Capturing the start before animating lets each frame compute x from a fixed origin, so
        // frames do not add up drift.
        val startPosition = x
        // Clearing old listeners first stops an earlier release's listener from also writing x
        // during this animation.
        releaseAnimator.removeAllUpdateListeners()
        releaseAnimator.addUpdateListener { anim -> applyEdgeTranslation(translateX, this, startPosition, anim) }
        releaseAnimator.start()
    }
    private fun applyEdgeTranslation(translateX: Float, layoutParent: UiKitFloatConstraintLayout, startPosition: Float, anim: ValueAnimator) {
        layoutParent.x = startPosition + translateX * (anim.animatedValue as Float)
    }
    private fun releaseToSlide() {
        UiKitLoggers.getLogger().logVerbose(TAG, "release2Slide ::")
        val translateX: Float
        val translateEnd: Float
        val startX: Float
        // Chooses the side with less free space, where the left gap is x and the right gap is
        // parentWidth - (x + width), and a tie goes right. Example: parent 1000, width 200, x 500
        // gives gaps of 500 and 300, so the view slides right. The targets match releaseToEdge.
        if (x >= parentWidth - (x + width)) {
            // 贴边右侧
            translateEnd = parentWidth.toFloat()
            startX = x + width + dragMarginEnd
        } else {
            // 贴边左侧
            translateEnd = dragMarginEnd.toFloat()
            startX = x
        }
        translateX = translateEnd - startX
        val startPosition = x
        releaseAnimator.removeAllUpdateListeners()
        releaseAnimator.addUpdateListener { anim -> applySlideTranslation(translateX, this, startPosition, anim) }
        releaseAnimator.start()
    }
    private fun applySlideTranslation(translateX: Float, layoutParent: UiKitFloatConstraintLayout, startPosition: Float, anim: ValueAnimator) {
        layoutParent.x = startPosition + translateX * (anim.animatedValue as Float)
    }

    private val dragMarginEnd: Int
        get() {
            return if (marginEnabled) {
                // Only MarginLayoutParams carry margins, so any other params type gives 0; the
                // compat call resolves start and end against layout direction.
                layoutParams.takeIf {  it is MarginLayoutParams }?.let {
                    MarginLayoutParamsCompat.getMarginEnd(it as MarginLayoutParams)
                } ?: 0
            } else {
                0
            }
        }

    private val dragMarginStart: Int
        get() {
            return if (marginEnabled) {
                layoutParams.takeIf {  it is MarginLayoutParams }?.let {
                    MarginLayoutParamsCompat.getMarginStart(it as MarginLayoutParams)
                } ?: 0
            } else {
                0
            }
        }

    private val parentWidth: Int
        get() = parent?.takeIf { it is ViewGroup }?.let { (it as ViewGroup).width } ?: 0

    override fun onDetachedFromWindow() {
        // Removes queued callbacks and stops every animator before detaching, so no update
        // listener keeps writing x on a view that has left the window.
        handler.removeCallbacksAndMessages(null)

        releaseAnimator.removeAllUpdateListeners()
        if (releaseAnimator.isRunning) {
            releaseAnimator.pause()
            releaseAnimator.cancel()
        }

        expandAnimator?.removeAllUpdateListeners()
        expandAnimator?.removeAllListeners()
        expandAnimator?.pause()
        expandAnimator?.cancel()

        foldAnimator?.removeAllUpdateListeners()
        foldAnimator?.removeAllListeners()
        foldAnimator?.pause()
        foldAnimator?.cancel()

        clearAnimation()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first measured width is kept; later size changes leave fullWidth untouched.
        if (fullWidth < 0) {
            fullWidth = width
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true on DOWN is what makes the following MOVE and UP events reach this
                // view.
                clickPending = true
                downX = event.x
                downY = event.y
                // 用户 手指触摸到了屏幕
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                //   用户 移动
                val cX = event.x
                val cY = event.y
                // Below the threshold the view does not move, so small jitter during a tap neither
                // shifts it nor cancels the click.
                if (isDragged(cX, cY)) {
                    // 是移动拖动，不是 点击
                    clickPending = false
                    parent?.let {
                        val group = it as ViewGroup
                        // event.x is relative to this view, so after the view shifts by the delta
                        // the finger again reads near downX. Example: down at 10, then a move
                        // event at 40 shifts x by 30, and the next event at the same screen point
                        // reads 10 again.
                        x += (cX - downX)
                        y += (cY - downY)
                        clampToParent(group)
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                //   用户 手指离开了屏幕
                when (releaseState) {
                    0 -> {
                        releaseToEdge()
                    }

                    1 -> {
                        // 原地不动
                    }

                    2 -> {
                        // 靠背，取靠近的边缘
                        releaseToSlide()
                    }
                }
                // The click fires after the settle animation has started, in every release mode.
                if (clickPending) {
                    performClick()
                }
            }
        }

        // MOVE and UP also reach ConstraintLayout's handling, and ACTION_CANCEL arrives here with
        // no settle step, leaving the view where the drag stopped.
        return  super.onTouchEvent(event)
    }

    companion object {
        private val TAG = UiKitFloatConstraintLayout::class.java.simpleName
    }

}
