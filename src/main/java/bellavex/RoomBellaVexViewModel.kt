/*
 * Holds the mic-apply queue state for a room and updates it from BellaVexRepository calls run on
 * the IO dispatcher. Page loads replace or extend the cached list and update the total count, and
 * they fire a load-finished event. Agree and refuse actions set whether the current user has
 * applied and emit a result code. The page counter is shared by all loads, so a refresh resets it
 * and a later page load continues from it.
 */
package bellavex

import account2.AccountFacade
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.text.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.model.RoomApplyItem
import repo.BellaVexRepository
import room.RoomType

class RoomBellaVexViewModel(
    private val mBellaVexRepo: BellaVexRepository
) : ViewModel() {
    private val TAG = RoomBellaVexViewModel::class.java.simpleName

    // 申请麦位列表
    private val bellaVexListState = MutableStateFlow<List<RoomApplyItem>?>(null)
    val bellaVexList: StateFlow<List<RoomApplyItem>?> = bellaVexListState
    /**
     * Event flow with no replay, so only collectors that are active at the time see each emission.
     */
    private val loadFinished = MutableSharedFlow<Boolean>()
    val loadFinishedFlow: Flow<Boolean> = loadFinished
    /**
     * Starts at -1 before the first load; after that it mirrors the server total or a local
     * decrement.
     */
    private val bellaVexCountState = MutableStateFlow(-1)
    val bellaVexCount: Flow<Int> = bellaVexCountState
    // 是否申请麦位
    private val isBellaVexState = MutableStateFlow<Boolean?>(null)

    // 通过或拒绝申请
    private val resultCode = MutableSharedFlow<Int>()
    val resultCodeFlow: Flow<Int> = resultCode

    val isBellaVexFlow: Flow<Boolean?> = isBellaVexState
    /**
     * Next page to request; it advances only after a load returns a non-empty batch.
     */
    private var page = 1

    fun agreeBellaVex(uid: Long, roomId: Long, position: Int, thirdId: Int, targetId: String?) {
        // The applied state is set to true only on success; a failed agree leaves all state
        // unchanged.
        viewModelScope.launch(Dispatchers.IO) {
            mBellaVexRepo.agreeBellaVex(uid, roomId, position, thirdId, targetId).apply {
                if (this) {
                    isBellaVexState.emit(true)
                }
            }
        }
    }

    fun getApplyMicsList(
        roomId: Long,
        isRefresh: Boolean = true,
        pageSize: Int = 2,
        isIgnoreApplyState: Boolean = false,
        roomType: Int = 0
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (isRefresh)
                page = 1

            val response = mBellaVexRepo.getBellaVexList(roomId, page, pageSize)
            // A missing response on refresh clears the list, sets the count to 0 and sets the
            // applied state to false unless isIgnoreApplyState is set; a missing response on a
            // later page changes nothing. The load-finished event fires either way.
            if (response == null) {
                if (isRefresh) {
                    bellaVexCountState.emit(0)
                    bellaVexListState.emit(null)
                    if (!isIgnoreApplyState) {
                        isBellaVexState.emit(false)
                    }
                }
                loadFinished.emit(true)
                return@launch
            }

            // 是否申请成功过
            if (!isIgnoreApplyState && isRefresh) {
                isBellaVexState.emit(response!!.isAppliedMic)
            }

            // 上麦申请
            val list = response.queue_list
            val newInfoList: MutableList<RoomApplyItem> = ArrayList()
            if (list != null) {
                for (info in list) {
                    // Builds the age label, e.g. age 25 and height 170 give "25 · 170cm"; a height
                    // of 0 or less leaves just "25".
                    var age = info.age.toString()
                    if (info.height > 0) {
                        age += " · ${info.height}" + "cm"
                    }

                    val isMale = info.sex == 0
                    val sex = if (isMale) FriendType.MALE else FriendType.FEMALE
                    val extra = if (roomType == RoomType.MATCHMAKING_ROOM.type) FriendType.MATCHMAKING else 0
                    newInfoList.add(
                        RoomApplyItem(
                            info.id, info.avatar_url, info.nickname,
                            age, isMale, sex, info.channel_icon, extra
                        )
                    )
                }
            }

            // The batch replaces the list on refresh or when no list is cached yet. Otherwise it
            // is appended to a copy, and an empty batch keeps the cached list as it is.
            var isAddAll = isRefresh
            if (!isAddAll) {
                val value = bellaVexListState.value
                isAddAll = value == null
            }
            val list1: List<RoomApplyItem>?
            if (isAddAll) {
                list1 = newInfoList
            } else {
                val value = bellaVexListState.value
                list1 = if (newInfoList.isEmpty()) {
                    value
                } else {
                    value?.toMutableList()?.apply { addAll(newInfoList) }
                }
            }

            bellaVexCountState.emit(response.total_count)
            bellaVexListState.emit(list1)
            if (newInfoList.isNotEmpty()) {
                page++
            }
            loadFinished.emit(true)
        }
    }

    fun handleBellaVex(roomId: Long, isAgree: Int, targetId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = mBellaVexRepo.handleBellaVex(roomId, isAgree, targetId)
            if (!result) return@launch

            val isBellaVex = isAgree == 1
            BellaVexLogger.logger.logInfo(
                TAG,
                "handleBellaVex :: isBellaVex = $isBellaVex"
            )

            // The result code is emitted only when the repository reports success.
            var resultCode = ReportItem.REFUSE
            if (isBellaVex) {
                isBellaVexState.emit(true)
                resultCode = ReportItem.AGREE
                // This launches a separate refresh that is not awaited, so the result code may be
                // emitted before the new list arrives.
                getApplyMicsList(roomId)
            } else {
                // Works on a copy so the flow gets a new list instance; if no item matches
                // targetId, neither count nor list changes.
                bellaVexListState.value?.toMutableList()?.apply {
                    val index = indexOfFirst { it.id == targetId }
                    BellaVexLogger.logger.logInfo(
                        TAG,
                        "handleBellaVex :: index = $index, targetId = $targetId"
                    )
                    if (index in 0..<size) {
                        removeAt(index)
                        val count = bellaVexCountState.value
                        // The count stays at zero or above, e.g. 3 becomes 2 and 0 stays 0.
                        bellaVexCountState.emit(if (count > 0) count - 1 else 0)
                        bellaVexListState.emit(this)
                        // If the refused applicant is the current account, the applied state is
                        // reset to false.
                        if (!StringUtils.isBlankOrNull(targetId)
                            && targetId == AccountFacade.token
                        ) {
                            isBellaVexState.emit(false)
                        }
                    }
                }
            }

            this@RoomBellaVexViewModel.resultCode.emit(resultCode)
        }
    }

}
