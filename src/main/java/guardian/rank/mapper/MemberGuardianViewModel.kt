/*
 * Loads guardian ranking data from GuardianRepo and exposes it as flows for a UI to collect.
 * giftReceived fills loadState. rankList splits a week's ranking into the top three entries,
 * published through messageState, and the remaining entries, published through contentState and as
 * paged data through pagingFlow. setWeekChecked refreshes only the top-three header when the
 * selected week changes, cancelling its previous request first. Each load emits the Empty state of
 * the flow it fills before requesting, so collectors see a reset before the new result, and all
 * work runs in viewModelScope on the main dispatcher.
 */
package guardian.rank.mapper

import account2.AccountFacade
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.cynovo.ixradex.feature.member.guardian.datasource.GuardianRankBean
import guardian2.GuardianRepo
import guardian2.ListPagingSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import textformat.TextFormatter
import app.member.ui.GiftListState
import app.member.ui.GuardianRankState
import app.member.ui.GuardianTopState
import app.member.ui.MemberGuardianUiBean

class MemberGuardianViewModel(private val repository: GuardianRepo) : ViewModel() {
    /**
     * Starts at -1, so the first setWeekChecked call passes its equality guard for any week other
     * than -1. The week is stored before the request completes.
     */
    private val _checkedWeek = MutableStateFlow(-1)
    private val _loadState = MutableStateFlow<GiftListState>(GiftListState.Empty)
    private val _contentState = MutableStateFlow<GuardianRankState>(GuardianRankState.Empty)
    private val _pagingData = MutableStateFlow<PagingData<MemberGuardianUiBean>>(PagingData.empty())
    private val _messageState = MutableStateFlow<GuardianTopState>(GuardianTopState.Empty)
    /**
     * Holds the coroutine started by setWeekChecked so a later week switch can cancel it before
     * its result is emitted.
     */
    private var loadJob: Job? = null
    val checkedWeek: StateFlow<Int> get() = _checkedWeek
    val loadState: Flow<GiftListState>
        get() = _loadState
    val contentState: Flow<GuardianRankState>
        get() = _contentState
    /**
     * Exposed directly as a StateFlow, so collectors get the latest PagingData as soon as they
     * subscribe, starting from an empty page set.
     */
    val pagingFlow: StateFlow<PagingData<MemberGuardianUiBean>> = _pagingData
    val messageState: Flow<GuardianTopState>
        get() = _messageState

