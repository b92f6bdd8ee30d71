/*
 * Backs a tabbed decoration store screen, keeping separate state for each tab, keyed by a category
 * string and created on first use by the factories at the bottom. loadStoreList asks the repo for
 * a tab's list, publishes a UI state and caches the raw response. loadDecorationProduct later
 * searches that cached response to build the purchase dialog model. loadCategories publishes the
 * tab set, and sendDecorationProduct reports a successful send through a toast event, an event-bus
 * post and a dialog-dismiss event. All work runs in viewModelScope on the IO dispatcher, so
 * callers see results only through the exposed flows.
 */
package app.store

import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.event.DecorationSentEvent
import app.storage.AppContextHolder
import app.quadatix.BuyDecorationUi
import app.quadatix.DecorationStoreToastEvent
import app.quadatix.DismissDialogEvent
import app.quadatix.TabsState
import app.i18n.ResourceHelper
import app.image.ImageLoader
import app.logging2.Logger
import app.products.store.DecorationStoreRepo
import app.res.DrawableIds
import app.res.StringIds
import app.store2.DecorationStoreState
import app.store2.StoreUiState
import com.pelvinix.ixradex.products.repo.bean.DecorationStoreResponse
import eventbus.EventBusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import purchase.PurchaseFeature

/**
 * The repo is the only data source; every load and send goes through it.
 */
