/*
 * Exposes two add-friend repository calls to the UI. Each call launches a coroutine in
 * viewModelScope, awaits the repository and emits the result on its own shared flow: check results
 * go to checkResultsFlow and action results go to actionResultsFlow. These flows have no replay,
 * so collectors must subscribe before calling, because a result emitted with no collector is not
 * kept.
 */
package addfriend

import addfriendrepo.AddFriendRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obrovan.core.common.bean.ExtBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import friend.live.LiveAddFriendState
import result.ApiResult2 as ApiResult

class LiveAddFriendViewModel(private val addFriendRepo: AddFriendRepository) : ViewModel() {
    /**
     * Nullable because the repository check can return null, and that null is emitted as is.
     */
    private val checkResults = MutableSharedFlow<LiveAddFriendState?>()
    val checkResultsFlow: SharedFlow<LiveAddFriendState?> = checkResults.asSharedFlow()

    private val actionResults = MutableSharedFlow<ApiResult>()
    val actionResultsFlow: SharedFlow<ApiResult> = actionResults.asSharedFlow()

    fun addFriendCheck(
        targetId: String,
        sceneType: String,
        liveId: String? = null,
        roomId: String? = null,
        mode: Int? = null,
        conversationId: String? = null,
        friendRequestId: String? = null
    ) {
        // The launched work is tied to the ViewModel, so clearing the ViewModel cancels it and no
        // result is emitted.
        viewModelScope.launch {
            val res = addFriendRepo.checkAddFriend(
                targetId,
                sceneType,
                liveId,
                roomId,
                mode,
                conversationId,
                friendRequestId
            )
            // Suspends until every current collector takes the value; with no collector, the value
            // is dropped.
            checkResults.emit(res)
        }
    }

    fun addFriendAction(
        targetId: String,
        action: Int,
        source: String,
        liveId: String?,
        roomId: String?,
        mode: Int?,
        conversationId: String?,
        extension: ExtBean?
    ) {
        // Repeated calls run concurrently, so their results may arrive in a different order than
        // the calls were made.
        viewModelScope.launch {
            val res = addFriendRepo.addFriend(
                targetId,
                action,
                source,
                liveId,
                roomId,
                mode,
                conversationId,
                extension
            )
            actionResults.emit(res)
        }
    }

}
