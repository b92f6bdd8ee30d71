/*
 * Keeps the recommended live-room list in a StateFlow and fills it from LiveRecommendRepo on IO
 * coroutines in three modes: refresh replaces the list, load-more appends a page, and a tag list
 * re-fetches given member ids and patches their rows in place. Each fetched item gets a click
 * handler that first checks whether the room is still live; a live room is opened through Router,
 * otherwise that member's row is dropped. Activity banners are fetched with the rooms on init,
 * cached, and stripped and reinserted at their indices before every emission. The page counter is
 * shared between calls.
 */
package app.live.recommend

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.text.isNullOrBlankOrZero
import com.ixradex.feature.live.roomlist.bean.ActivityBannersInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.recommend.RecommendPersonData
import live.recommend.RecommendState
import live.recommend2.LiveRecommendRepo
import router.Router
import wrapper.ItemWrapper

class LiveRecommendViewModel(private val mRecommendRepo: LiveRecommendRepo) : ViewModel() {
    private val tag = javaClass.simpleName

    /**
     * Next page to request; reset to 1 only by a refresh without tags, and advanced only after an
     * untagged fetch returns rows.
     */
    private var page = 1
    private val _roomList = MutableStateFlow<RecommendState>(RecommendState.Loading)
    val roomList: StateFlow<RecommendState> get() = _roomList
    /**
     * Emits true only when a load-more page comes back empty; the list itself is left unchanged
     * then.
     */
    private val _loading = MutableSharedFlow<Boolean>() //取消转圈
    val loading: Flow<Boolean> get() = _loading
    private val _scroll = MutableSharedFlow<Pair<Int, Int>>()
    val scroll: Flow<Pair<Int, Int>> get() = _scroll

    /*banner条*/
    private val banners = MutableStateFlow<List<ActivityBannersInfo>?>(null)

    init {
        // Records 0 at creation; a refresh later records the elapsedRealtime clock instead.
        RefreshTimeRecorder.record(0)
    }

    /*
     *  判断是否直播中：直播中则进入直播间，否则从列表移除该用户
     */
    private fun checkMemberLivingStatus(
        roomId: Long,
        liveId: Long,
        mode: Int,
        followWho: String?,
        recomId: String,
        isHighPriority: Boolean
    ) {
        // The status check runs on IO, and only navigation switches to Main.
        viewModelScope.launch(Dispatchers.IO) {
            val livingStatus = mRecommendRepo.checkLivingStatus(liveId)
            if (livingStatus) {
                withContext(Dispatchers.Main) {
                    Router.build("/live/join_live_room").withParam("sensors_prop.recom_id", recomId)
                        .withParam("room_id", roomId)
                        .withParam("live_id", liveId)
                        .withParam("mode", mode).withParam("source", "live_tab")
                        .withParam("follow_who", followWho).withParam("check_living_status", false)
                        .withParam("is_high_priority_member", isHighPriority).navigate()
                }
            } else {
                // A row can be removed only when followWho holds a member id, since rows are
                // matched by member id.
                if (!followWho.isNullOrBlankOrZero()) {
                    val oldlist = (_roomList.value as? RecommendState.Loaded)?.items?.toMutableList()
                    val item = oldlist?.find {
                        it.data.member?.id == followWho
                    }
                    if (item != null) {
                        oldlist?.remove(item)
                        // Removing a row shifts positions, so banners are stripped and placed
                        // again before the new list is emitted.
                        insertActivityBanners(oldlist)
                        _roomList.emit(RecommendState.Loaded(oldlist))
                    }
                }
            }
        }
    }

