/*
 * Keeps a paged list of report records, fetched from the repository with a cursor. Each fetch
 * appends new records to an in-memory list and replays a copy of it on recordsFlow. After every
 * fetch, whatever its result, loading turns false and a timestamp goes out on refreshTimeFlow.
 */
package member.report.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.report.ReportRecordRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import report.RecordsState
import report.ReportRecordBean

/**
 * 举报记录
 * @param repository
 */
class ReportRecordViewModel(private val repository: ReportRecordRepo) : ViewModel() {
    /**
     * Cursor: the id of the last record loaded. It is null before the first load and after reset,
     * and is then sent as an empty string.
     */
    private var recordId: String? = null

    private val _recordsFlow = MutableSharedFlow<List<ReportRecordBean>>(replay = 1)
    val recordsFlow: SharedFlow<List<ReportRecordBean>> = _recordsFlow

    private val records: MutableList<ReportRecordBean> = mutableListOf()

    private val _loadingFlow = MutableStateFlow(true)
    val loadingFlow: StateFlow<Boolean> = _loadingFlow

    private val _refreshTimeFlow = MutableSharedFlow<Long>(replay = 0)
    val refreshTimeFlow: SharedFlow<Long> = _refreshTimeFlow


    init {
        viewModelScope.launch {
            launch {
                fetchReportRecord()
            }
        }
    }

    fun fetchReportRecord() {
        viewModelScope.launch(Dispatchers.IO) {
            val state = repository.reportRecord(recordId ?: "")
            if (state is RecordsState.Success) {
                val any = state.records
                if (!any.isNullOrEmpty()) {
                    // An empty id in the response marks a first page, so older records are dropped
                    // before the new ones are added.
                    if (state.id.isNullOrEmpty()) {
                        records.clear()
                    }
                    records.addAll(any)
                    recordId = any.last().id
                    _recordsFlow.emit(records.toList())
                }
            }
            _loadingFlow.emit(false)
            _refreshTimeFlow.emit(System.currentTimeMillis())
        }
    }

    /**
     * Clears the cursor so the fetch asks for the first page. The old list stays until a
     * first-page response with records clears it.
     */
    fun reset() {
        recordId = null
        fetchReportRecord()
    }
}
