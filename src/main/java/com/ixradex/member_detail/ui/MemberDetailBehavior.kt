/*
 * Stretches the header image when the user pulls down with the app bar fully expanded, springs it
 * back on release, and limits how far the app bar collapses. Touch moves and finger-driven nested
 * pre-scrolls at full expansion add to mTotalDy, which applyDragOffset turns into a taller scale
 * view. ACTION_UP and onStopNestedScroll call restoreScaleView to animate it back to the stored
 * base size. onLayoutChild registers the offset listener, whose updateAppBarScroll clamps the
 * offset so toolbar and content fill the screen. The setters must be called before layout, because
 * that path uses the toolbar and content layout with !!.
 */
package com.ixradex.member_detail.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import logging.LoggerProvider as MemberDetailModule
import util.DensityUtils
import QB.n_2
import kotlin.math.abs
import kotlin.math.pow
import util.ScreenUtils

class MemberDetailBehavior : AppBarLayout.Behavior {

    /**
     * Cached on the first expandBottomView call; after that, expandBottomView does nothing.
     */
    private var mBottomViewLayoutParams: ViewGroup.LayoutParams? = null

    private val TAG = MemberDetailBehavior::class.java.name
    private var mScaleViewHeight = 0//缩放视图高度
    private var mScaleViewWith = 0
    private var mScaleViewLayoutParams: FrameLayout.LayoutParams? = null
    private var mTotalDy = 0f//拖拽过程中总的偏移量
    private var mParentView: RelativeLayout? = null
    private var mScaleAnimator: ValueAnimator? = null

    private var mScaleFactor = 0.5 //根据手势拖动距离设置mScaleFactor倍数动态高度
    private var mDragFactor = 0.5f //阻尼系数，拖拽速度

    private var mAnimDuration = 300L//松手后回弹动画时长

    private var mIsAppBarScrollable = true//是否能scroll
    private var mDownY = 0f
    private var mBottomView: View? = null

    private var isAnimating = false//是否正在播放松手回弹动画

    /**
     * Y of the gesture's first move, reset to 0 on ACTION_UP. It is used to reset mDownY when a
     * move reports that same y.
     */
    private var firstDownY = 0f

    private var mAppBarLayout: AppBarLayout? = null

    /**
     * Set by updateScaleSizes; mScrollHeight also grows in expandBottomView.
     */
    private var mScreenHeight = 0
    private var mScrollHeight = 0

