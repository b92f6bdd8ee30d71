/*
 * Feeds a RecyclerView of live recommendations, drawing any item that carries activity banners as
 * a ViewPager2 carousel and every other item as a person card. updateItems replaces the shared
 * list and resets firstPosition. getItemViewType picks the row kind from whether activityBanner is
 * non-null, and onCreateViewHolder builds the matching binding. Banner holders run a paging
 * coroutine on the fragment's lifecycleScope while attached and cancel it when detached. Person
 * holders read and set the adapter's firstPosition, so which cards show the top tag depends on the
 * order in which rows are bound.
 */
package app.live.banner

import app.adapter.BaseRecyclerAdapter as ActivityNavigator
import wrapper.ItemWrapper
import app.core.AbTestKey
import app.core.AbTestUtils
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.image.ImageScaleType
import app.live.recommend.AppDrawables
import app.live.recommend.AppStrings
import app.live.recommend.Logger
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import databinding.BannerItemBinding
import databinding.RecommendItemBinding
import util.DensityUtils
import room.RoomType
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import live.recommend.RecommendPersonData
import scroll.AutoScroller
import viewext.onClick

/**
 * 直播间推荐人列表适配器
 */
class LiveRecommendPersonAdapter(
    private var items: MutableList<ItemWrapper<RecommendPersonData>>? = ArrayList(),
    private val mFragment: Fragment,
) : ActivityNavigator<ItemWrapper<RecommendPersonData>, RecyclerView.ViewHolder>() {
    private val tag = "LiveRecommendPersonAdapter"
    /**
     * Adapter index of the first bound row without banners, or -1 until one binds; person holders
     * set it once and use it to decide whether the top tag shows.
     */
    private var firstPosition = -1

    /**
     * Clears the list in place and copies the new entries in, so the caller's list is not held. A
     * null or empty argument leaves zero rows, and firstPosition is reset to -1 only when entries
     * were added; notifyDataSetChanged then rebinds every visible row.
     */
    fun updateItems(list: List<ItemWrapper<RecommendPersonData>>?) {
        // The constructor accepts null, so the list is created on first use before clearing.
        if (items == null) {
            items = mutableListOf()
        }
        items?.clear()
        if (!list.isNullOrEmpty()) {
            items?.addAll(list)
            firstPosition = -1
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * These values are what getItemViewType returns and what onCreateViewHolder compares against.
     */
    private val normalViewType = 1
    private val bannerViewType = 2

    override fun getItemViewType(position: Int): Int {
        val list = items
        // An in-range item whose activityBanner is non-null, even an empty list, counts as a
        // banner row; out-of-range positions and a null list fall back to the normal type.
        if (list != null && position in list.indices && list[position].data.activityBanner != null) {
            return bannerViewType
        }
        return normalViewType
    }

    override fun getItem(position: Int): ItemWrapper<RecommendPersonData>? = when {
        items == null || position < 0 || position >= items!!.size -> null
        else -> items!![position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Out-of-range positions pass null data, which both holders accept; the holder's class,
        // fixed by the view type, decides which bind runs.
        val item = if (items == null || position < 0 || position >= items!!.size) null else items!![position]
        when (holder) {
            is BannerItemViewHolder -> holder.bind(item?.data)
            is RecommendItemViewHolder -> holder.bind(item?.data, position)
        }
    }

    override fun onCreateViewHolder(p0: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // The second parameter receives the value from getItemViewType, so 2 inflates the banner
        // layout and any other value inflates the person card.
        return if (position == bannerViewType) {
            val binding = BannerItemBinding.inflate(
                LayoutInflater.from(p0.context), p0, /* attachToParent */ false
            )
            // The holder keeps only a weak reference to the fragment.
            BannerItemViewHolder(WeakReference(mFragment), binding)
        } else {
            val binding = RecommendItemBinding.inflate(
                LayoutInflater.from(p0.context), p0, false
            )
            RecommendItemViewHolder(binding)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BannerItemViewHolder) {
            // Restarts the carousel each time a banner row comes back into view; startAutoIfNeeded
            // returns early if a job is already running or there is at most one page.
            holder.startAutoIfNeeded()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BannerItemViewHolder) {
            // Stopping the job and removing the callback keeps an off-screen row from paging; bind
            // registers the callback again when the row is reused.
            holder.stopAutoScroll()
            holder.unregisterPageCallback()
        }
    }

    // --- Banner item ---
    inner class BannerItemViewHolder(
        private val mFragmentRef: WeakReference<Fragment>,
        private val mBinding: BannerItemBinding,
    ) : RecyclerView.ViewHolder(mBinding.root) {

        /**
         * Banner count from the last bind; the auto-scroll loop only starts when it is greater
         * than 1.
         */
        private var pageCount: Int = 0
        private var autoScroll: AutoScroller? = null
        private var autoScrollJob: Job? = null

        /**
         * Any page change, manual or automatic, cancels and relaunches the loop, so the
         * five-second wait restarts from the newly selected page.
         */
        private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                resetAutoScroll()
            }
        }

        fun bind(data: RecommendPersonData?) {
            val banners = data?.activityBanner
            pageCount = banners?.size ?: 0
            val viewPager = mBinding.viewPager
            if (data != null) {
                // The first bind with banners installs a BannerAdapter over a copy of the list and
                // creates the AutoScroller; later binds push the new banners into the existing
                // adapter. Null data skips all of this.
                if (viewPager.adapter == null && !banners.isNullOrEmpty()) {
                    viewPager.adapter = BannerAdapter(banners.toMutableList())
                    autoScroll =
                        AutoScroller(viewPager, 250)
                } else {
                    (viewPager.adapter as? BannerAdapter)?.setItems(data.activityBanner)
                }

                // Restart auto-scroll whenever the page changes
                viewPager.registerOnPageChangeCallback(pageCallback)
            }
        }

        fun stopAutoScroll() {
            autoScrollJob?.cancel()
            // Clearing the field lets the isActive check in startAutoIfNeeded pass on the next
            // start.
            autoScrollJob = null
        }

        private fun resetAutoScroll() {
            stopAutoScroll()
            startAutoIfNeeded()
        }

        fun startAutoIfNeeded() {
            if (pageCount <= 1) return
            if (autoScrollJob?.isActive == true) return
            val viewPager = mBinding.viewPager
            // The loop lives in the fragment's lifecycleScope, so it also ends when that lifecycle
            // is destroyed; if the fragment has been collected, the job stays null and nothing
            // scrolls.
            autoScrollJob = mFragmentRef.get()?.lifecycleScope?.launch {
                // 每5秒翻到下一页，到末尾后回到第一页
                while (true) {
                    if (!isActive) break
                    delay(5000)
                    val next = viewPager.currentItem + 1
                    val size = viewPager.adapter?.itemCount ?: 0
                    // With 3 pages on page 1, next is 2 and AutoScroller moves there; on page 2,
                    // next is 3, which is not below size 3, so the pager returns smoothly to page
                    // 0.
                    if (next < size) {
                        autoScroll?.scrollTo(next)
                    } else {
                        // 平滑滚到第一个
                        viewPager.setCurrentItem(0, true)
                    }
                }
            }
        }

        fun unregisterPageCallback() {
            mBinding.viewPager.unregisterOnPageChangeCallback(pageCallback)
        }
    }

    // --- Normal recommend item ---
    inner class RecommendItemViewHolder(
        private val mBinding: RecommendItemBinding,
    ) : RecyclerView.ViewHolder(mBinding.root) {

        /**
         * Example: with rows [banner, person, person], firstPosition becomes 1 and no card shows
         * the top tag; with persons from index 0, the cards at positions 0 and 1 show it.
         */
        fun bind(data: RecommendPersonData?, position: Int) {
            // 第一个非 banner 项且 firstPosition 小于0，则置为position
            if (data?.activityBanner == null && firstPosition < 0) {
                firstPosition = position
                Logger.getInstance().d(tag, "program -> bindData :: mFirstPosition = $firstPosition")
            }
            if (data != null) {
                // 图标只在 firstPosition 为0时的前两个中显示
                mBinding.topTag.visibility =
                    if (firstPosition == 0 && position <= 1) View.VISIBLE else View.GONE

                // Loads the avatar with 6dp corners and center crop, using the placeholder
                // drawable as default.
                ImageLoader.loadUrlDrawableWithDefaults(mBinding.avatarImage, data.member?.avatarUrl, AppDrawables.placeholder, cornerRadius = DensityUtils.dp(6), scaleType = ImageScaleType.CENTER_CROP)
                mBinding.nicknameText.text = data.member?.nickname
                mBinding.labelText.text = data.label
                mBinding.infoText.text = data.member?.infoSpan

                // label
                val label = data.label ?: ""
                // An empty or null label hides the view; otherwise its background is a
                // left-to-right gradient whose colors fall back to fixed defaults when the data
                // gives none. Color.parseColor throws IllegalArgumentException on a malformed
                // string.
                if (label.isNotEmpty()) {
                    mBinding.labelText.text = data.label
                    mBinding.labelText.visibility = View.VISIBLE
                    val startColorStr = data.labelStartColor ?: "#FFDF41FF"
                    val endColorStr = data.labelEndColor ?: "#FF73A2E6"
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(Color.parseColor(startColorStr), Color.parseColor(endColorStr))
                    ).apply {
                        val cornerRadius = DensityUtils.dp(6).toFloat()
                        // cornerRadii takes x and y radius pairs for top-left, top-right,
                        // bottom-right and bottom-left, so only the top-left and bottom-right
                        // corners are rounded.
                        cornerRadii = floatArrayOf(
                            cornerRadius,
                            cornerRadius,
                            0f,
                            0f,
                            cornerRadius,
                            cornerRadius,
                            0f,
                            0f
                        )
                    }
                    mBinding.labelText.background = gradientDrawable
                } else {
                    mBinding.labelText.visibility = View.GONE
                }

                // mic type icon
                if (data.member?.micType == 1) {
                    mBinding.micTypeIcon.setImageResource(AppDrawables.micTypeOne)
                } else {
                    mBinding.micTypeIcon.setImageResource(
                        if (data.member?.isMale == true) AppDrawables.maleIcon else AppDrawables.femaleIcon
                    )
                }

                // item click
                mBinding.recommendItemClickView.onClick {
                    // The listener captures the position from bind time, and that value is what
                    // onClick2LiveRoom receives.
                    data.onClick2LiveRoom?.invoke(position)
                }
                // Matchmaking rooms always show the status row. Other rooms show it only for users
                // in group 2 of the LIVE_BACKTRACK test whose fireworksStatus is nonzero, and it
                // is hidden for everyone else.
                if (data.mode == RoomType.MATCHMAKING_ROOM.value) {
                    mBinding.statusLayout.setVisibility(View.VISIBLE)
                    mBinding.statusIcon.setImageResource(AppDrawables.matchmakingIcon)
                    mBinding.statusText.setText(
                        ResourceHelper.getStringForContext(
                            mBinding.root.context,
                            AppStrings.matchmakingRoomText
                        )
                    )
                } else if (AbTestUtils.isInGroup(
                        AbTestKey.LIVE_BACKTRACK, "2"
                    )
                ) {
                    mBinding.statusLayout.visibility =
                        if (data.fireworksStatus != 0) View.VISIBLE else View.GONE

                  // Status 2 uses the second backtrack string; 1 and every other value use the
                  // first.
                  val text =  when (data.fireworksStatus) {
                        1 -> {
                            ResourceHelper.getStringForContext(
                                    mBinding.root.context, AppStrings.backtrackStatusA
                                )
                        }
                        2 -> {
                            ResourceHelper.getStringForContext(
                                mBinding.root.context, AppStrings.backtrackStatusB
                            )
                        }
                        else -> {
                            ResourceHelper.getStringForContext(
                                mBinding.root.context, AppStrings.backtrackStatusA
                            )
                        }
                    }
                    mBinding.statusText.setText(text!!)
                } else {
                    mBinding.statusLayout.visibility = View.GONE
                }
            }
        }
    }
}
