/*
 * Backs a greeting list screen: it exposes the repository's paged greetings and launches
 * repository or database work on IO coroutines. It also handles live status. Between calls to
 * startLivingStatusRefresh and stopLivingStatusRefresh, a ticker coroutine emits on
 * liveStatusCount every 30 seconds. Separately, refreshLivingStatus queries status for an
 * inclusive range of greetings and emits one ListItem per member id on liveStatusFlow. The flag
 * livingStatusStarted is true while no ticker runs, and onCleared stops the ticker.
 */
package sayhello.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chat.greeting.SayHelloBean
import com.cynovo.ixradex.feature.message.base.bean.MemberStatusRequest
import androidx.paging.PagingData as Resource
import app.im.ImServiceHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import live.ListItem
import message.api.MessageRepository
import java.util.concurrent.atomic.AtomicBoolean

class SayHelloViewModel(
    private val repo: MessageRepository,
) : ViewModel() {

    // ===== 消息相关 =====
    val greetingsFlow: Flow<Resource<SayHelloBean>> = repo.observeMessages()

    /**
     * Only starts repo.fetchMemberIds on IO; nothing is returned to the caller.
     */
    fun clearNewGreetingUnreadChatId() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.fetchMemberIds()
        }
    }

    fun deleteConversation(conversationId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // If the database is null, the chain short-circuits and nothing is deleted, without
            // any error.
            ImServiceHolder.database
                ?.messageDao()
                ?.deleteConversation(conversationId)
        }
    }

    fun read(conversationId: String) {
        viewModelScope.launch(Dispatchers.IO) { repo.clearUnread(conversationId) }
    }

    // ===== 直播状态 =====

    private val livingStatusStarted = AtomicBoolean(true)
    /**
     * With no replay or buffer, emit waits for current subscribers, and a value emitted with no
     * subscribers is lost.
     */
    private val _liveStatusCount = MutableSharedFlow<Int>()
    val liveStatusCount: SharedFlow<Int> get() = _liveStatusCount
    private val _liveStatusFlow = MutableSharedFlow<ListItem>()
    val liveStatusFlow: SharedFlow<ListItem> get() = _liveStatusFlow
    private var refreshJob: Job? = null

    /**
     * Both bounds are inclusive. For a list of 5, start 1 and end 4 pass, but end 5 returns
     * without fetching anything.
     */
    fun refreshLivingStatus(greetingList: List<SayHelloBean>, start: Int, end: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            if (start < 0) return@launch
            if (end < 0 || start > end) return@launch
            val size = greetingList.size
            if (start >= size || end >= size) return@launch

            // Skips empty memberIds, so indices 1..3 with one empty id yield two ids.
            val checkList = buildList {
                var index = start
                while (index <= end) {
                    val memberId = greetingList[index].memberId
                    if (memberId.isNotEmpty()) {
                        add(memberId)
                    }
                    index++
                }
            }

            if (checkList.isEmpty()) return@launch

            // 这里 Repo 需要能获取直播状态：
            val response = repo.fetchMemberStatus(
                MemberStatusRequest(checkList, 2)
            ) ?: return@launch

            val statusMap = response.user_online_status

            val liveStatusMap = response.user_live_status

            checkList.forEach {
                // A member absent from the online map gets 0. Without a live entry, the room,
                // stream and recommend fields are null and the numeric ones are 0.
                val liveStatus = statusMap?.get(it) ?: 0
                val obj = (liveStatusMap?.get(it))
                val listItem = ListItem(
                    id = it,
                    isOnline = liveStatus,
                    roomId = obj?.room_id,
                    liveStreamId = obj?.live_id,
                    streamStatus = obj?.status ?: 0,
                    streamMode = obj?.mode ?: 0,
                    streamDesc = obj?.desc,
                    action = obj?.is_owner?:0,
                    recommend = obj?.recommend_key
                )
                _liveStatusFlow.emit(listItem)
            }
        }
    }

    fun startLivingStatusRefresh() {
        // While a ticker runs the flag is false, so a repeated call launches no second loop.
        if (livingStatusStarted.get()) {
            livingStatusStarted.set(false)
            refreshJob = viewModelScope.launch(Dispatchers.IO) {
                // 每 30 秒触发一次刷新
                while (this.isActive) {
                    // Emits once at once and then after each 30000 ms delay.
                    _liveStatusCount.emit(0)
                    delay(30000L)
                }
            }
        }
    }

    fun stopLivingStatusRefresh() {
        refreshJob?.cancel()
        refreshJob = null
        // Resetting the flag lets a later start launch a new ticker.
        livingStatusStarted.set(true)
    }

    override fun onCleared() {
        stopLivingStatusRefresh()
        super.onCleared()
    }
}
