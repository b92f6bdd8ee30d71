/*
 * Shows BannerItemData items as pages of a ViewPager2, with an optional row of dot indicators and
 * timed auto-advance. setData stores its options and, for a non-empty list, renderBanners copies
 * the items into banners, builds the adapter once, draws the dots and starts the timer. A
 * page-change callback moves the highlighted dot, while the visibility and window callbacks start
 * or stop the timer. AutoPlayRunnable advances the pager on each tick and calls startAutoPlay
 * again, so the chain runs until a guard fails, stopAutoPlay removes it or the view is gone.
 * bindLifecycle must come before setData when useFragment is true, or no adapter is made.
 */
package com.obrovan.live.view.banner.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle as p_2
import androidx.viewpager2.widget.ViewPager2
import util.DensityUtils
import utils.LifecycleUtils
import app.res2.DrawableIds
import app.resources.ResourceIds
import qy.BannerFragmentAdapter
import qy.BannerSimpleAdapter
import banner.BannerItemData
import sy.VideoRoomBannerBinding
import scroll.AutoScroller
import app.logging2.LoggerFacade
import wy.BannerClickListener
import java.lang.ref.WeakReference

class VideoRoomBannerPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var binding: VideoRoomBannerBinding? = null

    private var showIndicator = false
    private var loop = false
    private var autoScroller: AutoScroller? = null
    private var fragmentAdapter: BannerFragmentAdapter? = null
    private var simpleAdapter: BannerSimpleAdapter? = null
    private var itemClickListener: OnItemClickListener? = null
    private var fragmentManager: FragmentManager? = null
    private var lifecycleOwner: p_2? = null
    /**
     * Chooses between the fragment adapter and the simple adapter. AutoPlayRunnable also receives
     * it as its forward flag.
     */
    private var useFragment = false
    /**
     * When indicators are off, picks GONE (true) or INVISIBLE (false) for the indicator container.
     */
    private var hideWhenEmpty = true
    /**
     * Delay in milliseconds between auto-advance ticks.
     */
    private var intervalMillis = 3000L
    /**
     * Holds the items currently shown. The fragment and simple adapters are handed this list, and
     * indicator count and page modulo are taken from its size.
     */
    private val banners: ArrayList<BannerItemData> = arrayListOf()

    private var sensorsValue = "三方轮播banner"
    private var tag = VideoRoomBannerPagerView::class.java.simpleName
    private var source = 1
    /**
     * Index into banners of the page whose dot is highlighted, kept so the previous dot can be
     * reset when the page changes.
     */
    private var currentIndex=0

    // 自动播放Runnable
    private val autoPlayRunnable = AutoPlayRunnable(this)

    init {
        binding = VideoRoomBannerBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, ResourceIds.bannerAttrs, 0, 0)
        showIndicator =
            typedArray.getBoolean(ResourceIds.bannerShowIndicator, showIndicator)
        loop = typedArray.getBoolean(ResourceIds.bannerLoop, false)
        typedArray.recycle()

        // Keeps three pages on each side of the current one created, so neighbouring banners are
        // ready before they scroll in.
        binding?.viewPager?.offscreenPageLimit = 3
    }

    /**
     * Needed before setData when useFragment is true. Without both values, setupAdapter returns
     * without building an adapter and auto-play never starts.
     */
    fun bindLifecycle(
        manager: FragmentManager?,
        owner: p_2?
    ) {
        fragmentManager = manager
        lifecycleOwner = owner
    }

    fun setData(
        useFragment: Boolean = false,
        bannerList: List<BannerItemData>,
        indicatorSize: Int,
        sensorsValue: String,
        source: Int,
        showIndicator: Boolean = false,
        intervalMillis: Long = 3000L,
        hideWhenEmpty: Boolean = true
    ) {
        this.useFragment = useFragment
        this.sensorsValue = sensorsValue
        this.source = source
        this.showIndicator = showIndicator
        this.hideWhenEmpty = hideWhenEmpty
        this.intervalMillis = intervalMillis
        // An empty list hides the whole view and leaves banners and the adapter as they were.
        if (bannerList.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        renderBanners(bannerList,indicatorSize)
    }

    fun setBannerHeight(height:Float) {
        binding?.viewPager?.layoutParams?.height = DensityUtils.dp(height)
        // Setting the params again makes the view request a new layout, so the changed size takes
        // effect.
        binding?.viewPager?.layoutParams = binding?.viewPager?.layoutParams
    }
    fun setBannerWidth(width:Float) {
        binding?.viewPager?.layoutParams?.width = DensityUtils.dp(width)
        binding?.viewPager?.layoutParams = binding?.viewPager?.layoutParams
    }
    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }
    private fun renderBanners(list: List<BannerItemData>,indicatorSize: Int) {
        // Pins the pager to this view's current width once it has been laid out. Before layout,
        // width is 0 and the pager keeps its own params.
        if (width > 0) {
            binding?.viewPager?.layoutParams?.width = width
        }
        // A new scroller is created on every render, bound to the current pager.
        binding?.viewPager?.let { autoScroller = AutoScroller(it, 250) }
        banners.clear()
        banners.addAll(list)
        setupAdapter()
        if (showIndicator) {
            addIndicators(indicatorSize)
        } else {
            binding?.indicatorContainer?.visibility = if (hideWhenEmpty) GONE else INVISIBLE
        }
        startAutoPlay()
    }

    /**
     * Builds the adapter and page callback only on the first call. Later calls just notify the
     * existing adapter that banners changed, so switching useFragment afterwards looks up an
     * adapter that may still be null.
     */
    private fun setupAdapter() {
        val localAdapter = if (useFragment) fragmentAdapter else simpleAdapter
        if (localAdapter == null) {
            if (useFragment) {
                // Leaves both adapters null here, which also keeps startAutoPlay from scheduling.
                if (fragmentManager == null || lifecycleOwner == null) {
                    return
                }
                fragmentAdapter = BannerFragmentAdapter(
                    fragmentManager!!,
                    lifecycleOwner!!,
                    banners,
                    sensorsValue
                )
                fragmentAdapter?.setOnItemClickListener(object : BannerClickListener<BannerItemData> {
                    override fun onItemClick(data: BannerItemData, index: Int) {
                        itemClickListener?.onItemClick(data, index)
                    }
                })
            } else {
                simpleAdapter = BannerSimpleAdapter(sensorsValue)
                simpleAdapter?.setData(banners, 1)
                simpleAdapter?.setOnItemClickListener(object : BannerClickListener<BannerItemData> {
                    override fun onItemClick(data: BannerItemData, index: Int) {
                        itemClickListener?.onItemClick(data, index)
                    }
                })
            }
            binding?.viewPager?.adapter = if (useFragment) fragmentAdapter else simpleAdapter
            binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {}

                override fun onPageSelected(position: Int) {
                    // Maps the pager position onto a banner index. For example, with 3 banners,
                    // position 4 gives 1. banners is never empty here, because setData returns
                    // before rendering an empty list.
                    val selectedIndex = position % banners.size
                    // The bounds check skips dot updates when indicators are off and the container
                    // has no children.
                    if (selectedIndex >= 0 && selectedIndex < (binding?.indicatorContainer?.childCount ?: 0)) {
                        (binding?.indicatorContainer?.getChildAt(selectedIndex) as ImageView)
                            .setImageResource(DrawableIds.indicatorSelected)
                    }
                    // Resets the old dot only when the page really changed, so re-selecting the
                    // same page keeps it highlighted.
                    if (currentIndex != selectedIndex) {
                        if (currentIndex >= 0 && currentIndex < (binding?.indicatorContainer?.childCount ?: 0)) {
                            (binding?.indicatorContainer?.getChildAt(currentIndex) as ImageView)
                                .setImageResource(DrawableIds.indicatorUnselected)
                        }
                    }
                    currentIndex = selectedIndex
                }

                override fun onPageScrollStateChanged(state: Int) { }
            })
        } else {
            (if (useFragment) fragmentAdapter else simpleAdapter)?.notifyDataSetChanged()
        }
    }

    private fun addIndicators(indicatorSize: Int) {
        LoggerFacade.logVerbose(tag, "initSeatView :: pointSize = $indicatorSize")
        binding?.indicatorContainer?.visibility = View.VISIBLE
        binding?.indicatorContainer?.removeAllViews()
        // Counts dots as they are added, so the dot whose index equals currentIndex starts
        // highlighted.
        var starPosition = 0

        // Removing all views first keeps exactly one dot per banner when renderBanners runs again.
        for (i in 0 until banners.size) {
            val indicator = ImageView(context)
            val mrgl = LinearLayout.LayoutParams(
                indicatorSize,
                indicatorSize
            )
            mrgl.setMargins(
                DensityUtils.dp(4),
                0,
                DensityUtils.dp(4),
                0
            )
            indicator.layoutParams = mrgl
            indicator.setImageResource(if (currentIndex == starPosition) DrawableIds.indicatorSelected else DrawableIds.indicatorUnselected)
            starPosition++
            binding?.indicatorContainer?.addView(indicator)
        }
    }

    fun startAutoPlay() {
        binding?.run {
            // Auto-play needs an adapter, a visible view and at least two banners. A single banner
            // never advances.
            if (binding == null || (if (useFragment) fragmentAdapter == null else simpleAdapter == null) || visibility != View.VISIBLE || banners.size <= 1) {
                return
            }
            // 停止已有的定时任务
            stopAutoPlay()

            // 创建新的定时任务
            autoPlayRunnable.configure(useFragment, banners.size)
            postDelayed(autoPlayRunnable, intervalMillis)
        }
    }

    fun stopAutoPlay() {
        removeCallbacks(autoPlayRunnable)
    }

    /**
     * Also fires when an ancestor's visibility changes. Then visibility is the new value of
     * changedView, so hiding a parent stops the timer.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startAutoPlay()
        } else {
            stopAutoPlay()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (banners.isNotEmpty()) {
            // Resumes only when both the window and this view are visible. With no banners, the
            // timer is left alone.
            if (visibility == View.VISIBLE && this.getVisibility() == View.VISIBLE) {
                startAutoPlay()
            } else {
                stopAutoPlay()
            }
        }
        LoggerFacade.logInfo(tag, visibility.toString())
    }

    // 自动播放的Runnable
    class AutoPlayRunnable(view: VideoRoomBannerPagerView) : Runnable {

        private var forward = false
        private var targetCount = 0

        private val viewRef: WeakReference<VideoRoomBannerPagerView> = WeakReference(view)

        /**
         * Called by startAutoPlay before each post, with the current useFragment flag and banner
         * count.
         */
        fun configure(forward: Boolean, targetCount: Int) {
            this.forward = forward
            this.targetCount = targetCount
        }

        override fun run() {
            viewRef.get()?.apply {
                // Stops the chain when the context is no longer active, without rescheduling.
                if (!LifecycleUtils.isActive(context) || binding == null) {
                    // View已销毁，不再执行
                    stopAutoPlay()
                    return
                }

                // forward时到达最后一页跳回第一页，否则滚动到下一页
                if (forward) {
                    // Wraps to the first page without animation. For example, with 4 banners on
                    // item 3, 3 + 1 equals 4, so it jumps to 0. On item 1, it scrolls to (1 + 1) %
                    // 4 = 2.
                    if (binding?.viewPager?.currentItem?.plus(1) ==  targetCount) {
                        binding?.viewPager?.setCurrentItem(0, false)
                    } else {
                        autoScroller?.scrollTo(
                            (binding?.viewPager?.currentItem?.plus(1) ?: 0) % targetCount
                        )
                    }
                } else {
                    // Advances one page without wrapping. The position index is passed on
                    // unchanged.
                    autoScroller?.scrollTo(binding?.viewPager?.currentItem?.plus(1) ?: 0)
                }

                // 重新调度下一次执行
                startAutoPlay()
            }
        }
    }

    fun interface OnItemClickListener {
        fun onItemClick(data: BannerItemData, index: Int)
    }
}
