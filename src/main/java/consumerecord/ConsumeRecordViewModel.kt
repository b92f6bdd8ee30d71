/*
 * Pages consume records of one ConsumeType from the repository into a PayResultState flow and
 * handles record clicks. loadPage launches a coroutine, and any non-empty page advances the shared
 * page counter. Normal loads append to the items already in state; retry loads, used by refresh,
 * replace them; errors replace the state with an error. Clicking a record either fetches a refund
 * reason and emits it on messages, or opens the record-detail screen.
 */
package consumerecord

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import consume.ConsumeType
import logging.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import recharge.PayResultState
import app.products.repo.ConsumeRecordRepo
import router.route
import app.store2.MemberItem
import app.store2.MemberState

class ConsumeRecordViewModel(
    private val type: ConsumeType,
    private val pageSize: Int,
    private val repository: ConsumeRecordRepo
) : ViewModel() {
    private val tag = ConsumeRecordViewModel::class.java.simpleName
    private val _state = MutableStateFlow<PayResultState>(PayResultState.PayResultIdle)
    val state: Flow<PayResultState> get() = _state

    /**
     * Next page to request: it starts at 1, advances only after a non-empty result, and refresh
     * resets it.
     */
    private var page = 1

    /**
     * There is no replay or buffer, so a refund reason emitted while nothing collects is lost.
     */
    private val _messages = MutableSharedFlow<String>()
    val messages: SharedFlow<String> get() = _messages

    init {
        loadPage(page, false)
    }

    fun onRecordClick(data: MemberItem) {
        // Only VIP records with a positive rank react, and rank doubles as the refund-reason key
        // and the detail id.
        if (data.vip && data.rank > 0) {
            if (data.note == "refund") {
                //退款理由
                viewModelScope.launch(Dispatchers.IO) {
                    val msg = repository.getRefundReason(data.rank)
                    // A null or empty reason shows nothing.
                    if (msg != null && msg.isNotEmpty()) {
                        _messages.emit(msg)
                    }
                }
            } else if (data.note == "summary") {
                //查看账单
                val newType = when (data.type) {
                    ConsumeType.GOLD,
                    ConsumeType.GOLD_DETAIL -> ConsumeType.GOLD_DETAIL.code

                    ConsumeType.DIAMOND,
                    ConsumeType.DIAMOND_DETAIL -> ConsumeType.DIAMOND_DETAIL.code

                    else -> ConsumeType.GOLD_BEANS.code
                }
                route("/feature/product/consume_record_activity")
                    .addParam("record_type", newType)
                    .addParam("detail_id", data.rank)
                    .addParam("tab_default", 1)
                    .open()
            }
        }
    }

    fun reload() {
        // Asks for the current counter, so after pages 1 and 2 returned items this fetches page 3
        // and appends it.
        loadPage(page, false)
    }

    fun loadPage(pageNumber: Int, isRetry: Boolean = false) {
        viewModelScope.launch {
            when (val result = repository.getConsumeRecord(type, pageNumber, pageSize)) {
                is MemberState.MemberList -> {
                    logger.v(
                        tag,
                        "loadPage :: type = $type, page = $pageNumber, result = ${result.items}"
                    )
                    // An empty page leaves the counter alone, so the next load asks for the same
                    // page again.
                    if (result.items.isNotEmpty()) page++

                    if (!isRetry) {
                        // Appends to the shown list only when state already holds items; from Idle
                        // or Error the list starts over with this page.
                        val value = _state.value
                        val items =
                            if (value is PayResultState.PayResultItems) value.items else emptyList()
                        _state.emit(PayResultState.PayResultItems(items + result.items))
                    } else
                        _state.emit(PayResultState.PayResultItems(result.items))
                }

                is MemberState.MemberError -> {
                    logger.e(
                        tag,
                        "loadPage :: type = $type, page = $pageNumber, error = ${result.message}"
                    )
                    _state.emit(PayResultState.PayResultError(result.message))
                }

                else -> {}
            }
        }
    }

    /**
     *  刷新数据
     */
    fun refresh() {
        page = 1
        loadPage(1, true)
    }
}
