/*
 * Lets the user drag any visible child around inside the layout and, on release, animates it to an
 * edge chosen by the child's LayoutParams.mode. onInterceptTouchEvent records a press on a child.
 * Once the finger moves past 20 pixels the layout intercepts, so later moves reach onTouchEvent,
 * which follows the finger with moveDraggedView and calls settleDraggedView on release. The start
 * positions, isDragging and draggingView are shared across these calls and are cleared on up or
 * cancel in onTouchEvent. Settle animations are tracked so they can be cancelled on detach.
 */
package com.ixradex.feature.foundation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.foundation.R
import kotlin.math.hypot

class DragConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        /**
         * 边间距
         */
        private const val Spacing = 8
    }

    /**
     * 动画集合
     */
    private val animators = mutableListOf<ViewPropertyAnimator>()

    /**
     * 触摸时坐标x
     */
    private var startTouchX = 0f

    /**
     * 触摸时坐标y
     */
    private var startTouchY = 0f

    /**
     * 触摸时，被拖动View左上角坐标x
     */
    private var startViewX = 0f

    /**
     * 触摸时，被拖动View左上角坐标y
     */
    private var startViewY = 0f

    /**
     * 是否拖动
     */
    private var isDragging = false

    /**
     * 被拖动的View
     */
    private var draggingView: View? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With no visible child nothing can be dragged, so every event passes straight through to
        // the children.
        if (!hasVisibleChild()) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Hit testing picks the topmost visible child under the finger. The touch and view
                // positions at the press are saved so that moves are computed from the press
                // rather than added up event by event.
                val target = findChildAt(ev.x, ev.y)
                if (target != null) {
                    draggingView = target
                    startTouchX = ev.x
                    startTouchY = ev.y
                    startViewX = target.x
                    startViewY = target.y
                    isDragging = false
                    // The pressed child is drawn above its siblings, and ancestors are asked not
                    // to intercept so a scrolling parent cannot take over the gesture.
                    bringChildToFront(draggingView)
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (draggingView == null) return super.onInterceptTouchEvent(ev)
                val distance = hypot(ev.x - startTouchX, ev.y - startTouchY)
                // Until the finger travels more than 20 pixels from the press, events keep going
                // to the child so taps still work. Returning true here sends the child a cancel
                // and routes later events to onTouchEvent.
                if (distance > 20f) {
                    isDragging = true
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a gesture that began on a child is handled; any other event returns false.
        if (draggingView == null) return false
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    moveDraggedView(event.x, event.y)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // After a real drag the child is settled and the event is consumed. A press that
                // never passed the threshold only clears the target.
                if (isDragging) {
                    settleDraggedView()
                    isDragging = false
                    draggingView = null
                    return true
                } else {
                    draggingView = null
                }
            }
        }
        return false
    }

    /**
     * Children inflated from XML get this class's LayoutParams so their mode attribute is read.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): ConstraintLayout.LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        return if (lp != null) LayoutParams(lp) else LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Rejecting other params makes the framework convert them through generateLayoutParams, and
     * params converted that way get MODE_FREE.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return if (p == null) false else p is LayoutParams
    }

    /**
     * The layout reports itself clickable only while at least one child is visible.
     */
    override fun isClickable(): Boolean {
        return hasVisibleChild()
    }

    override fun onDetachedFromWindow() {
        // Listeners are dropped before cancelling so that no end callback runs after detach, and
        // then the list is emptied.
        for (animator in animators) {
            animator.setListener(null)
            animator.setUpdateListener(null)
            animator.cancel()
        }
        animators.clear()
        super.onDetachedFromWindow()
    }

    /**
     * 查找被点击的View
     */
    private fun findChildAt(x: Float, y: Float): View? {
        // The loop walks from the last child down because later children draw on top; a point on
        // an edge counts as inside.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child.isVisible && isPointInside(child, x, y)) {
                return child
            }
        }
        return null
    }

    /**
     * 获取左边间距
     */
    private fun getLeftMargin(view: View): Int {
        val params = view.layoutParams
        return if (params is MarginLayoutParams) {
            return params.leftMargin
        } else {
            0
        }
    }

    /**
     * 获取右边间距
     */
    private fun getRightMargin(view: View): Int {
        val params = view.layoutParams
        return if (params is MarginLayoutParams) {
            return params.rightMargin
        } else {
            0
        }
    }

    /**
     * 拖动结束后，让View移动到指定位置。
     */
    private fun settleDraggedView() {
        // With MODE_FREE or any unknown value, the child stays where it was dropped.
        val settleView = draggingView ?: return
        val settleViewLayoutParams = settleView.layoutParams ?: return
        if (settleViewLayoutParams is LayoutParams) {
            when (settleViewLayoutParams.mode) {
                LayoutParams.MODE_START -> {
                    snapToLeft(settleView)
                }
                LayoutParams.MODE_END -> {
                    snapToRight(settleView)
                }
                LayoutParams.MODE_ENDPOINT -> {
                    snapToNearestEdge(settleView)
                }
                else -> {
                    /* no-op */
                }
            }
        }
    }

    /**
     * 获取可移动的View中释放有可见的
     */
    private fun hasVisibleChild(): Boolean {
        var children = 0
        for (index in 0 until childCount) {
            if (getChildAt(index).isVisible) {
                children++
            }
        }
        return children > 0
    }

    /**
     * 判断点是否在View中
     *
     * @param v 指定的View
     * @param x x方向上距离左边x个像素点
     * @param y y方向上距离顶部y个像素点
     * @return true 点在View上 false 点不在View上
     */
    private fun isPointInside(v: View, x: Float, y: Float): Boolean {
        val viewLeft = v.x
        val viewRight = v.x + v.width
        val viewTop = v.y
        val viewBottom = v.y + v.height
        return x in viewLeft..viewRight && y in viewTop..viewBottom
    }

    /**
     * 快速创建动画
     *
     * @param view 被设置动画的View
     */
    private fun animateTo(view: View): ViewPropertyAnimator {
        // Each settle uses the view's own animator at 200 ms with deceleration, and the animator
        // stays in animators until detach.
        val viewPropertyAnimator = view.animate()
        viewPropertyAnimator.duration = 200
        viewPropertyAnimator.interpolator = DecelerateInterpolator()
        animators.add(viewPropertyAnimator)
        return viewPropertyAnimator
    }

    /**
     * 让View移动到左边
     */
    private fun snapToLeft(target: View?) {
        if (target == null) return
        val defaultLeft = 0

        val targetLP = target.layoutParams
        // A child without margin params goes to x = 0.
        val margin = if (targetLP is MarginLayoutParams) targetLP.leftMargin else defaultLeft
        animateTo(target).x(margin.toFloat()).start()
    }

    /**
     * 让View移动到靠近的边
     */
    private fun snapToNearestEdge(target: View?) {
        if (target == null) return
        val targetX = target.x
        // leftDt and rightDt are the distances to the two target positions. For example, a
        // 1000-wide container, a 200-wide child, 16 margins and x 300 give 284 on the left and 484
        // on the right, so the child snaps left to x 16. A tie also goes left.
        val leftDt = targetX - getLeftMargin(target)

        val width = width
        val rights = width - getRightMargin(target)
        val rightDt = rights - targetX - target.width
        if (leftDt <= rightDt) {
            snapToLeft(target)
        } else {
            snapToRight(target)
        }
    }

    /**
     * 让View移动到右边
     */
    private fun snapToRight(target: View?) {
        if (target == null) return
        // This target puts the child's right edge rightMargin away from the layout's right edge,
        // for example 1000 − 16 − 200 = 784.
        val right = width - getRightMargin(target) - target.width

        animateTo(target).x(right.toFloat()).start()
    }

    /**
     * 跟随手指移动View
     */
    private fun moveDraggedView(currentX: Float, currentY: Float) {
        val draggedView = draggingView ?: return
        // The cast needs MarginLayoutParams; checkLayoutParams makes children added here carry
        // this class's LayoutParams, which are margin params.
        val draggedViewLayoutParams = draggedView.layoutParams as MarginLayoutParams

        val deltaX = currentX - startTouchX
        val deltaY = currentY - startTouchY

        // The new position is the position at the press plus the finger's offset, clamped inside
        // the margins. With the numbers above, x stays within 16..784.
        val newX = startViewX + deltaX
        val newY = startViewY + deltaY

        val minX = draggedViewLayoutParams.leftMargin.toFloat()
        val maxX = (width - draggedView.width - draggedViewLayoutParams.rightMargin).toFloat()
        val minY = draggedViewLayoutParams.topMargin.toFloat()
        val maxY = (height - draggedView.height - draggedViewLayoutParams.bottomMargin).toFloat()

        draggedView.x = newX.coerceIn(minX, maxX)
        draggedView.y = newY.coerceIn(minY, maxY)
    }

    /**
     * Per-child params that hold the mode; the setter is private, so mode can only come from the
     * mode attribute.
     */
    class LayoutParams : ConstraintLayout.LayoutParams {
        companion object {
            /**
             * 落点不固定，哪里有请点击哪里
             */
            const val MODE_FREE = 0

            /**
             * 固定在起点，距离容器左边为其左外边距
             */
            const val MODE_START = 1

            /**
             * 固定在终点，距离容器右边为其右外边距
             */
            const val MODE_END = 2

            /**
             * 落点在起点或终点，哪个近点到哪里
             */
            const val MODE_ENDPOINT = 3
        }

        /**
         * 请使用[MODE_FREE]、[MODE_START]、[MODE_END]或[MODE_ENDPOINT]之一
         */
        @IntDef(MODE_FREE, MODE_START, MODE_END, MODE_ENDPOINT)
        @Retention(AnnotationRetention.SOURCE)
        annotation class Mode

        /**
         * 请使用[MODE_FREE]、[MODE_START]、[MODE_END]或[MODE_ENDPOINT]之一
         */
        @Mode
        var mode: Int = MODE_FREE
            private set

        /**
         * The mode attribute is read here and falls back to MODE_FREE when it is missing.
         */
        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            val a = c.obtainStyledAttributes(attrs, R.styleable.DragConstraintLayout, 0, 0)
            mode = a.getInt(R.styleable.DragConstraintLayout_mode, MODE_FREE)
            a.recycle()
        }

        constructor(width: Int, height: Int) : super(width, height)

        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
