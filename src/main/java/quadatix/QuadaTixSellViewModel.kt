/*
 * Drives a gold-bean transfer screen. It holds the bean balance as a StateFlow and sends search
 * results, transfer results and toast texts as one-shot SharedFlows. The constructor loads the
 * balance once. startTransSearch checks the input, asks mBeansRepo for the order status and stores
 * the found user in userInfo. startTrans later reads userInfo for its success UI, so its nickname,
 * avatar and amount come only from the last search that succeeded. All work runs on Dispatchers.IO
 * inside viewModelScope and stops when the ViewModel is cleared.
 */
package quadatix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.quadatix.QuadaTixSellState
import app.quadatix.QuadaTixSellUi
import app.quadatix.QuadaTixTransResult
import app.quadatix.QuadaTixTransSearchState
import app.quadatix.QuadaTixTransSearchUi
import app.quadatix.QuadaTixTransSuccessResult
import app.quadatix.QuadaTixTransSuccessUi
import app.i18n.ResourceHelper
import app.res.R
import app.text.StringUtils
import app.storage.AppContextHolder
import quadatix.sell.GoldBeanOrderApi
import purchase.PurchaseFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import wallet.WalletRepository

class QuadaTixSellViewModel(
    private val mBeansRepo: GoldBeanOrderApi,
    private val mWalletRepo: WalletRepository
) : ViewModel() {

    private val tag = QuadaTixSellViewModel::class.java.simpleName

    /**
     * Stays Empty until the first balance load emits Success.
     */
    private val _sellState = MutableStateFlow<QuadaTixSellState>(QuadaTixSellState.Empty)
    /**
     * Has no replay or buffer, so a value emitted while no one collects is dropped, and a late
     * collector never sees it. The same holds for _transResult and _toastMessages.
     */
    private val _searchResult = MutableSharedFlow<QuadaTixTransResult>()
    /**
     * Shared between the two methods: startTransSearch writes it and startTrans reads it. An Error
     * search leaves it unchanged.
     */
    private val userInfo = MutableStateFlow<QuadaTixTransSearchUi?>(null)
    private val _transResult = MutableSharedFlow<QuadaTixTransSuccessResult>()

    // First value tells the source: 1 = trans search, 2 = trans
    private val _toastMessages = MutableSharedFlow<Pair<Int, String>>()

    val sellState: StateFlow<QuadaTixSellState>
        get() = _sellState

    val searchResult: Flow<QuadaTixTransResult>
        get() = _searchResult

    val transResult: Flow<QuadaTixTransSuccessResult>
        get() = _transResult

    val toastMessages: Flow<Pair<Int, String>>
        get() = _toastMessages

    /**
     * The balance is fetched once here; callers refresh it by calling fetchQuadaTixSell again.
     */
    init {
        fetchQuadaTixSell()
    }

    /**
     * Keeps only beanCount from the wallet balance and wraps it in QuadaTixSellUi. Each call emits
     * a new Success, which replaces the current state.
     */
    fun fetchQuadaTixSell() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = mWalletRepo.getWalletBalance().also {
                PurchaseFeature.purchaseFeature.v(tag, "gold_beans -> getQuadaTixSell :: beanCount = ${it.beanCount}")
            }.run {
                QuadaTixSellUi(this.beanCount)
            }
            _sellState.emit(QuadaTixSellState.Success(result))
        }
    }

    fun startTrans(wechatId: String, count: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // The id is checked before the count, so when both are invalid only the id message is
            // sent. The 2 marks the transfer as the source.
            if (StringUtils.isBlankOrNull(wechatId)) {
                _toastMessages.emit(Pair(2, ResourceHelper.getStringForContext(AppContextHolder.getContext(),
                    R.string.gold_beans_id_empty) ))
                return@launch
            }
            if (count <= 0) {
                _toastMessages.emit(Pair(2, ResourceHelper.getStringForContext(AppContextHolder.getContext(),
                    R.string.gold_beans_count_invalid) ))
                return@launch
            }
            // The new balance shown afterwards is result.count from this order, not a value from
            // the search.
            val result = mBeansRepo.createOrder(wechatId, count)
            PurchaseFeature.purchaseFeature.v(tag, "gold_beans -> quadaTixTrans :: count = ${result?.count}")
            // A null order emits Error with an empty message and leaves sellState as it was.
            if (result == null) {
                _transResult.emit(QuadaTixTransSuccessResult.Error(""))
                return@launch
            }
            // Without an earlier successful search, info is null: the nickname and avatar are null
            // and the amount is 0.
            val info = userInfo.value
            val ui = QuadaTixTransSuccessResult.Success(QuadaTixTransSuccessUi(
                    info?.nickname, info?.avatarUrl, info?.amount ?: 0L
                )
            )
            // The transfer result is emitted before the balance update, so collectors see success
            // first.
            _transResult.emit(ui)
            _sellState.emit(QuadaTixSellState.Success(QuadaTixSellUi(result.count)))
        }
    }

    /**
     * nickname is only passed on to state.search along with count.
     */
    fun startTransSearch(wechatId: String, count: Long, nickname: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            if (StringUtils.isBlankOrNull(wechatId)) {
                _toastMessages.emit(Pair(1, ResourceHelper.getStringForContext(AppContextHolder.getContext(),
                    R.string.gold_beans_id_empty)))
                return@launch
            }
            if (count <= 0) {
                _toastMessages.emit(Pair(1, ResourceHelper.getStringForContext(AppContextHolder.getContext(),
                    R.string.gold_beans_count_invalid) ))
                return@launch
            }

            // Sent only after both checks pass, so bad input gives a toast and no Loading.
            _searchResult.emit(QuadaTixTransResult.Loading)
            val state = mBeansRepo.loadOrderStatus(wechatId, count)
            // Only Success and Error emit a result. Any other state sends nothing after Loading.
            when(state){
                is QuadaTixTransSearchState.Success -> {
                    PurchaseFeature.purchaseFeature.v(tag, "gold_beans -> quadaTixTransSearch :::: Success ::")
                    val result = state.search(count, nickname)
                    _searchResult.emit(result)
                    // The safe cast gives null for any result that is not Success, which clears
                    // the stored user.
                    userInfo.emit((result as? QuadaTixTransResult.Success)?.data)
                }
                is QuadaTixTransSearchState.Error -> {
                    PurchaseFeature.purchaseFeature.e(tag, "gold_beans -> quadaTixTransSearch :::: Error :: message = ${state.message}")
                    val result = QuadaTixTransResult.Error(state.message)
                    _searchResult.emit(result)
                }
                else -> {}
            }
        }
    }
}
