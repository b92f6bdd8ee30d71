/*
 * A rounded container that the user can swipe left to dismiss, and that slides itself out 5
 * seconds after being made visible. dispatchTouchEvent sees each touch before the children. Once
 * it detects a leftward horizontal move, it takes over and drags translationX; on release,
 * onSwipeRelease either slides the view out or springs it back. Sliding out moves the view off the
 * left edge, hides it, resets the translation and notifies the listener. The timer coroutine runs
 * in a scope that exists only while the view is attached.
 */
package com.ixradex.feature.foundation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewPropertyAnimator
import androidx.core.view.marginStart
import util.DensityUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 截屏后展示View的容器。
 */
class ScreenShotConstrainLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ClipConstraintLayout(context, attrs, defStyle) {

    companion object {
        /**
         * 滑动距离阈值(dp)
         */
        private const val SlideOutThreshold = 20
    }
    private var startX = 0f
    private var startY = 0f
    private var isSwiping = false
    /**
     * The offset is captured at the press, so a swipe that starts during an animation continues
     * from the current position.
     */
    private var startTranslationX = 0f

    // 自动消失定时器
    private var coroutineScope: CoroutineScope? = null
    private var hideJob: Job? = null

    /**
     * 平移动画集合
     */
    private val animators = CopyOnWriteArrayList<ViewPropertyAnimator>()

    /**
     * 滑出屏幕
     */
    private fun slideOut() {
        // A view that is not visible is skipped. The pending timer is cancelled so a swipe and the
        // timer do not both slide the view out.
        if (this.visibility != VISIBLE) return
        hideJob?.cancel()
        // The target lies fully past the left edge, margin included; for example, width 300 and
        // marginStart 24 give −324.
        val resultX = -this.width.toFloat() - marginStart

        animateTranslationTo(resultX) {
            // 将视图设置回不可见状态
            this.visibility = INVISIBLE
            // Hiding the view first cancels any timer through setVisibility. The translation then
            // returns to 0 while the view is invisible, so the next showing starts in place.
            slideBack()
            completeListener?.onComplete()
        }
    }

    /**
     * 恢复原位
     */
    private fun slideBack() {
        animateTranslationTo(0f)
    }

    /**
     * 动画移动translationX
     */
    private fun animateTranslationTo(translationTarget: Float, onEnd: (() -> Unit)? = null) {
        // 首先停止当前动画
        clearAnimation()
        // 动画移动
        val animate = this.animate()
            .translationX(translationTarget)
            .setDuration(200L)

        onEnd?.let {
            animate.withEndAction(it)
        }

        animate.start()
        // Each animator is kept until detach, when it is cancelled.
        animators.add(animate)
    }

    /**
     * 释放手指时执行
     */
    private fun onSwipeRelease() {
        // A release past the threshold (20 dp passed through DensityUtils.dpToPx) slides the view
        // out. For example, with a 60 px threshold, −61 leaves and −59 springs back.
        if (this.translationX <= -DensityUtils.dpToPx(SlideOutThreshold).toFloat()) {
            // 向左滑动超过阈值，滑出去
            slideOut()
        } else {
            slideBack()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                startTranslationX = this.translationX
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = event.x
                val currentY = event.y

                val deltaX = currentX - startX
                val deltaY = currentY - startY

                // 判断是否为水平方向的滑动
                if (!isSwiping && abs(deltaX) > abs(deltaY) && deltaX < 0) { // 向左滑动
                    // A swipe starts only on a move that is mostly horizontal and leftward. Once
                    // started, it lasts until up or cancel, even if the finger turns back.
                    isSwiping = true
                }

                if (isSwiping) {
                    val newTranslationX = startTranslationX + deltaX
                    // Positions above 0 are ignored and the last value stays, but the move is
                    // still consumed, so the children never see it.
                    if (newTranslationX <= 0) { // 只允许向左移动
                        this.translationX = newTranslationX
                    }
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isSwiping) {
                    onSwipeRelease()
                    isSwiping = false
                    return true
                }
            }
        }

        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        if (coroutineScope == null) {
            // The scope is created on attach, then cancelled and cleared on detach, which also
            // ends a pending timer.
            coroutineScope = CoroutineScope(Dispatchers.Default + CoroutineName(ScreenShotConstrainLayout::class.java.simpleName))
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        coroutineScope?.cancel()
        coroutineScope = null
        for (animator in animators) {
            animator.setListener(null)
            animator.setUpdateListener(null)
            animator.cancel()
        }
        animators.clear()
        super.onDetachedFromWindow()
    }

    /**
     * The same move and release handling covers events that reach onTouchEvent directly.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                if (isSwiping) {
                    val currentX = event.x
                    val deltaX = currentX - startX
                    val newTranslationX = startTranslationX + deltaX
                    if (newTranslationX <= 0) { // 只允许向左移动
                        this.translationX = newTranslationX
                    }
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isSwiping) {
                    onSwipeRelease()
                    isSwiping = false
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    //接口-------回调------------------------------------------------------------------------------
    // 定义回调接口
    fun interface OnLeftAnimateCompleteListener {
        fun onComplete()
    }

    private var completeListener: OnLeftAnimateCompleteListener? = null

    fun setOnLeftAnimateCompleteListener(listener: OnLeftAnimateCompleteListener) {
        completeListener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // 重置定时器
        hideJob?.cancel()
        // Each call cancels the old timer. Showing the view starts a new 5000 ms countdown, so
        // repeated shows restart it. Before attach the scope is null and no timer starts.
        if (visibility == VISIBLE) {
            hideJob = coroutineScope?.launch {
                delay(5000)
                slideOut()
            }
        }
    }
}
