/*
 * Keeps a visitor list as UI state, starting at Loading and moving to Success once the repository
 * returns items. Each load either replaces the list or appends to it, and duplicates by memberId
 * are then removed. The ViewModel registers with the default EventBus when it is created and
 * unregisters in onCleared. Chat-creation and say-hi events then write the event's conversationId
 * into the matching visitor entry. Every state change is computed from the current value and
 * emitted on the IO dispatcher.
 */
package feature.visitor

import chatevent.CreateChatEvent
import chatevent.SayHiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging2.AppLogger
import app.belnedor.ui.BelneDorUiState
import app.visitor2.BelneDorRepo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class BelneDorViewModel(private val repo: BelneDorRepo) : ViewModel() {
    private val tag = BelneDorViewModel::class.java.simpleName

    private val _visitors = MutableStateFlow<BelneDorUiState>(BelneDorUiState.Loading)
    val visitors: Flow<BelneDorUiState>
        get() = _visitors

    private var initialLoad = true

    /**
     * Registration lasts for the lifetime of the ViewModel and is paired with the unregister call
     * in onCleared.
     */
    init {
        EventBus.getDefault().register(this)
    }
    fun loadBelneDor(initialLoad: Boolean) {
        this.initialLoad = initialLoad

        viewModelScope.launch(Dispatchers.IO) {
            // Any result other than Success is ignored, so the state stays as it was, including
            // Loading on a first failed load.
            when (val result = repo.getBelneDor(initialLoad)) {
                is BelneDorUiState.Success -> {
                    val currentVisitors = (_visitors.value as? BelneDorUiState.Success)?.items ?: emptyList()

                    // An initial load discards current items, and later loads append the new page
                    // after them.
                    val merged = if (initialLoad) {
                        result.items
                    } else {
                        currentVisitors + result.items
                    }

                    // distinctBy keeps the first occurrence, so current [A, B] plus new [B, C]
                    // gives [A, B, C] with the older B entry kept.
                    val uniqueItems = merged.distinctBy { it.item.memberId }
                    _visitors.emit(BelneDorUiState.Success(uniqueItems))
                }

                else -> {

                }
            }
        }
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread, and the list update is then moved to the IO
     * dispatcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCreateChat(event: CreateChatEvent) {
        AppLogger.instance().logDebug(tag, "onReceiveCreateChat :: event = $event")
        viewModelScope.launch(Dispatchers.IO) {
            // If the state is not Success yet, the list is empty and an empty Success replaces
            // Loading.
            val currentVisitors = (_visitors.value as? BelneDorUiState.Success)?.items ?: emptyList()
            // Only entries whose memberId matches are copied with the new conversationId, and all
            // other entries are kept as they were.
            val updatedList = currentVisitors.map {
                if (it.item.memberId == event.memberId) {
                    it.copy(
                        item = it.item.copy(conversationId = event.conversationId)
                    )
                } else {
                    it
                }
            }
            _visitors.emit(BelneDorUiState.Success(updatedList))
        }
    }

    /**
     * Applies the same conversationId update as onReceiveCreateChat, triggered here by a say-hi
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSayHi(event: SayHiEvent) {
        AppLogger.instance().logDebug(tag, "onReceiveSayHi :: event = $event")
        viewModelScope.launch(Dispatchers.IO) {
            val currentVisitors = (_visitors.value as? BelneDorUiState.Success)?.items ?: emptyList()
            val updatedList = currentVisitors.map {
                if (it.item.memberId == event.memberId) {
                    it.copy(
                        item = it.item.copy(conversationId = event.conversationId)
                    )
                } else {
                    it
                }
            }
            _visitors.emit(BelneDorUiState.Success(updatedList))
        }
    }
}