class DecorationStoreViewModel(
    private val storeRepo: DecorationStoreRepo
) : ViewModel() {
    /*-------------------------
       * TAG
       *------------------------*/
    private val TAG = DecorationStoreViewModel::class.java.simpleName

    /*-------------------------
       * PER-TAB STATE
       *------------------------*/
    private val storeFlows =
        mutableMapOf<String, MutableStateFlow<DecorationStoreResponse?>>()

    /**
     * Each tab's list state starts as StoreUiLoading, so a screen observing a tab before
     * loadStoreList finishes sees loading rather than an empty list.
     */
    private val productFlows =
        mutableMapOf<String, MutableStateFlow<StoreUiState>>()

    /**
     * Holds the dialog model built by loadDecorationProduct; it stays null until a product for
     * that tab has been resolved.
     */
    private val categoryFlows =
        mutableMapOf<String, MutableStateFlow<BuyDecorationUi?>>()

    /*-------------------------
       * GLOBAL (tab-agnostic)
       *------------------------*/
    private val categories =
        MutableStateFlow<TabsState>(TabsState.Empty)

    /**
     * A SharedFlow with no replay, so a dismiss event emitted while nothing collects is not
     * delivered later.
     */
    private val sendResults =
        MutableSharedFlow<DismissDialogEvent>()

    /*-------------------------
       * EVENTS
       *------------------------*/
    private val messages =
        MutableSharedFlow<DecorationStoreToastEvent>()

    /*-------------------------
       * OBSERVERS
       *------------------------*/
    fun observeCategory(category: String): StateFlow<BuyDecorationUi?> =
        categoryFlow(category)

    fun observeProduct(category: String): StateFlow<StoreUiState> =
        productFlow(category)

    fun sendResultsFlow(): Flow<DismissDialogEvent> =
        sendResults

    fun categoriesFlow(): StateFlow<TabsState> =
        categories

    /*-------------------------
       * ACTIONS
       *------------------------*/
    fun loadCategories() {
        // The list size picks the tab state: 0 gives Empty, 1 gives Appending, 2 gives Refreshing
        // and 3 or more gives Loaded, so four categories arrive as Loaded.
        viewModelScope.launch(Dispatchers.IO) {
            val list = storeRepo.getStoreCategories()
            when {
                list.isEmpty() -> categories.emit(TabsState.Empty)
                list.size == 1 -> categories.emit(TabsState.Appending(list))
                list.size == 2 -> categories.emit(TabsState.Refreshing(list))
                else -> categories.emit(TabsState.Loaded(list))
            }
        }
    }

    fun loadStoreList(category: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The logger comes from PurchaseFeature on each call rather than being held as a
            // field.
            val logger: Logger = PurchaseFeature.getPurchaseFeature()
            when (
                val result =
                    storeRepo.getStoreListData(category)
            ) {
                is DecorationStoreState.DecorationStoreSuccess -> {
                    logger.logVerbose(
                        TAG,
                        "decoration_store -> " +
                                "getStoreListData :::: Success ::"
                    )
                    // The UI state is emitted before the raw response is cached, so the list may
                    // show briefly before loadDecorationProduct can find its products.
                    productFlow(category).emit(result.toDecorationStoreUiState())
                    storeFlow(category).emit(result.response)
                }
                is DecorationStoreState.DecorationStoreError -> {
                    logger.logError(
                        TAG,
                        "decoration_store -> " +
                                "getStoreListData" +
                                " :::: Error :: message = " +
                                "${result.message}"
                    )
                    productFlow(category).emit(
                        StoreUiState.StoreUiError(
                            result.message
                        )
                    )
                    // On error the cache is cleared, so a later loadDecorationProduct for this tab
                    // returns without emitting anything.
                    storeFlow(category).emit(null)
                }
            }
        }
    }

    fun loadDecorationProduct(
        category: String,
        productId: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Needs a prior successful loadStoreList for the same category; without a cached
            // response the dialog model is left unchanged.
            val response =
                storeFlow(category).value ?: return@launch

            val product = response.list
                ?.firstOrNull {
                    // A productId of zero or less never matches, so such ids also leave the dialog
                    // model untouched.
                    productId > 0 &&
                            it.product_id == productId
                } ?: return@launch

            val context =
                AppContextHolder.getCurrentActivity()

            // If either the bitmap or the current activity is null, the tag background ends up
            // null and the dialog model is still emitted without it.
            val background = withContext(
                Dispatchers.IO
            ) {
                ImageLoader.loadBitmapUrlSync(
                    context,
                    product.tag?.bg_url
                )
            }?.let { bitmap ->
                context?.let { ctx ->
                    BitmapDrawable(
                        ctx.resources,
                        bitmap
                    )
                }
            }

            // Only the isDiamond flag decides the price icon; every other product gets the default
            // currency drawable.
            val currency =
                if (product.isDiamond) {
                    DrawableIds.currencyDiamond
                } else {
                    DrawableIds.currencyDefault
                }

            // The switch field becomes showSendFriends only when it equals exactly 1; any other
            // value hides the send-to-friends option.
            categoryFlow(category).emit(
                BuyDecorationUi(
                    name = product.name,
                    icon = product.icon,
                    price = product.price,
                    expireTime = product.expire_day,
                    expireUnit = product.expire_unit,
                    tagDrawable = background,
                    tagBgColor = product.tag?.color,
                    tagContent = product.tag?.text,
                    priceIcon = currency,
                    maxCount = product.max,
                    bgUrl = product.send_bg_url,
                    type = product.type,
                    showSendFriends = (product.switch == 1)
                )
            )
        }
    }

    fun sendDecorationProduct(
        category: String,
        userId: String?,
        productId: Int,
        sendExpireDays: Int
    ) {
        // userId is passed to the repo unchecked, so a null recipient is left for the repo to
        // handle.
        viewModelScope.launch(Dispatchers.IO) {
            val success =
                storeRepo.sendDecorationProduct(
                    userId,
                    productId,
                    sendExpireDays
                )

            // When the repo returns false, no toast, bus post or dismiss event is emitted, and the
            // dialog stays open.
            if (success) {
                messages.emit(
                    DecorationStoreToastEvent(
                        category,
                        ResourceHelper
                            .getStringForContext(
                                AppContextHolder.getContext(),
                                StringIds.decorationSent
                            )
                    )
                )

                // The bus post reaches listeners outside this ViewModel, such as chat, independent
                // of which tab sent the item.
                EventBusHelper.post(DecorationSentEvent())

                // The dismiss event carries the category, so each tab's dialog can ignore events
                // meant for other tabs.
                sendResults.emit(
                    DismissDialogEvent(
                        category,
                        true
                    )
                )
            }
        }
    }

    /**
     * Like sendResults, this has no replay, so toasts emitted while the screen is not collecting
     * are lost.
     */
    fun messagesFlow(): Flow<DecorationStoreToastEvent> = messages

    /*-------------------------
       * FLOW FACTORIES
       *------------------------*/
    private fun storeFlow(
        tabId: String
    ): MutableStateFlow<DecorationStoreResponse?> =
        storeFlows.getOrPut(tabId) {
            // getOrPut makes the observer and the loaders share one flow instance per tab,
            // whichever of them touches the tab first.
            MutableStateFlow(null)
        }

    private fun productFlow(
        tabId: String
    ): MutableStateFlow<StoreUiState> =
        productFlows.getOrPut(tabId) {
            MutableStateFlow(
                StoreUiState.StoreUiLoading
            )
        }

    private fun categoryFlow(
        tabId: String
    ): MutableStateFlow<BuyDecorationUi?> =
        categoryFlows.getOrPut(tabId) {
            MutableStateFlow(null)
        }
}
