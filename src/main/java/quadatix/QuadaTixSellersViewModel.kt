/*
 * Holds the seller list's UI state in a StateFlow, starts with Empty and loads the first page as
 * soon as the view model is built. Each load runs on the IO dispatcher, maps the repository result
 * to a UI state and advances a page counter on success. A separate path confirms a payment for a
 * conversation and target, remembering success in a key-value store. Navigation to the chat screen
 * goes through the router with fixed extras.
 */
package quadatix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.quadatix.QuadaTixSellersState
import app.quadatix.QuadaTixSellersUiState
import app.text.StringUtils
import utils.DateFormatUtil
import quadatix.sell.GoldBeanOrderApi
import purchase.PurchaseFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import prefs.PrefsUtils
import router.Router
import storage.KeyValueStore

class QuadaTixSellersViewModel constructor(
    private val mBeansRepo: GoldBeanOrderApi,
) : ViewModel() {

    private val TAG: String = QuadaTixSellersViewModel::class.java.simpleName

    private val sellers = MutableStateFlow<QuadaTixSellersUiState>(QuadaTixSellersUiState.Empty)
    /**
     * Reset to 1 for a first-page load and incremented only after a successful load.
     */
    private var page = 1

    init {
        // Runs with the defaults, so the first load neither re-emits Empty nor differs from a
        // refresh.
        getQuadaTixSellers()
    }

    val sellersFlow: StateFlow<QuadaTixSellersUiState>
        get() = sellers

    fun checkAndPostWithConversationId(conversationId: String?, targetId: String?) {
        PurchaseFeature.getPurchaseFeature().d(TAG, "gold_beans -> checkPostWithConversationId :: conversationId = $conversationId, targetId = $targetId")
        if (!StringUtils.isBlankOrNull(conversationId) && !StringUtils.isBlankOrNull(targetId)) {
            // For target "42" the key is the current date string followed by "_42", so a
            // confirmation is recorded once per target per date value.
            val prefKey = "${DateFormatUtil.getCurrentDate()}_$targetId"
            PurchaseFeature.getPurchaseFeature().v(TAG, "gold_beans -> checkPostWithConversationId :: prefKey = $prefKey")
            // Already posted for this key
            if (PrefsUtils.getBoolean(KeyValueStore.instance(), prefKey, false)) return
            viewModelScope.launch(Dispatchers.IO) {
                if (mBeansRepo.confirmPayment(conversationId, targetId)) {
                    // The flag is stored only when confirmPayment returns true, so a failed
                    // confirmation is tried again on the next call.
                    KeyValueStore.instance().put(prefKey, true)
                }
            }
        }
    }

    fun getQuadaTixSellers(firstPage: Boolean = true, showLoading: Boolean = false) {
        PurchaseFeature.getPurchaseFeature().d(TAG, "gold_beans -> getQuadaTixSellers :: firstPage = $firstPage, showLoading = $showLoading")
        viewModelScope.launch(Dispatchers.IO) {
            // Emitting Empty first lets observers show the loading state before the request
            // finishes.
            if (showLoading) sellers.emit(QuadaTixSellersUiState.Empty)

            if (firstPage) page = 1
            PurchaseFeature.getPurchaseFeature().d(TAG, "gold_beans -> getQuadaTixSellers :: mPage = $page")

            when (val response = mBeansRepo.loadGoldBeanPackages()) {
                is QuadaTixSellersState.Success -> {
                    PurchaseFeature.getPurchaseFeature().v(TAG, "gold_beans -> getQuadaTixSellers :::: Success ::")
                    sellers.emit(response.toQuadaTixSellersUiState())
                    page++
                }
                is QuadaTixSellersState.Error -> {
                    PurchaseFeature.getPurchaseFeature().e(TAG, "gold_beans -> getQuadaTixSellers :::: Error :: message = ${response.message}")
                    // A first-page failure shows Info2 and drops the message, while later pages
                    // surface the message through Error.
                    if (firstPage) sellers.emit(QuadaTixSellersUiState.Info2())
                    else sellers.emit(QuadaTixSellersUiState.Error(response.message))
                }
            }
        }
    }

    fun openMessageDetail(conversationId: String?, targetId: String?) {
        // Null ids are sent as empty strings, because the extras take non-null values.
        Router.navigate(
            "/message/message_detail",
            "key_conversation_id" to (conversationId ?: ""),
            "key_sync" to true,
            "key_create_chat" to true,
            "key_target_id" to (targetId ?: ""),
            "key_source" to "coin_seller",
        )
    }
}
