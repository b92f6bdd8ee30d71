/*
 * Holds a room's matching topics for the UI: a paged topic list, the selected topic, and one-shot
 * signals for load completion and topic changes. Every repository call runs on the IO dispatcher
 * in viewModelScope, passing the room id, live id and mode read lazily from the room state on
 * first use. Paging keeps a 1-based page index that a refresh resets and each non-empty page
 * advances, so a load-more call fetches the next page and appends it to the held list.
 */
package live.matchmaking.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging2.LogManager
import com.ixradex.feature.live.matchmaking.bean.MatchingTopicData
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import live.matchmaking.repository.MatchmakingRepo

/**
 *
 * 主题ViewModel：
 * 1、提供参与的主题列表；
 * 2、提供当前选中的主题；
 * 3、提供主题变化；
 * 4、提供主题加载状态；
 * 5、提供主题状态数量；
 */
class MatchingTopicsViewModel constructor(private val matchmakingRepo: MatchmakingRepo) : ViewModel() {
    private val TAG = MatchingTopicsViewModel::class.java.simpleName

    /**
     * Null until a first page arrives, and set back to null when a refreshing load gets null; an
     * empty list means the repository answered with no topics.
     */
    private val _matchingTopicsList = MutableStateFlow<List<MatchingTopicData>?>(null)

    /**
     * 主题列表flow
     */
    val matchingTopicsList: StateFlow<List<MatchingTopicData>?>
        get() = _matchingTopicsList

    /**
     * No replay and no buffer, so a load-finished signal emitted while nobody collects is dropped.
     */
    private val _loading = MutableSharedFlow<Boolean>()

    /**
     * 主题加载状态flow
     */
    val loading: Flow<Boolean>
        get() = _loading

    private val _currentMatchingTopic = MutableStateFlow<MatchingTopicData?>(null)

    /**
     * 当前选中的主题flow
     */
    val currentMatchingTopic: StateFlow<MatchingTopicData?>
        get() = _currentMatchingTopic

    /**
     * Emitted before the new topic is set, so a change signal precedes the currentMatchingTopic
     * update.
     */
    private val _changing = MutableSharedFlow<Boolean>()

    /**
     * 主题切换flow（即刻匹配）
     */
    val changing: Flow<Boolean>
        get() = _changing

    private val _topicCount = MutableSharedFlow<Int>()

    /**
     * The room is read once, on first use, and later room state changes are not seen. If it is null
     * then, roomId, liveId and mode stay 0 for this ViewModel's lifetime.
     */
    private val room: LiveRoom? by lazy {
        matchmakingRepo.getLiveRoomState().value
    }

    private val roomId: Long by lazy {
        room?.roomId ?: 0L
    }

    private val liveId: Long by lazy {
        room?.liveId ?: 0L
    }

    private val mode: Int by lazy {
        room?.mode ?: 0
    }

    /**
     * The 1-based page to request next; a refresh resets it to 1 and only a non-empty page
     * advances it.
     */
    private var pageIndex = 1

    /**
     * 切换主题
     */
    fun changeMatchingTopic(id: Int = 0, matchId: Int) {
        LogManager.getLogger().logVerbose(TAG, "matching_topic -> changeMatchingTopic :: matchId = $matchId")
        viewModelScope.launch(Dispatchers.IO) {
            // roomId, liveId and mode are read here through their lazy delegates, so the first
            // call to any loader fixes them.
            val topic = matchmakingRepo.changeTopic(roomId, liveId, mode, id, matchId)
            LogManager.getLogger().logVerbose(TAG, "matching_topic -> changeMatchingTopic :: content = ${topic?.content}")
            // A null result emits neither signal, leaving the current topic as it was.
            topic?.let {
                _changing.emit(true)
                _currentMatchingTopic.emit(it)
            }
        }
    }

    /**
     * 获取当前选中的主题
     */
    fun loadCurrentMatchingTopic(matchId: Int) {
        LogManager.getLogger().logVerbose(TAG, "matching_topic -> getCurrentMatchingTopic :: matchId = $matchId")
        viewModelScope.launch(Dispatchers.IO) {
            val topic = matchmakingRepo.getCurrentTopic(roomId, liveId, mode, matchId)
            LogManager.getLogger().logVerbose(TAG, "matching_topic -> getCurrentMatchingTopic :: content = ${topic?.content}")
            // Emitted even when null, so a failed lookup clears the selected topic rather than
            // keeping the old one.
            _currentMatchingTopic.emit(topic)
        }
    }

    /**
     * 主题数量flow
     */
    val topicCount: Flow<Int>
        get() = _topicCount

    /**
     * 获取主题列表
     *
     * @param clear 是否清除缓存，用于加载更多，默认true，如果传false则表示加载更多
     */
    fun loadMatchingTopics(pageCount: Int, clear: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            if (clear) {
                pageIndex = 1
            }
            val topics = matchmakingRepo.getTopics(roomId, liveId, mode, pageIndex, pageCount)
            // Only a refresh clears the list on a null result; a failed load-more leaves the held
            // list and page index untouched.
            if (topics == null && clear) {
                _matchingTopicsList.emit(null)
            }
            if (topics != null) {
                // 加载更多时追加到已有列表，否则直接替换
                val value = if (!clear && _matchingTopicsList.value != null) {
                    // An empty page on load-more keeps the held list and, below, leaves pageIndex
                    // unchanged so the same page is asked for next time.
                    if (topics.isEmpty()) {
                        _matchingTopicsList.value
                    } else {
                        _matchingTopicsList.value?.toMutableList()?.apply { addAll(topics) }
                    }
                } else {
                    topics
                }
                _matchingTopicsList.emit(value)
                // For example, after a refresh returns a non-empty first page, pageIndex goes from
                // 1 to 2 so the next load-more requests page 2.
                if (topics.isNotEmpty()) {
                    pageIndex++
                }
            }
            // Sent after every load, whatever the result, so it marks completion rather than
            // success.
            _loading.emit(true)
        }
    }
}
