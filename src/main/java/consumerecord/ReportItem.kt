package consumerecord

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.products.repo.ConsumeRecordRepo
import app.store2.MemberState
import consume.ConsumeType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import recharge.PayStatus

/**
 * Which tabs the records screen shows: while the member has chat-coupon records the coupon tab is
 * added (PayStatusPending), otherwise only the recharge and gold tabs (PayStatusDone).
 */
class ReportItem(private val repository: ConsumeRecordRepo) : ViewModel() {
    private val status = MutableStateFlow<PayStatus?>(null)

    init {
        viewModelScope.launch {
            val coupons = repository.getConsumeRecord(ConsumeType.CONVERSATION_COUPON, 1, 1)
            status.value = if (coupons is MemberState.MemberList && coupons.items.isNotEmpty()) {
                PayStatus.PayStatusPending
            } else {
                PayStatus.PayStatusDone
            }
        }
    }

    fun payStatus(): Flow<PayStatus> = status.filterNotNull()
}
