/*
 * Loads a contribution ranking from ContributionRepo on the IO dispatcher and publishes it through
 * two flows: the total score as a string, and the mapped member list wrapped in PagedItems.
 * Callers collect resultFlow and scoreFlow, which only loadContribution writes. A null repo result
 * leaves both flows at their previous values, and missing members become an empty list.
 */
package app.prilafen.stage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import live.angel.model2.PrilaFen7ContributionBean as ContributionBean
import live.angel.model2.PagedItems
import live.angel7.repo.ContributionRepo

class Angel7ContributionViewModel(
    private val repo: ContributionRepo,
) : ViewModel() {

    private var currentPage = 1

    private val scoreState = MutableStateFlow<String?>(null)
    /**
     * Starts as an empty list with the flag true, so collectors get a value before any load
     * finishes.
     */
    private val resultState = MutableStateFlow(PagedItems(emptyList(), true))


    val resultFlow: StateFlow<PagedItems>
        get() = resultState

    val scoreFlow: StateFlow<String?>
        get() = scoreState


    fun loadContribution(targetId: String, roomActiveId: Long, liveId: Long, type: Int, activeId: String) {
        viewModelScope.launch(Dispatchers.IO) {

            val result = repo.contribution(liveId, roomActiveId, type, activeId, targetId, currentPage)

            if(result == null) {
                return@launch
            }

            scoreState.emit(result.total_score)

            val list = result.contribute_members?.map {
                ContributionBean(it.member?.avatar_url, it.member?.nickname, it.score, it.rank)
            } ?: emptyList()

            resultState.emit(PagedItems(list, currentPage == 1))
        }
    }

}
