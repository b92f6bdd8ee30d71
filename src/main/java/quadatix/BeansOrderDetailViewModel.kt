/*
 * Holds one gold bean order's detail screen and runs its three repository actions on the IO
 * dispatcher. The detail flow starts as Loading and then holds the mapped success or an Error from
 * the latest load. The dialog flow carries one-shot pairs of an action tag and a text: 1 for load
 * or confirm, 2 for appeal. The message flow sends the same codes when confirm or appeal succeeds.
 * Every action first turns a non-positive order id into a dialog instead of calling the
 * repository.
 */
package quadatix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.quadatix.BeansOrderDetailState
import app.quadatix.BeansOrderDetailUiState
import app.i18n.ResourceHelper
import app.res.StringIds
import app.storage.AppContextHolder
import quadatix.sell.GoldBeanOrderApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import purchase.PurchaseFeature

/**
 * @Description：金豆订单详情
 **/
class BeansOrderDetailViewModel(private val orderId: Long, private val beansRepo: GoldBeanOrderApi) : ViewModel() {

    private val tag = BeansOrderDetailViewModel::class.java.simpleName

    // -------- 状态 --------
    private val _detailFlow = MutableStateFlow<BeansOrderDetailUiState>(BeansOrderDetailUiState.Loading)
    /**
     * As a StateFlow it replays the current value to each new collector and skips equal
     * consecutive values.
     */
    val detailFlow: StateFlow<BeansOrderDetailUiState> = _detailFlow

    // -------- 事件 --------
    private val _dialogFlow = MutableSharedFlow<Pair<Int, String>>()
    /**
     * With no replay, an event emitted while nothing collects is lost; otherwise emit suspends
     * until collectors receive it.
     */
    val dialogFlow: Flow<Pair<Int, String>> = _dialogFlow

    // -------- 事件 --------
    private val _messageFlow = MutableSharedFlow<Int>()
    val messageFlow: Flow<Int> = _messageFlow

    /**
     * Loading starts as soon as the view model is built; an invalid id here only sends a dialog
     * and leaves the state at Loading.
     */
    init {
        // 初始化加载订单详情
        loadOrderDetail()
    }

    /**
     * 加载订单详情
     */
    fun loadOrderDetail(isShowLoading: Boolean = false) {
        PurchaseFeature.purchaseFeature.logDebug(tag, "gold_beans -> getBeansOrderDetail :: mOrderId = $orderId")
        viewModelScope.launch(Dispatchers.IO) {
            if (orderId <= 0) {
                val message = ResourceHelper.getStringForContext(AppContextHolder.getAppContext(), StringIds.orderIdInvalid)
                _dialogFlow.emit(Pair(1, message))
                return@launch
            }

            // Loading is re-sent only on request, so a refresh can keep the old content on screen;
            // the first load skips it because the state already starts as Loading.
            if (isShowLoading) {
                _detailFlow.emit(BeansOrderDetailUiState.Loading)
            }

            when (val result = beansRepo.loadOrderDetail(orderId)) {
                is BeansOrderDetailState.Success -> {
                    PurchaseFeature.purchaseFeature.logVerbose(tag, "gold_beans -> getBeansOrderDetail :::: Success ::")
                    _detailFlow.emit(result.toOrderDetailUiState())
                }

                is BeansOrderDetailState.Failure -> {
                    PurchaseFeature.purchaseFeature.logError(tag, "gold_beans -> getBeansOrderDetail :::: Error :: message = ${result.message}")
                    _detailFlow.emit(BeansOrderDetailUiState.Error(result.message))
                }
            }
        }
    }

    /**
     * 确认订单
     */
    fun confirmOrder() {
        PurchaseFeature.purchaseFeature.logDebug(tag, "gold_beans -> confirmQuadaTixOrder :: mOrderId = $orderId")

        if (orderId <= 0) {
            viewModelScope.launch(Dispatchers.IO) {
                val message = ResourceHelper.getStringForContext(AppContextHolder.getAppContext(), StringIds.orderIdInvalid)
                _dialogFlow.emit(Pair(1, message))
            }
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val result = beansRepo.checkRefundable(orderId)
            PurchaseFeature.purchaseFeature.logVerbose(tag, "gold_beans -> confirmQuadaTixOrder :: result = $result")
            // A false check ends quietly: no dialog or message is sent.
            if (!result) return@launch
            _messageFlow.emit(1)
        }
    }

    /**
     * 订单申诉
     */
    fun appealOrder(appealContent: String) {
        PurchaseFeature.purchaseFeature.logDebug(tag, "gold_beans -> beansOrderAppeal :: mOrderId = $orderId")

        if (orderId <= 0) {
            viewModelScope.launch(Dispatchers.IO) {
                val message = ResourceHelper.getStringForContext(AppContextHolder.getAppContext(), StringIds.orderIdInvalid)
                _dialogFlow.emit(Pair(2, message))
            }
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            val result = beansRepo.checkOrderPaid(orderId, appealContent)
            PurchaseFeature.purchaseFeature.logVerbose(
                tag,
                "gold_beans -> beansOrderAppeal :: result = $result"
            )
            if (!result) return@launch
            // A successful appeal sends a confirmation dialog tagged 2, then message 2.
            val message = ResourceHelper.getStringForContext(AppContextHolder.getAppContext(), StringIds.appealSubmitted)
            _dialogFlow.emit(Pair(2, message))
            _messageFlow.emit(2)
        }
    }
}
