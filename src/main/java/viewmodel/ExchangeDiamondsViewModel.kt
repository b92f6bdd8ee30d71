/*
 * Feeds the diamond exchange screen from private flows, each exposed read-only through a getter
 * method. refresh() fills the product list, the balance text and the withdrawal state, in that
 * order, on the IO dispatcher. selectItem() runs one exchange, raises the loading flag around it
 * and reads the balance again afterwards.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.products.repo.DiamondRepo
import app.store2.DiamondBean
import app.store2.DiamondState
import app.store2.PaymentState
import app.store2.WithDrawState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import recharge.ProductState
import recharge.SelectableItem
import router.Router
import wallet.WalletRepository

/**
 * The diamond exchange screen: the exchange products, the member's diamonds (the subtitle), the
 * withdrawal info, and the exchange of a confirmed product; too few diamonds (400002) is reported
 * on error().
 */
class ExchangeDiamondsViewModel(
    private val repo: DiamondRepo,
    private val wallet: WalletRepository,
) : ViewModel() {
    private val products = MutableStateFlow<ProductState>(ProductState.ProductStateEmpty)
    /**
     * The diamond count as text, empty until the first balance read.
     */
    private val diamonds = MutableStateFlow("")
    private val exchanging = MutableStateFlow(false)
    private val withdrawInfo = MutableStateFlow<WithDrawState>(WithDrawState.Empty)
    /**
     * With no replay, a failure emitted while nothing collects is not delivered to a later
     * collector; the one buffer slot lets emit return without waiting for a slow collector.
     */
    private val failures = MutableSharedFlow<PaymentState.PaymentFailure>(extraBufferCapacity = 1)

    fun productListState(): Flow<ProductState> = products
    fun subtitle(): Flow<String> = diamonds
    fun loading(): Flow<Boolean> = exchanging
    fun userInfo(): Flow<WithDrawState> = withdrawInfo
    fun error(): Flow<PaymentState.PaymentFailure> = failures

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            // Every product starts unselected (false), and an error keeps the repository's
            // message.
            products.value = when (val state = repo.getDiamonds()) {
                is DiamondState.DiamondList -> ProductState.ProductStateList(state.products.map { SelectableItem(false, it) })
                is DiamondState.DiamondError -> ProductState.ProductStateError(state.message)
            }
            // The shown WalletRepositoryImpl returns diamondCount 0 when the request fails, so the
            // subtitle then reads "0".
            diamonds.value = wallet.getWalletBalance().diamondCount.toString()
            withdrawInfo.value = repo.getWithDrawState()
        }
    }

    fun selectItem(item: DiamondBean) {
        viewModelScope.launch(Dispatchers.IO) {
            exchanging.value = true
            val result = repo.exchangeDiamonds(item)
            // Cleared before the failure is emitted, so the loading state ends whether the
            // exchange succeeds or fails.
            exchanging.value = false
            if (result is PaymentState.PaymentFailure) failures.emit(result)
            // Read again after success and failure alike, so the subtitle follows the wallet.
            diamonds.value = wallet.getWalletBalance().diamondCount.toString()
        }
    }

    /** Opens the cash-out page of the site whose record page the screen's record button opens. */
    fun withdraw() {
        // Opens the web view route with its title hidden and a translucent window.
        Router.navigate(
            "/webview",
            "page_url" to "https://h5.app.example/webview/page/view/cashOut/index.html",
            "webpage_title_hide" to true,
            "is_translucent" to true
        )
    }
}
