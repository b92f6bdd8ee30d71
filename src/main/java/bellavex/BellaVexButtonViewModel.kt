/*
 * Listens to repository messages on a background coroutine and turns them into button and queue
 * state for the UI. Each message is parsed as JSON, and only those of type QUEUE_MIC update the
 * queue pair and, if they concern the signed-in account, the mic flag. handleBellaVex sends an
 * apply or cancel request through the same repository, sets the mic flag and emits a report value
 * on success, and always emits a completion event on micState.
 */
package bellavex

import account2.AccountFacade
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import json.JsonParser
import app.text.StringUtils
import bellavex.data.BellaVexRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BellaVexButtonViewModel(
    private val mBellaVexRepo: BellaVexRepository
) : ViewModel() {
    private val TAG = javaClass.simpleName
    /**
     * Stays null until the first matching message or successful request, so observers can tell
     * "unknown" from "not applied".
     */
    private val micStateFlow = MutableStateFlow<Boolean?>(null)
    /**
     * Holds total_count and whether is_queue equals 1, for example {"total_count":3,"is_queue":0}
     * becomes (3, false).
     */
    private val queueStateFlow = MutableStateFlow<Pair<Int, Boolean>?>(null)
    /**
     * Has no replay or buffer, so an emit reaches only collectors active at that moment and is
     * dropped when none are.
     */
    private val micEvents =
        MutableSharedFlow<Boolean>()
    private val countEvents = MutableSharedFlow<Int>()

    init {
        viewModelScope.launch(Dispatchers.Default) {
            mBellaVexRepo.messages.collect { data ->
                val json = JsonParser.parse(data.content)
                val msgType = json?.optString("msgType")
                logger.logInfo(TAG, "init :: type = $msgType, content = ${data.content}")
                if (msgType == "QUEUE_MIC") {
                    // The `!!` cannot fail here, because msgType equals "QUEUE_MIC" only when json
                    // was non-null.
                    val bellaVexNum = json!!.optInt("total_count"); // 申请麦位总数
                    val isBellaVex = json.optInt("is_queue") == 1;  //是否申请麦位 1:申请， 0：取消
                    val memberId = json.optString("member_id")
                    logger.logInfo(TAG, "init :::: QUEUE_MIC :: bellaVexNum = $bellaVexNum, isBellaVex = $isBellaVex, memberId = $memberId")
                    queueStateFlow.emit(Pair(bellaVexNum, isBellaVex))

                    // 更新上麦按钮状态
                    if (!StringUtils.isBlankOrNull(memberId) && memberId == AccountFacade.token) {
                        micStateFlow.emit(isBellaVex)
                    }
                }
            }
        }
    }

    val queueState: Flow<Pair<Int, Boolean>?>
        get() = queueStateFlow

    val micState: Flow<Boolean>
        get() = micEvents

    val count: Flow<Int>
        get() = countEvents

    /**
     * A StateFlow, so readers can also take the current value synchronously.
     */
    val isBellaVex:StateFlow<Boolean?>
        get() = micStateFlow

    fun handleBellaVex(mid: Long, type: Int, memberId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val result = mBellaVexRepo.bellaVex(mid, type, memberId)
            if (result) {
                // Type 1 means apply, and any other value is treated as cancel.
                val isBellaVex = type == 1
                logger.logInfo(TAG, "handleBellaVex :: isBellaVex = $isBellaVex")
                val number = if (isBellaVex) {
                    micStateFlow.emit(true) // 隐藏上麦按钮，显示下麦按钮
                    ReportItem.APPLY
                } else {
                    micStateFlow.emit(false) //  显示上麦按钮，隐藏下麦按钮
                    ReportItem.NOT_APPLY
                }
                countEvents.emit(number)
            }
            // Emitted whether or not the request succeeded, so it signals completion rather than
            // success.
            micEvents.emit(true)
        }
    }
}