    /**
     * Latest app bar offset from the listener: 0 when fully expanded, negative as the bar
     * collapses. Stretching happens only while it is 0, or within 1px for touch moves.
     */
    private var mAppbarScrollY = 0
    private var mToolBarLayoutParams: CollapsingToolbarLayout.LayoutParams? = null
    private var mContentLayout: LinearLayout? = null
    private var mOverlay: FrameLayout? = null
    private var mActivity: Activity? = null
    private var mToolbar: Toolbar? = null
    private var mHasStatusBar = false

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Registered by onLayoutChild. Each offset change stores the offset, clamps it through
     * updateAppBarScroll and zeroes the toolbar margins.
     */
    val onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener =
        AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            mAppbarScrollY = offset
            updateAppBarScroll(this, offset)
            resetToolbarMargins()
        }

    /**
     * Skipped while the overlay is visible. The toolbar's CollapsingToolbarLayout params are
     * cached on first use and assigned back with zero margins on every call.
     */
    fun resetToolbarMargins() {
        if (mOverlay != null && mOverlay!!.visibility == View.VISIBLE) {
            return
        }

        if (mToolBarLayoutParams == null) mToolBarLayoutParams =
            mToolbar?.layoutParams as? CollapsingToolbarLayout.LayoutParams
        mToolBarLayoutParams?.setMargins(0, 0, 0, 0)
        mToolbar?.layoutParams = mToolBarLayoutParams
    }

    /**
     * Takes the scale view's base size, the screen height and the app bar's scroll range.
     * onLayoutChild calls it while the base height is still 0.
     */
    private fun updateScaleSizes() {
        mScreenHeight = ScreenUtils.getScreenHeight()
        mScaleViewHeight = mScaleView?.height ?: 0
        mScaleViewWith = mScaleView?.width ?: 0
        mScrollHeight = mAppBarLayout?.totalScrollRange ?: 0
    }

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    /**
     * Accepts every nested scroll on either axis, so the pre-scroll and stop callbacks always
     * reach this behavior.
     */
    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        MemberDetailModule.getLogger().i(TAG, "onStartNestedScroll")
        return true
    }

    override fun onNestedFling(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // firstDownY comes from the first move, not from ACTION_DOWN.
                if (firstDownY == 0f) {
                    firstDownY = ev.y
                }
                // During the spring-back animation, moves go straight to the default handling, so
                // a new stretch does not fight the animation.
                if (isAnimating) {
                    return super.onTouchEvent(parent, child, ev)
                }
                // While the bar is more than 1px from expanded, mDownY follows the finger. The
                // stretch then starts where the bar reaches the top, not at the original down
                // point.
                if (abs(mAppbarScrollY) > 1) {//正在向下滑动，更新mDownY
                    mDownY = ev.y
                } else {//回到顶部且去除掉一些异常情况
                    if (firstDownY == ev.y && mDownY != ev.y) {
                        mDownY = firstDownY
                    }
                    // Measured from mDownY: a finger 120px below it gives mTotalDy 120.
                    mTotalDy = ev.y - mDownY
                    applyDragOffset(mTotalDy)
                }
                // Checked on every move, so the bar can scroll only while the image is at its base
                // height.
                updateAppBarScrollEnable()
            }
            MotionEvent.ACTION_UP -> {
                restoreScaleView()
                firstDownY = 0f
            }

        }
        MemberDetailModule.getLogger().i(
            TAG,
            "onTouchEvent:: mAppBarScrollY = $mAppbarScrollY  abs(mAppBarScrollY) = ${abs(mAppbarScrollY)} moveY -> ${ev.y}   ${ev.rawY} mDownY -> $mDownY mTotalDy -> $mTotalDy"
        )
        return super.onTouchEvent(parent, child, ev)
    }

    /**
     * 回弹
     */
    fun restoreScaleView() {
        // Runs only after a downward stretch. It zeroes mTotalDy and animates the height from the
        // current params height, or from the base height if no params are cached, back to the base
        // over mAnimDuration.
        if (mTotalDy > 0f) {
            mTotalDy = 0f
            mScaleAnimator = ValueAnimator.ofInt(
                mScaleViewLayoutParams?.height ?: mScaleViewHeight,
                mScaleViewHeight
            ).setDuration(mAnimDuration)
            mScaleAnimator?.addUpdateListener { onScaleAnimationUpdate(it) }
            mScaleAnimator?.start()
        }
    }

    fun updateAppBarScrollEnable() {
        //设置是否能上下滑动
        if (mScaleViewLayoutParams == null) {
            mScaleViewLayoutParams = mScaleView?.layoutParams as? FrameLayout.LayoutParams
        }
        //当高度达到最大值，启动appbarlayout 滚动
        isVerticalOffsetEnabled = mScaleViewLayoutParams != null && mScaleViewLayoutParams!!.height == mScaleViewHeight
        val verticalOffsetEnabled = isVerticalOffsetEnabled
        val tempHeight = mScaleViewHeight
        val temp = mScaleViewLayoutParams
        MemberDetailModule.getLogger().i(
            TAG, "setAppBarLayoutScrollEnable:: isVerticalOffsetEnabled -> " +
                    "$verticalOffsetEnabled mTargetScaleViewHeight = $tempHeight  mScaleViewLayoutParams?.height = ${temp?.height}"
        )
    }

    /**
     * The activity calls this before layout. A null overlay means the overlay checks in
     * resetToolbarMargins and updateAppBarScroll never return early.
     */
    fun setViews(contentLayout: LinearLayout?, overlayView: FrameLayout?, toolbar: Toolbar?, hasStatusBar: Boolean) {
        mContentLayout = contentLayout
        mOverlay = overlayView
        mToolbar = toolbar
        mHasStatusBar = hasStatusBar
    }

    /**
     * Limits collapse to where toolbar, content and status bar fill the screen. maxOffSet is
     * scroll range − screen height + toolbar height + content height + one status bar height, or
     * two when hasStatusBar is true. Example: 800 − 2000 + 150 + 1400 + 80 = 430, so an offset of
     * −430 is reset to −429 and mIsAppBarScrollable becomes false. Visibility 0 is View.VISIBLE.
     */
    fun updateAppBarScroll(behavior: AppBarLayout.Behavior, i: Int) {
        if (mOverlay != null && mOverlay!!.visibility == 0) {
            return
        }
        val maxOffSet = (mAppBarLayout?.totalScrollRange ?: 0) - mScreenHeight + mToolbar!!.height +
                mContentLayout!!.height + (if (!mHasStatusBar) {
            ScreenUtils.getStatusBarHeight()
        } else {
            ScreenUtils.getStatusBarHeight() * 2
        })
        var scroll = maxOffSet
        // A result of 0 or less grows the bottom view by the shortfall (−70 gives 70px) and sets
        // the limit to 0. After that, any nonzero offset is set to 1.
        if (scroll <= 0) {
            expandBottomView(scroll)
            scroll = 0
        }
        if (scroll <= abs(i) && i != 0) {
            behavior.setTopAndBottomOffset(1 - scroll)
            mIsAppBarScrollable = false
        } else {
            mIsAppBarScrollable = true
        }
    }

    private var mScaleView: View? = null

    fun setScaleView(scaleView: View?) {
        mScaleView = scaleView
    }

    /**
     * Resizes through the cached FrameLayout params; a scale view with other params is never
     * resized.
     */
    fun setScaleViewSize(height: Int, width: Int) {
        if (mScaleViewLayoutParams == null) {
            mScaleViewLayoutParams = mScaleView?.layoutParams as? FrameLayout.LayoutParams
        }
        mScaleViewLayoutParams?.let {
            it.height = height
            it.width = width
            mScaleView?.layoutParams = it
        }
    }

    /**
     * Keeps the aspect ratio while animating: a base of 960 high by 1080 wide at height 1200 gives
     * width 1080 × 1200 / 960 = 1350. isAnimating stays true until the base height is reached, and
     * then offsetting is checked again.
     */
    private fun onScaleAnimationUpdate(animation: ValueAnimator) {
        val currentHeight = animation.animatedValue as Int
        val currentWidth = mScaleViewWith * currentHeight / mScaleViewHeight
        setScaleViewSize(currentHeight, currentWidth)
        if (currentHeight == mScaleViewHeight) {
            updateAppBarScrollEnable()
        }
        isAnimating = currentHeight != mScaleViewHeight
    }

    fun setBottomView(bottomView: View?) {
        mBottomView = bottomView
    }

    /**
     * Runs at most once, and only after mScrollHeight is known. It sets the bottom view's height
     * to −i, adds the same amount to mScrollHeight and shows the view.
     */
    fun expandBottomView(i: Int) {
        if (mScrollHeight != 0) {
            if (mBottomViewLayoutParams == null) {
                mBottomViewLayoutParams = mBottomView?.layoutParams
                mBottomViewLayoutParams?.height = -i
                mScrollHeight += -i
                mBottomView?.layoutParams = mBottomViewLayoutParams
                mBottomView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A negative drag zeroes mTotalDy and restores the base size. Otherwise half the finger
     * distance is used. The term 1 − 100^(−dragDy / maxValueD) rises from 0 toward 1 as the drag
     * grows and is multiplied by mScaleFactor times the base height; maxValueD counts as 1 when it
     * is 0. The value from n_2.f is added to the base height, and the width keeps the base ratio.
     */
    fun applyDragOffset(totalDy: Float) {
        if (totalDy < 0.0f) {
            mTotalDy = 0f
            setScaleViewSize(mScaleViewHeight, mScaleViewWith)
        } else {
            val initHeightF = mScaleFactor * mScaleViewHeight
            val maxValueD =
                n_2.d(mScreenHeight / 2, mScaleViewHeight).toDouble()
            val dragDy = totalDy.toDouble() * mDragFactor
            val heightF =
                n_2.f(initHeightF * (1 - 100f.toDouble().pow(-dragDy / if (maxValueD == 0.0) 1.0 else maxValueD)), dragDy)
            val targetHeight = (heightF + mScaleViewHeight.toFloat()).toInt()
            // If no base height was captured, it falls back to the view's current height or 320dp,
            // and the width to the view's width or the screen width.
            if (mScaleViewHeight == 0) {
                mScaleViewHeight =
                    if (mScaleView != null && mScaleView!!.height != 0) mScaleView!!.height else DensityUtils.dp2px(320f)
                mScaleViewWith =
                    if (mScaleView != null && mScaleView!!.width != 0) mScaleView!!.width else (ScreenUtils.screenWidth)
            }
            if (mScaleViewHeight != 0) {
                val targetWidth = mScaleViewWith * targetHeight / mScaleViewHeight
                setScaleViewSize(targetHeight, targetWidth)
            }
        }
    }

    /**
     * On the first layout this stores the app bar and registers the offset listener once; sizes
     * are read while the base height is still 0.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        if (mAppBarLayout == null) {
            mAppBarLayout = abl
            mAppBarLayout?.addOnOffsetChangedListener(onOffsetChangedListener)
            MemberDetailModule.getLogger().i(TAG, "mParentView -> $mParentView")
        }
        if (mScaleViewHeight == 0) {
            updateScaleSizes()
        }

        return super.onLayoutChild(parent, abl, layoutDirection)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)

        MemberDetailModule.getLogger().i(TAG, "onNestedPreScroll ：：" +
                " dy -> $dy consumed -> $consumed type -> $type" )
        // Only finger-driven scrolls at full expansion stretch the image. dy is negative for a
        // downward pull, so dy −20 adds 20 to mTotalDy.
        if (type == ViewCompat.TYPE_TOUCH) {
            if (abs(mAppbarScrollY) == 0) {
                mTotalDy += -dy
                applyDragOffset(mTotalDy)
                updateAppBarScrollEnable()
            }
        }
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        // Springs back whenever the scale view is not at its base height, or when its params were
        // never cached.
        if (mScaleViewLayoutParams == null || mScaleViewLayoutParams!!.height != mScaleViewHeight)
        restoreScaleView()
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        super.onNestedScroll(
            coordinatorLayout,
            child,
            target,
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            type,
            consumed
        )
        MemberDetailModule.getLogger().i(TAG, "onNestedScroll:: dyConsumed -> $dyConsumed dyUnconsumed -> $dyUnconsumed")
    }
}
