/*
 * Loads one report's detail page state, once, when the view model is created. The detail and the
 * report categories are fetched in parallel on the IO dispatcher. When both succeed, the
 * categories that match the report's categoryIds are marked selected and attached to the detail
 * with localized titles. Observers read state, which starts as Loading and then receives this
 * single result.
 */
package member.report.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.AppContextHolder
import res.ResStrings
import app.i18n.getStringForContext
import app.model.report.ReportCategory
import app.report.ReportDetailRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import report.ReportDetailState

/***
 * 被举报详情页
 */
class ReportDetailViewModel(
    private val repository: ReportDetailRepo,
    private val reportId: String
) :
    ViewModel() {

    private val _state = MutableStateFlow<ReportDetailState>(ReportDetailState.Loading)
    val state: StateFlow<ReportDetailState> = _state

    init {
        viewModelScope.launch {
            launch(Dispatchers.IO) {
                // Both requests run at the same time, and awaitAll keeps the given order, so index
                // 0 is the detail and index 1 the categories.
                val response = listOf(
                    async {
                        repository.reportDetail(reportId)
                    },
                    async {
                        repository.reportCategory()
                    },
                ).awaitAll()

                val detail = response[0] as ReportDetailState
                val reportCategory = response[1] as? ReportCategory
                // This is the same object as detail, so fields set below show up in the emitted
                // state. For other states it is null, and detail is emitted unchanged.
                val responseDetail = detail as? ReportDetailState.ReportDetail
                if (responseDetail != null && reportCategory != null) {
                    val categoryIds = responseDetail.categoryIds
                    // Only the first matching entry in each category list is marked selected. With
                    // no match, that list's title and categories stay unset.
                    reportCategory.list?.firstOrNull { categoryIds.contains(it.id) }?.let {
                        it.selected = true
                        val context = AppContextHolder.appContext()
                        responseDetail.categoryTitle =
                            context.getStringForContext(ResStrings.categoryTitle)
                        responseDetail.categories = reportCategory.list
                    }
                    reportCategory.live?.firstOrNull { categoryIds.contains(it.id) }
                        ?.let {
                            it.selected = true
                            val context = AppContextHolder.appContext()
                            responseDetail.aboutLiveTitle =
                                context.getStringForContext(ResStrings.aboutLiveTitle)
                            responseDetail.liveCategories = reportCategory.live
                        }
                }

                this@ReportDetailViewModel._state.emit(detail)
            }
        }
    }
}
