/*
 * Loads pages of home recommendations and keeps the live-broadcast status of recommended members
 * current, publishing each result through shared flows for the screen to collect.
 * loadRecommendList fetches a page and emits a wrapper tagged with its page number. When asked, it
 * also brackets the request with loading flags. refreshLivingStatus queries live status for a
 * range of items and emits a rebuilt list. It runs as refreshJob, which each new refresh and each
 * page load cancels so an older refresh is dropped. A separate timer job emits a tick every ten
 * seconds while started.
 */
package app.home.recommend

import chat.footprint.datasource.FootPrintDataSource
import app.event.LivingStatusEvent
import wrapper.ItemWrapper
import app.main.HomeRecommendFeature
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelvinix.ixradex.feature.home.recommend.bean.HomeRecommendBean
import com.pelvinix.ixradex.feature.home.recommend.bean.HomeRecommendBeanWrapper
import com.pelvinix.ixradex.feature.home.recommend.bean.LivingStatusRefreshBody
import com.obrovan.data.member_info.bean.LiveStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * 推荐viewmodel
 */
class HomeRecommendViewModel(
    private val api: FootPrintDataSource
) : ViewModel() {
    companion object {
        private val TAG = HomeRecommendViewModel::class.java.simpleName
    }

    // 数据加载状态
    private val recommendListState = MutableSharedFlow<HomeRecommendBeanWrapper>()

    // 刷新时钟
    private val tickState = MutableSharedFlow<Int>()

    // 直播状态
    private val livingStatusState = MutableSharedFlow<LivingStatusEvent>()

    /**
     * Has no replay or buffer, so an emit while nothing collects is lost, and a collector that
     * subscribes later never sees the last loading value.
     */
    private val loadingState = MutableSharedFlow<Boolean>()

    // 线程任务
    private var livingStatusJob: Job? = null
    /**
     * Holds the current live-status refresh so the next refresh or page load can cancel it; the
     * reference is not cleared after cancelling.
     */
    private var refreshJob: Job? = null

    fun getLoadingState(): MutableSharedFlow<Boolean> {
        return loadingState
    }

    fun getRecommendListState(): MutableSharedFlow<HomeRecommendBeanWrapper> {
        return recommendListState
    }

    fun getTickState(): MutableSharedFlow<Int> {
        return tickState
    }

    fun getLivingStatusState(): SharedFlow<LivingStatusEvent> {
        return livingStatusState
    }

    /**
     * page is echoed back in the emitted wrapper, on failure too, so the collector can tell which
     * page a result belongs to; toast only decides whether the loading flow brackets the request.
     */
    fun loadRecommendList(page: Int, category: String, toast: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            if (toast) {
                loadingState.emit(true)
            }
            val response = api.getRecommendList(page, category).await()
            // Cancels any live-status refresh started against the previous list before the new
            // list is emitted.
            cancelRefreshJob()
            if (response != null && response.isSuccess()) {
                val data = response.data
                val list = data?.list?.map {
                    // Items without a recomId get an empty key.
                    ItemWrapper(it.recomId ?: "", it)
                }
                val wrapper = HomeRecommendBeanWrapper(page, list?.toMutableList())
                recommendListState.emit(wrapper)
            } else {
                // A failed or null response still emits a wrapper with only the page set, so the
                // screen can finish handling that page.
                val wrapper = HomeRecommendBeanWrapper()
                wrapper.page = page
                recommendListState.emit(wrapper)
                HomeRecommendFeature.recommendRoute.logDebug(TAG, "loadRecommendList::response = $response")
            }
            if (toast) {
                // 取消loading
                loadingState.emit(false)
            }
        }
    }

    /**
     * 刷新直播状态
     *
     */
    fun refreshLivingStatus(
        recommendBeans: List<ItemWrapper<HomeRecommendBean>>,
        start: Int,
        end: Int
    ) {
        // Only the latest range request survives: a refresh still in progress is cancelled before
        // this one starts.
        cancelRefreshJob()
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            // start and end are inclusive indices that must both lie inside the list; with 10
            // items, 3..9 is accepted, while 3..10 or 5..4 returns without emitting.
            if (start <0 || end <0) {
                return@launch
            }
            if (start > end) {
                return@launch
            }
            val size = recommendBeans.size
            if (start >= size || end >= size) {
                return@launch
            }
            val ids = ArrayList<String>()
            for (i in start..end) {
                val bean = recommendBeans[i].data
                val userId = bean.member?.id
                // Members with a null or empty id and items with recommendType 2 are left out of
                // the request.
                if (!userId.isNullOrEmpty() && bean.recommendType != 2) {
                    ids.add(userId)
                }
            }
            // If no id qualifies, no request is made and nothing is emitted.
            if (ids.isNotEmpty()) {
                val body = LivingStatusRefreshBody(ids, 1)
                val response = api.refreshLivingStatus(body).await()
                if (response != null && response.isSuccess()) {
                    val data = response.data
                    val liveStatusMap = data?.user_live_status
                    // The emitted list covers the whole input in the same order, not just the
                    // range; items not requested pass through unchanged.
                    val list = ArrayList<ItemWrapper<HomeRecommendBean>>()
                    recommendBeans.forEach {
                        var wrapper: ItemWrapper<HomeRecommendBean> = it
                        val bean = wrapper.data
                        val userId = bean.member?.id
                        if (userId != null && ids.contains(userId)) {
                            val live = liveStatusMap?.get(userId)
                            // Only items for which compare(live) returns true get a new wrapper
                            // with a copied bean and a copied status, keeping the original key.
                            if (bean.compare(live)) {
                                val copy = bean.copy()
                                val status = bean.liveStatus ?: LiveStatus()
                                if (live != null) {
                                    status.roomId = live.room_id
                                    status.recomId = live.recommend_key
                                    status.liveId = live.live_id
                                    status.status = live.status
                                    status.desc = live.desc
                                    status.mode = live.mode
                                } else {
                                    status.status = 0
                                }
                                copy.liveStatus = status.copy()
                                wrapper = ItemWrapper(wrapper.key, copy)
                            }
                        }
                        list.add(wrapper)
                    }
                    // Nothing is emitted when the response fails.
                    livingStatusState.emit(LivingStatusEvent(list))
                }
            }
        }
    }

    /**
     * 开始请求刷新
     *
     */
    fun startLivingStatusRefresh() {
        // Restarting cancels the previous timer, so only one timer runs at a time.
        stopLivingStatusRefresh()
        livingStatusJob = viewModelScope.launch(Dispatchers.IO) {
            // The first tick comes ten seconds after starting, then one every ten seconds until
            // stopped or until viewModelScope is cancelled; the emitted value is always 0.
            delay(10 * 1000L)
            while (true) {
                tickState.emit(0)
                delay(10 * 1000L)
            }
        }
    }

    fun stopLivingStatusRefresh() {
        livingStatusJob?.cancel()
        livingStatusJob = null
    }

    fun cancelRefreshJob() {
        refreshJob?.cancel()
    }
}
