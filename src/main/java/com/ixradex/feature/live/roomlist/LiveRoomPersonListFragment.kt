/*
 * Shows a grid of recommended live-room persons fed by the view model's flows, and refreshes it on
 * pull-to-refresh, load-more, an event-bus event, or when enough time has passed since the last
 * pause. onCreateView builds the binding only once and wires the views. It then either requests
 * data or shows items from a cached Loaded state. The collectors in initViewModel push each Loaded
 * state into the span lookup, adapter, empty view and exposure tracking. onPause records the pause
 * time in AnalyticsModule, and onResume and initData compare it with the refresh interval. The
 * fragment is registered on the event bus from onCreate until onDestroy.
 */
package com.ixradex.feature.live.roomlist

import android.os.SystemClock
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.live.banner.LiveRecommendPersonAdapter
import analysis.recommend.RecommendService
import com.ixradex.feature.live.roomlist.event.EventRefreshLiveRecommend
import com.obrovan.base.analysis.event.AlsScreen
import databinding.LiveRoomPersonListBinding
import app.events.TopicEvent
import eventbus.EventBusHelper
import kotlinx.coroutines.launch
import app.live.recommend.AnalyticsModule
import app.live.recommend.AppStrings
import app.live.recommend.LiveRecommendViewModel
import app.live.recommend.Logger
import live.recommend.RecommendPersonData
import live.recommend.RecommendState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.i18n.ResourceHelper
import router.Router
import service.AlsService
import toast.ToastHelper
import json.JsonParser
import utils.LifecycleUtils
import wrapper.ItemWrapper

class LiveRoomPersonListFragment : Fragment(), AlsScreen {
    private var _binding: LiveRoomPersonListBinding? = null

    /**
     * Non-null accessor that throws if read while _binding is still null, that is, before
     * onCreateView has inflated it.
     */
    private val mBinding get() = _binding!!

    private val mViewModel: LiveRecommendViewModel by viewModel()

    private val TAG = LiveRoomPersonListFragment::class.java.simpleName

