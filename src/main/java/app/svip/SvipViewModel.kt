/*
 * Loads SVIP recharge data from PayRepo and exposes it to the UI through two StateFlows and a
 * one-shot popup event. At construction it starts two independent coroutines: one fetches the data
 * with isRetry true, and one checks real-name authentication to decide whether to fire the popup
 * event. Neither waits for the other, so they can finish in any order. A successful fetch
 * publishes card state and info. A failed fetch publishes an error state and clears the info.
 * refreshSvipAfterRecharge repeats the fetch one second later with isRetry false.
 */
package app.svip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.products.repo.PayRepo
import app.store2.SvipInfoData
import app.store2.SvipState as StoreSvipState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import purchase.PurchaseFeature
import recharge.SvipState

/**
 * SVIP 页面 ViewModel
 *
 * 管理 SVIP 信息和状态，不持有 View 引用，只通过 Flow 暴露数据
 */
class SvipViewModel(private val repo: PayRepo) : ViewModel() {

    private val tag = this.javaClass.simpleName
    // SVIP 信息
    private val _svipInfo = MutableStateFlow<SvipInfoData?>(null)
    /**
     * Holds null until the first successful fetch, and returns to null after any error.
     */
    val svipInfo: StateFlow<SvipInfoData?>
        get() = _svipInfo

    // 弹窗/卡片状态
    private val _popupState = MutableStateFlow<SvipState>(SvipState.Loading)
    /**
     * Starts as Loading. Because it is backed by a StateFlow, new collectors receive the latest
     * state at once.
     */
    val popupState: Flow<SvipState>
        get() = _popupState

    // ========== 事件流（Event Flows）==========
    // 用于一次性事件通知

    // 显示 SVIP 弹窗事件
    private val _popupEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * With no replay, the event only reaches collectors subscribed when it is emitted. The
     * one-slot buffer lets emit return without waiting for a slow collector.
     */
    val popupEvent: SharedFlow<Unit>
        get() = _popupEvent

    init {
        // 初始化时获取 SVIP 数据并检查是否需要显示弹窗
        viewModelScope.launch {
            launch(VB.b0_2.b()) {
                getSvipInfo(true)
            }
            launch(VB.b0_2.b()) {
                checkSvipPopShow()
            }
        }
    }

    /**
     * 检查 SVIP 弹窗是否应该显示
     */
    private suspend fun checkSvipPopShow() {
        // Only an authenticated user triggers the event; otherwise nothing is emitted.
        if (repo.isRealNameAuthed()) {
            _popupEvent.emit(Unit)
            return
        }
    }

    private suspend fun getSvipInfo(isRetry: Boolean = false) {
        val newState = repo.getRechargeOptions(isRetry)
        when (newState) {
            is StoreSvipState.Success -> {
                PurchaseFeature.purchaseFeature.logVerbose(
                    tag,
                    "svip_center -> getSvipInfo :::: Success ::"
                )
                // Card state is emitted before info, so a collector may briefly see the new state
                // next to the previous info.
                _popupState.emit(newState.toCardState())
                _svipInfo.emit(newState.svipInfo)
            }

            is StoreSvipState.Error -> {
                PurchaseFeature.purchaseFeature.logError(
                    tag,
                    "svip_center -> getSvipInfo :::: Error :: message = ${newState.message}"
                )
                _popupState.emit(SvipState.Error(newState.message))
                _svipInfo.emit(null)
            }
        }
    }

    // 充值成功后延迟拉取最新 SVIP 状态
    fun refreshSvipAfterRecharge() {
        viewModelScope.launch(VB.b0_2.b()) {
            // The one-second wait (1000 ms) comes before the fetch.
            delay(1000)
            getSvipInfo(false)
        }
    }
}