    /*
     *  列表刷新、加载更多
     *  @param tags 更新item状态时，member_id的集合
     */
    fun getLiveRecommendPersonRooms(
        refresh: Boolean = false,
        tags: List<String>? = null,
        isInit: Boolean = false
    ) {
        if (refresh) RefreshTimeRecorder.record(SystemClock.elapsedRealtime())
        viewModelScope.launch(Dispatchers.IO) {
            // Tag queries re-fetch rows that are already shown, so they keep the current page.
            if (tags.isNullOrEmpty() && refresh) {
                page = 1
            }
            var rawList: List<ItemWrapper<RecommendPersonData>>? = null
            var bs: List<ActivityBannersInfo>? = null
            logger().d(tag, "program -> getLiveRecommendPersonRooms :: isInit = $isInit")
            // bs is set only on this path; other calls pass null to insertActivityBanners, which
            // then uses the cached banners.
            if (isInit) {
                //第一次进入页面，需要同时请求个人rooms和banner
                awaitAll(
                    async {
                        rawList = mRecommendRepo.getLiveRecommendPersonRooms(page = page, tags = tags)
                    },
                    async {
                        bs = mRecommendRepo.getActivityBanners()
                        banners.emit(bs)
                    }
                )
            } else {
                rawList = mRecommendRepo.getLiveRecommendPersonRooms(page = page, tags = tags)
            }
            // Each item's data is copied with a click handler that routes through
            // checkMemberLivingStatus, passing the item key as recomId.
            val list = rawList?.map {
                ItemWrapper(it.key, it.data.copy(onClick2LiveRoom = { _ ->
                    it.data.apply {
                        checkMemberLivingStatus(
                            roomId,
                            liveId,
                            mode,
                            member?.id,
                            it.key,
                            isHighPriorityMember
                        )
                    }
                }))
            }?.toMutableList()
            if (tags.isNullOrEmpty()) {
                if (!list.isNullOrEmpty()) page++
            }

            if (!tags.isNullOrEmpty()) {//批量查询状态
                var isSomeChanged = false
                val oldlist = (_roomList.value as? RecommendState.Loaded)?.items?.toMutableList()

                tags.forEach { member_id ->
                    val oldItemIndex = oldlist?.indexOfFirst {
                        it.data.member?.id == member_id
                    } ?: -1
                    val newItem = list?.find {
                        it.data.member?.id == member_id
                    }
                    // A member missing from the fresh response is no longer recommended, so its
                    // old row is removed.
                    if (newItem == null && oldItemIndex >= 0) {
                        oldlist?.removeAt(oldItemIndex)
                        isSomeChanged = true
                        return@forEach
                    }
                    // The fresh row replaces the old one at the same index and inherits its
                    // recommend key. A member that is in the response but not in the old list is
                    // not added.
                    if (newItem != null && oldItemIndex >= 0) {
                        //复用原有的RecommendKey
                        oldlist?.removeAt(oldItemIndex)?.let { itemWrapper ->
                            itemWrapper.data.rawData?.recommend_key?.also { oldRecommendKey ->
                                newItem.data.rawData?.recommend_key = oldRecommendKey
                                newItem.key = oldRecommendKey
                            }
                        }
                        oldlist?.add(oldItemIndex, newItem)
                        isSomeChanged = true
                    }
                }
                // Nothing is emitted when no tag matched a shown row.
                if (isSomeChanged) {
                    insertActivityBanners(oldlist, bs)
                    _roomList.emit(RecommendState.Loaded(oldlist))
                }
            } else {
                // A refresh emits the fetched list as it is, replacing every earlier page.
                if (refresh) {//下拉刷新
                    insertActivityBanners(list, bs)
                    _roomList.emit(RecommendState.Loaded(list))
                } else {//上滑加载更多
                    if (!list.isNullOrEmpty()) {
                        val oldlist =
                            (_roomList.value as? RecommendState.Loaded)?.items?.toMutableList()
                        // With no loaded list yet, the fetched page becomes the whole list.
                        if (!oldlist.isNullOrEmpty()) {
                            oldlist.addAll(list)
                            insertActivityBanners(oldlist, bs)
                            _roomList.emit(RecommendState.Loaded(oldlist))
                        } else {
                            insertActivityBanners(list, bs)
                            _roomList.emit(RecommendState.Loaded(list))
                        }
                    } else {
                        _loading.emit(true)
                    }
                }
            }
        }
    }

    /*插入横幅*/
    private fun insertActivityBanners(
        list: MutableList<ItemWrapper<RecommendPersonData>>?,
        bs: List<ActivityBannersInfo>? = null
    ) {
        // Banners passed in take priority over the cached flow value.
        val banners = bs ?: banners.value
        logger().d(tag, "program -> insertActivityBanners :: bs size = ${banners?.size}")
        if (list.isNullOrEmpty()) return
        if (banners.isNullOrEmpty()) return
        // Old banner rows are removed first, so repeated calls never stack duplicates.
        list.removeAll {// 删除原有横幅
            it.data.activityBanner != null
        }
        val bs2 = banners.filter { info ->
            !info.items.isNullOrEmpty()
        }
        bs2.forEachIndexed { ix, info ->
            var i = info.index + ix// 加上前面已插入的横幅数量
            logger().v(tag, "program -> insertActivityBanners :: i = $i, items size = ${info.items?.size}")
            if (i < 0) {
                i = 0
            } else if (i > list.size) {// 展示在第几个
                i = list.size
            }
            // A banner row has an empty key and data that carries only the banner items.
            list.add(
                i,
                ItemWrapper(
                    "",
                    RecommendPersonData(activityBanner = info.items)
                )
            )
            logger().v(tag, "program -> insertActivityBanners :: rooms size = ${list.size}")
        }
    }
}