    private var mAdapter: LiveRecommendPersonAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept when the view is recreated, so inflation and all setup run only on
        // the first call, and later calls return the same root.
        if (_binding == null) {
            _binding = LiveRoomPersonListBinding.inflate(inflater, container, false)
            // The root's tag holds the fragment_type argument, or 0 when there are no arguments or
            // the key is missing.
            _binding?.root?.tag = arguments?.getInt("fragment_type") ?: 0
            // initView must run before initData because initView creates mAdapter; otherwise the
            // null-safe updateItems call in initData would drop the cached items.
            initView()
            initData()
        }
        return _binding?.root
    }

    private fun initView() {
        initViewModel()
        initRecyclerView()
        initEmptyView()
        initListener()
    }

    private fun initData() {
        // 读取缓存中的数据
        val cacheList = mViewModel.roomList.value.let {
            // Only a Loaded state counts as cache; any other state yields null, which leads to a
            // fresh request.
            it as? RecommendState.Loaded
        }?.items?.toMutableList()
        Logger.getLogger().i(TAG, "initData :: cacheList size = ${cacheList?.size}")
        if (cacheList.isNullOrEmpty()) {
            // 缓存为空时直接请求数据
            mViewModel.getLiveRecommendPersonRooms(true, null, true)
        } else {
            // 未超过刷新间隔时直接展示缓存数据
            if (!updateListDataInterval()) {
                mAdapter?.updateItems(cacheList)
            }
        }
    }

    private fun initEmptyView() {
        mBinding.liveRecommendPlaceholderView.apply {
            setPlaceholderType(0)
            setPlaceholderTitle(ResourceHelper.getStringForFragment(this@LiveRoomPersonListFragment, AppStrings.placeholderTitle))
        }
    }

    private fun initListener() {
        mBinding.apply {
            liveRecommendRecyclerView.addOnScrollListener(FootprintScrollListener())
            // Each exposed batch is sent as one user_exposure event with two parallel arrays,
            // recom ids and the raw data as JSON. Nothing is sent when the batch is empty or the
            // service lookup returns null.
            liveRecommendRecyclerView.setOnExposeListener { exposeList ->
                val recomIds = exposeList.map { it.recomId }
                val dataList = exposeList.map { JsonParser.toJson((it.data as? RecommendPersonData)?.rawData) }
                if (recomIds.isNotEmpty()) {
                    AlsService.get(RecommendService::class.java)?.let {
                        it.track(TopicEvent("user_exposure").apply {
                            putArray("recom_id", JSONArray(recomIds))
                            putArray("data", JSONArray(dataList))
                        })
                    }
                }
            }

            // Pull-to-refresh calls the request with true; load-more calls it with its default
            // arguments.
            liveRecommendRefreshView.setOnRefreshAndLoadMoreListener({
                mViewModel.getLiveRecommendPersonRooms(true)
            }, {
                mViewModel.getLiveRecommendPersonRooms()
            })
        }
    }

    private fun initRecyclerView() {
        mAdapter = LiveRecommendPersonAdapter(null, this)
        mBinding.liveRecommendRecyclerView.adapter = mAdapter
    }

    private fun initViewModel() {
        lifecycleScope.launchWhenCreated {
            // Each collector runs in its own child coroutine, so the endless collect calls run
            // side by side instead of blocking one another.
            launch {
                mViewModel.roomList.collect { state ->
                    if (state is RecommendState.Loading) {
                        mBinding.liveRecommendLoadingView.show()
                    } else if (state is RecommendState.Loaded) {
                        mBinding.liveRecommendLoadingView.hide()
                        // Every Loaded state ends both the refresh and the load-more animations,
                        // whichever one started the request.
                        mBinding.liveRecommendRefreshView.stopRefreshAndLoadMore()
                        val items = state.items
                        // The span lookup is replaced before the adapter gets the new list, so the
                        // layout uses banner spans that match these items.
                        setActivityBannerSpan(items)
                        mAdapter?.updateItems(items)
                        setEmptyViewVisibility(items.isNullOrEmpty())
                        // Exposure tracking is reset after each new list, so the new items are
                        // counted again.
                        mBinding.liveRecommendRecyclerView.resetExposure()
                    }
                }
            }
            launch {
                // The emitted value is ignored; any emission hides both the refresh and the
                // loading indicators.
                mViewModel.loading.collect {
                    mBinding.liveRecommendRefreshView.stopRefreshAndLoadMore()
                    mBinding.liveRecommendLoadingView.hide()
                }
            }
            launch {
                // Each emission is a pair whose first and second parts are passed straight to
                // ToastHelper.show.
                mViewModel.scroll.collect { it ->
                    ToastHelper.show(it.first, it.second)
                }
            }
        }
    }

    /**
     * 判断如果是活动banner条，该 item 占 2列，否则 item 占 1 列
     */
    private fun setActivityBannerSpan(list: List<ItemWrapper<RecommendPersonData>>?) {
        // A null or empty list keeps the previous lookup.
        if (list.isNullOrEmpty()) return
        val gridLayoutManager = mBinding.liveRecommendRecyclerView.layoutManager as? GridLayoutManager
        // Without a GridLayoutManager the spans are left unchanged.
        gridLayoutManager?.spanSizeLookup = BannerSpanSizeLookup(list)
    }

    private fun setEmptyViewVisibility(empty: Boolean) {
        mBinding.apply {
            if (empty) {
                liveRecommendRefreshView.visibility = View.GONE
                liveRecommendPlaceholderView.visibility = View.VISIBLE
            } else {
                liveRecommendPlaceholderView.visibility = View.GONE
                liveRecommendRefreshView.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen reloads the list when the time since the last recorded pause
        // exceeds the refresh interval.
        updateListDataInterval()
    }

    override fun onPause() {
        super.onPause()
        // elapsedRealtime keeps counting across wall-clock changes. The value is stored in
        // AnalyticsModule, which updateListDataInterval reads back.
        AnalyticsModule.setLastPauseTime(SystemClock.elapsedRealtime())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRefreshLiveRecommendEvent(event: EventRefreshLiveRecommend) {
        if (LifecycleUtils.isFragmentAlive(this) && isAdded) {
            Logger.getLogger().i(TAG, "receiveRefreshLiveRecommendEvent :: followId = ${event.followId}")
            // When liveIds is non-empty, the fragment only requests with false and a one-item list
            // holding followId, or an empty string if followId is null, and skips the tab
            // handling.
            if (!event.liveIds.isNullOrEmpty()) {
                mViewModel.getLiveRecommendPersonRooms(false, listOf(event.followId ?: ""))
                return
            }
            if (event.isDoubleClickTab) {
                mBinding.apply {
                    // It scrolls to the top only when the adapter has items, then starts the
                    // refresh view's automatic refresh.
                    if ((mAdapter?.itemCount ?: 0) > 0) liveRecommendRecyclerView.scrollToPosition(0)
                    liveRecommendRefreshView.autoRefresh()
                }
            } else {
                mBinding.liveRecommendLoadingView.show()
                mViewModel.getLiveRecommendPersonRooms(true)
            }
        }
    }

    // 距上次暂停超过刷新间隔时重新请求数据，返回是否发起了请求
    private fun updateListDataInterval(): Boolean {
        var isLoadNetData = false
        val currentTime = SystemClock.elapsedRealtime()
        // Example: a pause at 10000 ms and a check at 70000 ms give an interval of 60000. If the
        // refresh interval is 30000, the loading view is shown, the request is sent, and the
        // method returns true.
        val interval = currentTime - AnalyticsModule.getLastPauseTime()
        Logger.getLogger().i(TAG, "updateListDataInterval :: interval = $interval")
        if (interval > AnalyticsModule.getRefreshInterval()) {
            mBinding.liveRecommendLoadingView.show()
            mViewModel.getLiveRecommendPersonRooms(true)
            isLoadNetData = true
        }
        return isLoadNetData
    }

    class FootprintScrollListener: RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Every scroll state change, such as idle or dragging, navigates to the footprint
            // route with the new state as a parameter.
            Router.build("/home/footprint").withParam("scrollState", newState).navigate()
        }
    }

    private class BannerSpanSizeLookup(val list: List<ItemWrapper<RecommendPersonData>>): GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(i: Int): Int {
            // Example: with a banner at index 0 of a three-item list, position 0 spans 2 columns
            // and positions 1 and 2 span 1. Positions outside the list also span 1.
            return if (i >= 0 && i < list.size && list[i].data.activityBanner != null) 2 else 1
        }
    }

    override fun getScreenName(): String {
        return "直播tab页"
    }
}
