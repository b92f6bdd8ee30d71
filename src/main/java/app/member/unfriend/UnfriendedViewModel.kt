/*
 * Holds the state of a member's unfriend screen. The init block loads data once and publishes the
 * repo's LoadState through unfriendedState, which starts at Loading. blockUser and unfriend both
 * pass the request to the chat module. On success, each posts an EventRelationAndFriend to the
 * event bus and emits true on blackedState. Neither does anything when chatModule() returns null,
 * and a failed request emits nothing.
 */
package app.member.unfriend

import VB.b0_2
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config2.featureLogger
import app.event2.EventRelationAndFriend
import app.swipe.action.AddFriendAction
import app.ui.model2.LoadState
import chat.ChatManagerProvider
import eventbus.EventBusHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import strings.MemberDetailStrings
import toast.ToastHelper

class UnfriendedViewModel(
    val targetId: String,
    val repo: UnfriendedRepo
) : ViewModel() {

    private val tag = this::class.java.simpleName

    /**
     * Starts at Loading and is replaced once, by the repo result.
     */
    private val _unfriendedState = MutableStateFlow<LoadState>(LoadState.Loading)

    /**
     * No replay is set, so an emission made while nothing is collecting is lost. Both actions
     * signal success through this flow.
     */
    private val blackedChannel = MutableSharedFlow<Boolean>()

    val unfriendedState: StateFlow<LoadState>
        get() = _unfriendedState

    val blackedState: SharedFlow<Boolean>
        get() = blackedChannel

    init {
        viewModelScope.launch(b0_2.b()) {
            featureLogger.logDebug(
                tag, "getUnfriendedData :: targetId = $targetId"
            )
            // This is the only load. Nothing here triggers a reload.
            _unfriendedState.value = repo.getUnfriendedData(targetId)
        }
    }

    fun blockUser(roomId: Long,
                  liveId: Long,
                  mode: Int,
                  source: String?) {
        // A null source is sent as an empty string. The callback launches on viewModelScope
        // because emit is a suspending call.
        ChatManagerProvider.instance.chatModule()?.rejectRequest(
            targetId,
            roomId,
            liveId,
            mode,
            source ?: ""
        ) { success ->
            viewModelScope.launch {
                if (success) {
                    EventBusHelper.post(
                        EventRelationAndFriend(
                            relationType = "BLACKED",
                            targetId = targetId,
                            roomId = roomId,
                            liveId = liveId,
                            mode = mode
                        )
                    )
                    // A zero in any of roomId, liveId or mode is treated as no live context, and
                    // the short generic tip is shown. Only when all three are set does the in-live
                    // tip show, with LENGTH_LONG.
                    if (roomId == 0L || liveId == 0L || mode == 0) {
                        ToastHelper.show(MemberDetailStrings.blockedTip)
                    }else{
                        ToastHelper.showWithDuration(MemberDetailStrings.blockedInLiveTip, Toast.LENGTH_LONG)
                    }
                    blackedChannel.emit(true)
                }
            }
        }
    }

    fun unfriend(source: String) {
        // The UNFRIEND action's code is sent as the doFriend type. The callback's first argument
        // is ignored.
        val action = AddFriendAction.UNFRIEND
        ChatManagerProvider.instance.chatModule()?.doFriend(
            uid = targetId,
            type = action.code,
            context = source
        ) { _, success ->
            viewModelScope.launch {
                if (success) {
                    EventBusHelper.post(
                        EventRelationAndFriend(
                            friendType = "NO",
                            targetId = targetId
                        )
                    )
                    // Uses the same flow as blockUser, so collectors cannot tell which action
                    // succeeded.
                    blackedChannel.emit(true)
                }
            }
        }
    }
}