    fun giftReceived(memberId: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            _loadState.emit(GiftListState.Empty)
            // A null memberId is sent as an empty string, and the repository result is emitted
            // unchanged as the new load state.
            val result = repository.receivedGift(memberId ?: "")
            _loadState.emit(result)
        }
    }

    fun rankList(memberId: String?, week: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            _contentState.emit(GuardianRankState.Empty)
            val result = repository.guardianRankList(memberId ?: "", week)
            // Taken from the full list before the top three are removed below, so hasMoreRank
            // reflects the server list size.
            val count = result?.rank_list?.size ?: 0
            val first = result?.rank_list?.getOrNull(0)
            val second = result?.rank_list?.getOrNull(1)
            val third = result?.rank_list?.getOrNull(2)
            val title = TextFormatter.format(result?.tips)
            val beanList = arrayListOf<GuardianRankBean>()
            // Copies the entries so the top ones can be removed without changing result.rank_list.
            beanList.addAll(result?.rank_list ?: emptyList())
            // Chooses the header by how many top entries exist. For example, two entries give
            // WithTop2 and both are removed from beanList, leaving it empty so contentState
            // becomes WithGuardian. remove(element) drops the first equal element, which is the
            // one at that index.
            when {
                first == null -> {
                    _messageState.emit(GuardianTopState.TitleOnly(title))
                }

                second == null -> {
                    _messageState.emit(GuardianTopState.WithTop1(title, first.toRankSummary()))
                    beanList.remove(first)
                }

                third == null -> {
                    _messageState.emit(
                        GuardianTopState.WithTop2(
                            title,
                            first.toRankSummary(),
                            second.toRankSummary()
                        )
                    )
                    beanList.remove(first)
                    beanList.remove(second)
                }

                else -> {
                    beanList.remove(first)
                    beanList.remove(second)
                    beanList.remove(third)
                    _messageState.emit(
                        GuardianTopState.WithTop3(
                            title,
                            first.toRankSummary(),
                            second.toRankSummary(),
                            third.toRankSummary()
                        )
                    )
                }
            }
            var userMine: MemberGuardianUiBean? = null
            // The caller's own rank is attached only when memberId differs from
            // AccountFacade.getToken() and a result came back; otherwise userMine stays null.
            if (memberId != AccountFacade.getToken() && result != null) {
                result.mine_rank?.let {
                    userMine = it.toRankEntry()
                }
            }
            val rankList = beanList.map { it.toRankEntry()!! }
            // For example, 100 returned entries make hasMoreRank true even though three of them
            // went to the header.
            val hasMoreRank = count >= 100
            when {
                rankList.isEmpty() -> {
                    _contentState.emit(GuardianRankState.WithGuardian(userMine))
                }

                else -> {
                    _contentState.emit(GuardianRankState.Loaded(rankList.toMutableList(), userMine, hasMoreRank))
                    // Pages of 15 over the in-memory list with placeholders off, keeping at most
                    // 100 items loaded.
                    val pagingConfig = PagingConfig(
                        pageSize = 15,
                        prefetchDistance = 1,
                        enablePlaceholders = false,
                        initialLoadSize = 15,
                        maxSize = 100
                    )
                    val pool = rankList
                    // The factory builds a new ListPagingSource over the same list each time
                    // paging invalidates, so reloads replay identical data.
                    val pager = Pager(
                        config = pagingConfig,
                        pagingSourceFactory = {
                            ListPagingSource(pool)
                        }
                    )
                    // collectLatest keeps this coroutine suspended while viewModelScope lives,
                    // copying each PagingData from the cached flow into _pagingData.
                    pager.flow.cachedIn(viewModelScope).collectLatest {
                        _pagingData.value = it
                    }
                }
            }

        }
    }

    fun setWeekChecked(memberId: String?, week: Int) {
        // Reselecting the current week returns at once, so no request is repeated.
        if (_checkedWeek.value == week) return
        // Cancelling first stops an earlier week's response from emitting after the newer
        // selection.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.Main) {
            _checkedWeek.emit(week)
            // Only the header is cleared and refilled here; contentState and pagingFlow keep
            // whatever rankList last published.
            _messageState.emit(GuardianTopState.Empty)
            // The extra argument 3 is passed through, and only the first three entries are read.
            // The same fallback from TitleOnly to WithTop3 as in rankList applies, with no list
            // built.
            val result = repository.guardianRankList(memberId ?: "", week, 3)
            val first = result?.rank_list?.getOrNull(0)
            val second = result?.rank_list?.getOrNull(1)
            val third = result?.rank_list?.getOrNull(2)
            val title = TextFormatter.format(result?.tips)
            when {
                first == null -> {
                    _messageState.emit(GuardianTopState.TitleOnly(title))
                }

                second == null -> {
                    _messageState.emit(
                        GuardianTopState.WithTop1(
                            title,
                            first.toRankSummary()
                        )
                    )
                }

                third == null -> {
                    _messageState.emit(
                        GuardianTopState.WithTop2(
                            title,
                            first.toRankSummary(),
                            second.toRankSummary()
                        )
                    )
                }

                else -> {
                    _messageState.emit(
                        GuardianTopState.WithTop3(
                            title,
                            first.toRankSummary(),
                            second.toRankSummary(),
                            third.toRankSummary()
                        )
                    )
                }
            }
        }
    }

    companion object
}
