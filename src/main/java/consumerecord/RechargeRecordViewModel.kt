/*
 * Loads one category's recharge records page by page, along with a dispute-entrance page state,
 * from the repository, and exposes each through a read-only StateFlow. Construction fetches both
 * at once, and each can later be reloaded on its own. Record loads share the next page number and
 * the list loaded so far. A later-page call therefore appends to earlier results, and a first-page
 * call restarts at page 1. A first-page failure clears the list and reports an error, while a
 * later-page failure yields only a toast state.
 */
package consumerecord

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.products.repo.TaskRepo
import purchase.PurchaseFeature
import recharge.H5PageState
import recharge.RechargeRecordState
import recharge.RechargeRecordUi
import recharge.RechargeRecordUiState

class RechargeRecordViewModel(
    val category: String,
    private val mRepo: TaskRepo
) : ViewModel() {
    internal val TAG = RechargeRecordViewModel::class.java.simpleName
    /**
     * Next page to request: reset to 1 for first-page loads and moved forward after each
     * successful fetch.
     */
    private var page: Int = 1
    private val pageSize: Int = 5
    /**
     * Every item loaded so far across pages; null before the first success or after a first-page
     * failure.
     */
    private val records: MutableStateFlow<List<RechargeRecordUi>?> = MutableStateFlow(null)
    private val result = MutableStateFlow<RechargeRecordUiState>(RechargeRecordUiState.Loading)
    private val disputeEntrance: MutableStateFlow<H5PageState?> = MutableStateFlow(null)

    init {
        loadRecordListAndDisputeEntrance()
    }

    internal fun loadDisputeEntrance() {
        viewModelScope.launch(Dispatchers.Default) {
            val entrance = fetchOrderDisputeEntrance()
            disputeEntrance.emit(entrance)
        }
    }

    internal suspend fun fetchOrderDisputeEntrance(): H5PageState? {
        PurchaseFeature.getPurchaseFeature().logDebug(TAG, "recharge_record -> getOrderDisputeEntrance ::")
        return mRepo.getTaskDetail(category)
    }

    val disputeEntranceState: StateFlow<H5PageState?>
        get() = disputeEntrance

    internal fun loadRechargeRecordList(firstPage: Boolean = true, showLoading: Boolean = false) {
        viewModelScope.launch(Dispatchers.Default) {
            val state = fetchRechargeRecordListResult(firstPage, showLoading)
            result.emit(state)
        }
    }

    internal suspend fun fetchRechargeRecordListResult(
        firstPage: Boolean,
        showLoading: Boolean
    ): RechargeRecordUiState {
        PurchaseFeature.getPurchaseFeature()
            .logDebug(TAG, "recharge_record -> getRechargeRecordList :: firstPage = $firstPage, showLoading = $showLoading")
        // Loading is emitted straight into result here, while the final state is returned and
        // emitted by the caller.
        if (showLoading) {
            result.emit(RechargeRecordUiState.Loading)
        }
        if (firstPage) {
            page = 1
        }
        PurchaseFeature.getPurchaseFeature()
            .logVerbose(TAG, "recharge_record -> getRechargeRecordList :: mPage = $page, mCategory = $category")
        val state = mRepo.getTaskList(page, category, pageSize)
        return if (state is RechargeRecordState.Failure) {
            PurchaseFeature.getPurchaseFeature()
                .logError(TAG, "recharge_record -> getRechargeRecordList :::: Error :: message = ${state.message}")
            if (firstPage) {
                records.emit(null)
                RechargeRecordUiState.Error()
            } else {
                RechargeRecordUiState.Toast2(state.message)
            }
        } else {
            // Any state other than Failure must be Success, otherwise this cast throws
            // ClassCastException.
            state as RechargeRecordState.Success
            PurchaseFeature.getPurchaseFeature()
                .logVerbose(TAG, "recharge_record -> getRechargeRecordList :::: Success :: nextPage = ${state.position}")
            val data = state.toRechargeRecordUiState(category)
            var newList = (data as? RechargeRecordUiState.Content)?.items

            // Appending a later page: prepend the records already loaded
            if (!firstPage && records.value != null) {
                // Example: with 5 items held and page 2 returning 3, newList becomes those 5
                // followed by the 3, giving 8; an empty page keeps the 5 unchanged.
                if (newList.isNullOrEmpty()) {
                    newList = records.value
                } else {
                    val pageItems = newList
                    newList = records.value?.toMutableList()
                    newList?.addAll(pageItems)
                }
            }
            records.emit(newList)

            // Writes the merged list back so the returned Content shows all pages, not just the
            // newest one.
            if (!newList.isNullOrEmpty() && data is RechargeRecordUiState.Content) {
                data.items = newList
            }

            // A positive position from the repository becomes the next page; otherwise the page
            // just counts up, e.g. 2 to 3.
            if (state.position > 0) {
                page = state.position
            } else {
                page++
            }
            data
        }
    }

    val resultState: StateFlow<RechargeRecordUiState>
        get() = result

    internal fun loadRecordListAndDisputeEntrance(firstPage: Boolean = true, showLoading: Boolean = false) {
        viewModelScope.launch(Dispatchers.Default) {
            var recordState: RechargeRecordUiState? = null
            var disputeState: H5PageState? = null
            // Both fetches run concurrently, and neither flow is updated until both finish.
            awaitAll(
                this.async { recordState = fetchRechargeRecordListResult(firstPage, showLoading) },
                this.async { disputeState = fetchOrderDisputeEntrance() }
            )
            // A null record state returns from the coroutine, so the dispute entrance is not
            // emitted either.
            result.emit(recordState ?: return@launch)
            disputeEntrance.emit(disputeState)
        }
    }
}
