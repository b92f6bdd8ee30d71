/*
 * Drives a report screen. On creation it fetches two category lists, the regular one and the live
 * one, into separate state flows. The user can select one category from either list, and a pick in
 * one list clears every selection in the other. Submitting a report emits its Boolean result as a
 * one-off event, and a separate flag toggles a block choice. All work runs in viewModelScope on
 * the IO dispatcher.
 */
package member.report.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.report.ReportCategoryBean
import app.report.ReportRepo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import report.CategoryState
import report.ReportCategoryState

class ReportViewModel(
    private val repo: ReportRepo
) : ViewModel() {

    private val categoryState = MutableStateFlow<CategoryState>(CategoryState.Empty)

    private val liveCategoryState =
        MutableStateFlow<ReportCategoryState>(ReportCategoryState.Empty)

    /**
     * Shared flow with no replay, so a report result reaches only collectors that are active when
     * it is emitted. A result emitted while nothing collects is not kept for later collectors.
     */
    private val reportEvents = MutableSharedFlow<Boolean>()

    private val blockState = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // This only calls getReportCategory, which launches its own IO coroutine, so loading
            // never blocks construction.
            launch(Dispatchers.IO) {
                getReportCategory()
            }
        }
    }


    fun getReportEvents(): SharedFlow<Boolean> = reportEvents

    fun getBlockState(): StateFlow<Boolean> = blockState

    fun getCategoryState(): StateFlow<CategoryState> = categoryState

    fun getLiveCategoryState(): StateFlow<ReportCategoryState> = liveCategoryState

    fun getReportCategory() {
        viewModelScope.launch(Dispatchers.IO) {
            val reportCategory = repo.getReportCategory()
            // A null or empty list leaves that flow at Empty, and the click handlers then skip
            // that list because they act only on loaded states.
            if (!reportCategory.list.isNullOrEmpty()) {
                categoryState.emit(CategoryState.CategoriesLoaded(reportCategory.list))
            }
            if (!reportCategory.live.isNullOrEmpty()) {
                liveCategoryState.emit(ReportCategoryState.Loaded(reportCategory.live))
            }
        }
    }

    /**
     * Rebuilds the passed list with only the item at index selected. For example, index 1 over
     * three items gives false, true, false, and an index outside the list selects nothing. The
     * rebuilt list is emitted only once the regular categories are loaded.
     */
    fun onCategoryClick(index: Int, list: List<ReportCategoryBean>) {

        viewModelScope.launch(Dispatchers.IO) {

            if (categoryState.value is CategoryState.CategoriesLoaded) {
                val categories = list.mapIndexed { i, cat ->
                    ReportCategoryBean(
                        id = cat.id,
                        name = cat.name,
                        selected = if (i == index) {
                            true
                        } else {
                            false
                        },
                    )
                }

                categoryState.emit(
                    CategoryState.CategoriesLoaded(categories = categories)
                )
            }

            // Clears every live selection so that at most one category across both lists stays
            // selected.
            if (liveCategoryState.value is ReportCategoryState.Loaded) {
                val loadedState = liveCategoryState.value as ReportCategoryState.Loaded
                val categories = loadedState.categories.map {
                    ReportCategoryBean(
                        id = it.id,
                        name = it.name,
                        selected = false
                    )
                }

                liveCategoryState.emit(ReportCategoryState.Loaded(categories))
            }

        }
    }

    /**
     * Mirror of onCategoryClick: selects index in the live list and then clears all selections in
     * the regular list.
     */
    fun onLiveCategoryClick(index: Int, list: List<ReportCategoryBean>) {

        viewModelScope.launch(Dispatchers.IO) {

            if (liveCategoryState.value is ReportCategoryState.Loaded) {
                val categories = list.mapIndexed { i, cat ->
                    ReportCategoryBean(
                        id = cat.id,
                        name = cat.name,
                        selected = if (i == index) {
                            true
                        } else {
                            false
                        },
                    )
                }

                liveCategoryState.emit(
                    ReportCategoryState.Loaded(categories = categories)
                )
            }

            if (categoryState.value is CategoryState.CategoriesLoaded) {

                val loadedState = categoryState.value as CategoryState.CategoriesLoaded
                val categories = loadedState.categories.map {
                    ReportCategoryBean(
                        id = it.id,
                        name = it.name,
                        selected = false
                    )
                }

                categoryState.emit(CategoryState.CategoriesLoaded(categories = categories))

            }

        }
    }

    fun report(
        categories: List<Int>,
        map: Map<String, String>,
        files: List<File>?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The repository's Boolean outcome is forwarded unchanged as a report event.
            val state = repo.report(categories, map, files)
            reportEvents.emit(state)
        }
    }

    fun toggleBlock() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each call inverts whatever value the flag holds when the coroutine runs. Starting
            // from false, one call gives true and a second gives false.
            val value = blockState.value
            blockState.emit(!value)
        }
    }

}
