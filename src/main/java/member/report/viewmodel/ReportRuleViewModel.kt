/*
 * Loads the report rule state once, when the view model is created, and exposes it read-only.
 * Collectors see Loading until the repository call on the IO dispatcher returns and replaces it.
 */
package member.report.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.report.ReportRuleRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import report.ReportListState

class ReportRuleViewModel(
    private val repo: ReportRuleRepo
) : ViewModel() {

    private val state = MutableStateFlow<ReportListState>(ReportListState.Loading)

    init {
        viewModelScope.launch {
            launch(Dispatchers.IO) {
                state.emit(repo.reportRule())
            }
        }
    }

    fun getState(): StateFlow<ReportListState> {
        return state
    }

}
