/*
 * Drives a selling screen. It loads a weekly sales reward with its progress bar layout, the wallet
 * balance and paged order lists, and it runs the search, create and confirm steps of an order.
 * Every load runs on viewModelScope with Dispatchers.IO and reports through flows: state flows for
 * the page, orders, balance and red dot, and shared flows for one-shot search, order and toast
 * events. The two order loaders share the page counters and ordersType, which changeOrdersType
 * sets before it reloads. A successful quadaTixTransSearch stores the wallet info that
 * createQuadaTixOrder later shows in its success result.
 */
package quadatix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.storage.AppContextHolder
import com.pelvinix.ixradex.products.repo.bean.QuadaTixOrderInfo
import util.DensityUtils
import util.DensityUtils as Dp
import app.i18n.ResourceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.quadatix.QuadaTixOrdersData
import app.quadatix.QuadaTixOrdersState
import app.quadatix.QuadaTixOrdersState2
import app.quadatix.QuadaTixSellState
import app.quadatix.QuadaTixSellUi
import app.quadatix.QuadaTixTransResult
import app.quadatix.QuadaTixTransSearchState
import app.quadatix.QuadaTixTransSearchUi
import app.quadatix.QuadaTixTransSuccessResult
import app.quadatix.QuadaTixTransSuccessUi
import app.quadatix.QuadaTixWeekRewardData
import app.quadatix.QuadaTixWeekRewardProgress
import app.quadatix.QuadaTixWeekRewardResult
import app.quadatix.WeekRewardProgressUi
import purchase.PurchaseFeature
import quadatix.sell.GoldBeanOrderApi
import app.res.StringIds
import router.Router
import app.text.StringUtils
import wallet.WalletRepository

/**
 * Takes both repositories from its creator, and construction starts the first page load at once
 * through init.
 */
class QuadaTixSellViewModel2(
    private val mBeansRepo: GoldBeanOrderApi,
    private val mWalletRepo: WalletRepository,
) : ViewModel() {

    private val TAG = QuadaTixSellViewModel2::class.java.simpleName

    /**
     * Starts as Empty, which getQuadaTixSell also re-emits before a reload to show progress. It is
     * replaced by Success or Error once the reward fetch ends.
     */
    private val beansFlow = MutableStateFlow<QuadaTixSellState>(QuadaTixSellState.Empty)
    /**
     * Carries the order list state of the tab in ordersType and is fed by both order loaders.
     */
    private val weekRewardFlow = MutableStateFlow<QuadaTixOrdersState2>(QuadaTixOrdersState2.Empty)

    /**
     * Null until the first getQuadaTixCount finishes, and never negative after that.
     */
    private val beanCountFlow = MutableStateFlow<Long?>(null)

    /**
     * Holds the red dot value from the first page of a non-1 order type, or 0 after such a first
     * page fails. It is null until then.
     */
    private val pageLoadingFlow = MutableStateFlow<Int?>(null)

    /**
     * These shared flows have no replay, so an event emitted while nothing collects is dropped.
     */
    private val transSearchFlow = MutableSharedFlow<QuadaTixTransResult>()
    /**
     * Holds the wallet info from the last search whose result was Success, or null after a search
     * whose result was not Success. A repository Error leaves it unchanged.
     */
    private val walletInfoFlow = MutableStateFlow<QuadaTixTransSearchUi?>(null)

    private val orderFlow = MutableSharedFlow<QuadaTixTransSuccessResult>()

    /**
     * The first value tells which action raised the toast: 1 for confirm, 2 for search, 3 for
     * create. The second is the localized text.
     */
    private val toastFlow = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Holds the accumulated pages of orders for types other than 1 and is filled only by
     * getQuadaTixOrders.
     */
    private val ordersFlow = MutableStateFlow<QuadaTixOrdersData?>(null)

    /**
     * Holds the same accumulated pages for type 1.
     */
    private val ordersFlow2 = MutableStateFlow<QuadaTixOrdersData?>(null)

    /**
     * The next page to load for types other than 1. It is reset to 1 on reload and advanced only
     * after a successful page, so a failed page is requested again on the next call.
     */
    private var pageIndex = 1
    /**
     * The same page counter, used for type 1.
     */
    private var pageIndex2 = 1

    /**
     * The selected tab; responses for any other type never reach weekRewardFlow. Only
     * changeOrdersType changes it.
     */
    var ordersType = 0
        private set

    val sellState: StateFlow<QuadaTixSellState>
        get() = beansFlow

    val ordersState: Flow<QuadaTixOrdersState2>
        get() = weekRewardFlow

    val beanCountState: Flow<Long?>
        get() = beanCountFlow

    val pageLoadingState: Flow<Int?>
        get() = pageLoadingFlow

    /**
     * Gives outside code write access to the same flow that backs pageLoadingState.
     */
    val pageLoadingMutableState: MutableStateFlow<Int?>
        get() = pageLoadingFlow

    val transSearchResult: Flow<QuadaTixTransResult>
        get() = transSearchFlow

    val orderResult: Flow<QuadaTixTransSuccessResult>
        get() = orderFlow

    val toastEvents: Flow<Pair<Int, String>>
        get() = toastFlow

    /**
     * Loads as soon as the view model is created, with no extra Empty emission because beansFlow
     * already starts there.
     */
    init {
        getQuadaTixSell()
    }

    /**
     * The result stays Error unless the reward fetch succeeds, because only the reward job creates
     * sellUi. The balance and the orders go to their own flows.
     */
    fun getQuadaTixSell(showProgress: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            if (showProgress) {
                beansFlow.emit(QuadaTixSellState.Empty)
            }

            // Shared by the three async blocks, but only job2 writes to it.
            var sellUi: QuadaTixSellUi? = null
            val job1 = async {
                getQuadaTixCount()
            }
            val job2 = async {
                val result = mBeansRepo.loadGoldBeanBalance()
                if (result is QuadaTixWeekRewardResult.Success) {
                    val rewardData = result.data
                    PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> getQuadaTixSell :::: getWeekReward :: totalSalesAmount = ${rewardData.totalSalesAmount}")
                    if (sellUi == null) {
                        sellUi = QuadaTixSellUi()
                    }
                    handleWeekRewardResult(rewardData, sellUi)
                }
            }
            val job3 = async {
                getQuadaTixOrders2nd(ordersType, true, reloadProgress = false)
            }
            // getQuadaTixCount and getQuadaTixOrders2nd launch their own coroutines and return
            // at once, so this only waits for the week reward fetch.
            awaitAll(job1, job2, job3)

            // A failed reward fetch gives Error even when the balance and orders load.
            if (sellUi == null) {
                beansFlow.emit(QuadaTixSellState.Error(""))
            } else {
                beansFlow.emit(QuadaTixSellState.Success(sellUi!!))
            }
        }
    }

    /**
     * Fills sellUi from the reward data. When sellUi is null, every field change is skipped, but
     * the progress step still runs.
     */
    private fun handleWeekRewardResult(data: QuadaTixWeekRewardData, sellUi: QuadaTixSellUi?) {
        // Amounts of 1000 or more are shown in thousands: 5000 becomes 5K, and 1500 becomes 1.5K
        // through float division. Amounts below zero also take this branch.
        val soldBeansStr = if (data.totalSalesAmount in 0..999) { // 0 ~ 999
            data.totalSalesAmount.toString()
        } else {
            val k = 1000L
            if (data.totalSalesAmount % k == 0L) {
                (data.totalSalesAmount / k).toString() + "K" // 整千
            } else {
                (data.totalSalesAmount / 1000f).toString() + "K"
            }
        }
        PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> handleWeekRewardResult :: soldBeansStr = $soldBeansStr")

        val end = data.finishTimestamp
        // finishTimestamp is compared in seconds. With an end of 1000 and a current time of 940,
        // the countdown is 60; an end in the past gives 0, never a negative value.
        val current = System.currentTimeMillis() / 1000L
        val countdown = if (current >= end) 0L else end - current
        PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> handleWeekRewardResult :: countdown = $countdown")

        if (sellUi != null) {
            sellUi.content = data.content
            sellUi.soldBeansStr = soldBeansStr
            sellUi.countdown = countdown
            // A null taskList leaves list null. Each point uses the same K formatting, and a point
            // counts as full once the week's total reaches its amount, so a point equal to the
            // total is full.
            sellUi.list = data.taskList?.map { it ->
                val countStr = if (it.beanAmount in 0..999) { // 0 ~ 999
                    it.beanAmount.toString()
                } else {
                    val k = 1000L
                    if (it.beanAmount % k == 0L) {
                        (it.beanAmount / k).toString() + "K" // 整千
                    } else {
                        (it.beanAmount / 1000f).toString() + "K"
                    }
                }
                WeekRewardProgressUi(it.salesShareRatio, it.salesShareAmount, countStr, it.unitIcon, it.beanAmount <= data.totalSalesAmount)
            }
            // Walks back from the end and marks only the last full point as current. When no point
            // is full, none is marked.
            sellUi?.list?.listIterator(sellUi?.list?.size ?: 0)?.let { listIterator ->
                var currentPoint: WeekRewardProgressUi? = null
                while (listIterator.hasPrevious()) {
                    val item = listIterator.previous()
                    if (item.isFull) {
                        currentPoint = item
                        break
                    }
                }
                currentPoint?.currentPoint = true
            }
        }

        handleWeekRewardProgress(data, sellUi)
    }

    /**
     * Sets progress and maxProgress for the bar. A null or empty task list, or a total of zero or
     * less, returns early and leaves both values as they were.
     */
    private fun handleWeekRewardProgress(data: QuadaTixWeekRewardData, sellUi: QuadaTixSellUi?) {
        val list = data.taskList
        if (list.isNullOrEmpty() || data.totalSalesAmount <= 0) {
            return
        }

        val lastPoint = list.lastOrNull()
        val nBeanCount = lastPoint?.beanAmount ?: 0L
        // the progress is full once the sales pass the last point by this amount
        val nMaxCount = 6_000_000L + nBeanCount
        // nMaxCount is at least 6,000,000 unless the last amount is negative, so this branch is
        // taken once the total reaches it. In that case only progress is set, to 100.
        if (nMaxCount in 1..data.totalSalesAmount) {
            sellUi?.progress = 100
        } else {
            // The bar spans the screen less 30dp on each side and is split into one equal slot per
            // point. Each point sits at its slot center, (2i+1) half widths from the start.
            val screenWidth = DensityUtils.screenWidth
            val maxProgressWidth = screenWidth - Dp.dpToPx(30) * 2
            val pointWidth = maxProgressWidth / list.size
            val pointHalfWidth = pointWidth / 2
            PurchaseFeature.getPurchaseFeature().logInfo(TAG, "gold_beans -> handleWeekRewardProgress :: maxProgressWidth = $maxProgressWidth, pointWidth = $pointWidth, pointHalfWidth = $pointHalfWidth")

            var prevPointIndex = -1
            var prevPoint: QuadaTixWeekRewardProgress? = null
            var currPoint: QuadaTixWeekRewardProgress? = null
            // A total at or past the last amount puts the bar beyond the last point. Otherwise the
            // loop finds prevPoint, the last point below the total or with no amount, and
            // currPoint, the first point at or above the total.
            if (data.totalSalesAmount >= nBeanCount) {
                prevPointIndex = list.lastIndex
            } else {
                for (i in list.indices) {
                    val it = list[i]
                    if (data.totalSalesAmount > it.beanAmount || it.beanAmount <= 0) {
                        prevPoint = it
                        prevPointIndex = i
                    } else {
                        currPoint = it
                        break
                    }
                }
            }
            val prevPointCount = prevPoint?.beanAmount
            val currPointCount = currPoint?.beanAmount
            val currentCount = data.totalSalesAmount
            PurchaseFeature.getPurchaseFeature().logDebug(TAG, "gold_beans -> handleWeekRewardProgress :: prevIndex = $prevPointIndex, prevPoint count = $prevPointCount, currPoint count = $currPointCount, currentCount = $currentCount")

            var finalProgressWidth = 0
            when {
                // Past the last point, the bar grows from that point's center by the share of the
                // extra 6,000,000, up to half a slot. With 3 points over 900px (slot 300, half
                // 150), a last amount of 3000 and a total of 3,003,000, the width is 750 +
                // 3,000,000/6,000,000*150 = 825.
                prevPointIndex == list.lastIndex -> {
                    val prevPointWidth = (prevPointIndex * 2 + 1) * pointHalfWidth
                    val currPointWidth = ((currentCount - nBeanCount) / (nMaxCount - nBeanCount).toFloat() * pointHalfWidth).toInt()
                    PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> handleWeekRewardProgress :: last point, prevPointWidth = $prevPointWidth, currPointWidth = $currPointWidth")
                    finalProgressWidth = prevPointWidth + currPointWidth
                }
                // Before the first point, the bar covers half a slot in proportion to the total:
                // an amount of 1000, a total of 500 and a half width of 150 give 75.
                prevPoint == null && currPoint != null -> {
                    PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "game_raffle -> handleWeekRewardProgress :: first point")
                    finalProgressWidth = (currentCount / currPoint.beanAmount.toFloat() * (pointHalfWidth)).toInt()
                }
                // Between two points, the bar adds the proportional share of one slot to the
                // previous center. Amounts 1000, 2000 and 4000 with a total of 3000 give 3*150 +
                // 1000/2000*300 = 600, halfway between the centers 450 and 750.
                prevPoint != null && currPoint != null -> {
                    val prevPointWidth = (prevPointIndex * 2 + 1) * pointHalfWidth
                    val currPointWidth = ((currentCount - prevPoint.beanAmount) / (currPoint.beanAmount - prevPoint.beanAmount).toFloat() * pointWidth).toInt()
                    PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> handleWeekRewardProgress :: other point, prevPointWidth = $prevPointWidth, currPointWidth = $currPointWidth")
                    finalProgressWidth = prevPointWidth + currPointWidth
                }
            }
            PurchaseFeature.getPurchaseFeature().logInfo(TAG, "gold_beans -> handleWeekRewardProgress :: final, currCountWidth = $finalProgressWidth, maxProgressWidth = $maxProgressWidth")
            // In this branch progress is a pixel width measured against maxProgress.
            sellUi?.progress = finalProgressWidth
            sellUi?.maxProgress = maxProgressWidth
        }
    }

    /**
     * Loads one page of the given type, but only when that type is the selected tab, and a reload
     * starts from page 1. needProgress emits Empty first and is passed into the result states;
     * reloadProgress lets a successful first page also refresh the balance.
     */
    fun getQuadaTixOrders2nd(type: Int, reload: Boolean, needProgress: Boolean = false, reloadProgress: Boolean = true) {
        PurchaseFeature.getPurchaseFeature().logDebug(TAG, "gold_beans -> getQuadaTixOrders :: type = $type, ordersType = $ordersType, firstPage = $reload")
        if (type != ordersType) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            if (needProgress) {
                weekRewardFlow.emit(QuadaTixOrdersState2.Empty)
            }
            if (reload) {
                if (type == 1) {
                    pageIndex2 = 1
                } else {
                    pageIndex = 1
                }
            }

            val page = if (type == 1) {
                pageIndex2
            } else {
                pageIndex
            }
            PurchaseFeature.getPurchaseFeature().logDebug(TAG, "gold_beans -> getQuadaTixOrders :: page = $page")
            val result = mBeansRepo.loadOrderPage(type, page)
            when (result) {
                is QuadaTixOrdersState.Success -> {
                    PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> getQuadaTixOrders :::: Success :: type = $type, ordersType = $ordersType")
                    if (type != 1 && reload) {
                        // The red dot is emitted before the tab check, so it updates even when the
                        // tab changed during the request.
                        pageLoadingFlow.emit(result.data.redDot)
                    }
                    // ordersType is checked again because changeOrdersType may switch tabs while
                    // the page loads. A stale answer then neither updates the list nor advances
                    // the counter.
                    if (type != ordersType) {
                        return@launch
                    }
                    val uiState = result.toQuadaTixOrdersUiState(type, reload, needProgress)
                    weekRewardFlow.emit(uiState)

                    if (type == 1) {
                        pageIndex2++
                    } else {
                        pageIndex++
                    }

                    if (reload && reloadProgress) {
                        getQuadaTixCount()
                    }
                }
                is QuadaTixOrdersState.Error -> {
                    PurchaseFeature.getPurchaseFeature().logError(TAG, "gold_beans -> getQuadaTixOrders :::: Error :: type = $type, ordersType = $ordersType, message = ${result.message}")
                    if (type != 1 && reload) {
                        pageLoadingFlow.emit(0)
                    }
                    if (type != ordersType) {
                        return@launch
                    }
                    // A failed first page shows the localized load failed tip, while a failed
                    // later page passes on the repository message.
                    if (reload) {
                        weekRewardFlow.emit(QuadaTixOrdersState2.Tip(ResourceHelper.getStringForContext(AppContextHolder.context, StringIds.loadFailed), needProgress))
                    } else {
                        weekRewardFlow.emit(QuadaTixOrdersState2.Error(result.message, needProgress))
                    }
                }
            }
        }
    }

    /**
     * Unlike getQuadaTixOrders2nd, this loads any type and also keeps the accumulated pages in
     * ordersFlow or ordersFlow2.
     */
    fun getQuadaTixOrders(type: Int, reload: Boolean) {
        // A reload clears the accumulated flow to null before the request, so no earlier pages
        // remain.
        viewModelScope.launch(Dispatchers.IO) {
            if (reload) {
                val flow = if (type == 1) {
                    ordersFlow2
                } else {
                    ordersFlow
                }

                flow.emit(null)

                if (type == 1) {
                    pageIndex2 = 1
                } else {
                    pageIndex = 1
                }
            }

            val page = if (type == 1) {
                pageIndex2
            } else {
                pageIndex
            }
            PurchaseFeature.getPurchaseFeature().logDebug(TAG, "gold_beans -> getQuadaTixOrders :: type = $type, ordersType = $ordersType, page = $page")

            val result = mBeansRepo.loadOrderPage(type, page)
            when (result) {
                is QuadaTixOrdersState.Success -> {
                    PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> getQuadaTixOrders :::: Success :: type = $type, ordersType = $ordersType")
                    if (type != 1 && reload) {
                        pageLoadingFlow.emit(result.data.redDot)
                    }

                    // The load goes ahead for any type, but only the selected tab's state reaches
                    // weekRewardFlow.
                    if (type == ordersType) {
                        val uiState = result.toQuadaTixOrdersUiState(type, reload)
                        weekRewardFlow.emit(uiState)
                    }

                    if (reload) {
                        if (type == 1) {
                            ordersFlow2.emit(result.data)
                        } else {
                            ordersFlow.emit(result.data)
                        }
                    } else {
                        // A later page is appended in place to the list already held. When no list
                        // is held yet, the page replaces the held value.
                        if (type == 1) {
                            val m = ordersFlow2.value
                            if (m?.list.isNullOrEmpty()) {
                                ordersFlow2.emit(result.data)
                            } else {
                                m?.list?.addAll(result.data.list as Collection<QuadaTixOrderInfo>)
                                ordersFlow2.emit(m)
                            }
                        } else {
                            val m = ordersFlow.value
                            if (m?.list.isNullOrEmpty()) {
                                ordersFlow.emit(result.data)
                            } else {
                                m?.list?.addAll(result.data.list as Collection<QuadaTixOrderInfo>)
                                ordersFlow.emit(m)
                            }
                        }
                    }

                    // These are the same counters used by getQuadaTixOrders2nd, so calls of both
                    // loaders for one type advance a single shared page number.
                    if (type == 1) {
                        pageIndex2++
                    } else {
                        pageIndex++
                    }
                }
                is QuadaTixOrdersState.Error -> {
                    PurchaseFeature.getPurchaseFeature().logError(TAG, "gold_beans -> getQuadaTixOrders :::: Error :: type = $type, ordersType = $ordersType, message = ${result.message}")
                    if (type != 1 && reload) {
                        pageLoadingFlow.emit(0)
                    }
                    if (type == ordersType) {
                        if (reload) {
                            weekRewardFlow.emit(QuadaTixOrdersState2.Tip(ResourceHelper.getStringForContext(AppContextHolder.context, StringIds.loadFailed)))
                        } else {
                            weekRewardFlow.emit(QuadaTixOrdersState2.Error(result.message))
                        }
                    }
                }
            }
        }
    }

    fun changeOrdersType(tab: Int) {
        // ordersType must be set first so that the type check in getQuadaTixOrders2nd passes.
        // needProgress then emits Empty before loading.
        ordersType = tab

        getQuadaTixOrders2nd(tab, true, true)
    }

    /**
     * Needs a positive orderId. When checkRefundable returns false, the call ends with no toast.
     */
    fun confirmQuadaTixOrder(orderId: Long, targetId: String?, chatId: String?) {
        PurchaseFeature.getPurchaseFeature().logDebug(TAG, "gold_beans -> confirmQuadaTixOrder :: orderId = ${orderId}, chatId = $chatId, targetId = $targetId")
        viewModelScope.launch(Dispatchers.IO) {
            if (orderId <= 0) {
                toastFlow.emit(Pair(1, ResourceHelper.getStringForContext(AppContextHolder.context, StringIds.invalidOrder)))
                return@launch
            }
            val result = mBeansRepo.checkRefundable(orderId)
            PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> confirmQuadaTixOrder :: result = $result")
            if (result) {
                toastFlow.emit(Pair(1, ResourceHelper.getStringForContext(AppContextHolder.context, StringIds.confirmSuccess)))
                // On success, opens the chat and reloads the whole page with its progress state.
                openMessageDetail(chatId, targetId)
                getQuadaTixSell(true)
            }
        }
    }

    /**
     * Checks the same inputs as quadaTixTransSearch but tags its toasts with 3.
     */
    fun createQuadaTixOrder(targetId: String?, targetCount: Long, remark: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (StringUtils.isBlankOrNull(targetId)) {
                toastFlow.emit(Pair(3, ResourceHelper.getStringForContext(AppContextHolder.context, StringIds.emptyTargetId)))
                return@launch
            }
            if (targetCount <= 0) {
                toastFlow.emit(Pair(3, ResourceHelper.getStringForContext(AppContextHolder.context, StringIds.invalidAmount)))
                return@launch
            }

            val orderInfo = mBeansRepo.createOrderWithChannel(targetId, targetCount, remark)
            PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> createQuadaTixOrder :: order_id = ${orderInfo?.order_id}")

            // When the repository returns no order, only an Error result is emitted.
            if (orderInfo == null) {
                orderFlow.emit(QuadaTixTransSuccessResult.Error(""))
            } else {
                // The success UI takes the nickname, avatar and amount from the last successful
                // quadaTixTransSearch. Without one, these are null and 0.
                val nickname = walletInfoFlow.value?.nickname
                val avatarUrl = walletInfoFlow.value?.avatarUrl
                val beanCount = walletInfoFlow.value?.amount ?: 0L
                val successUi = QuadaTixTransSuccessUi(nickname, avatarUrl, beanCount)
                orderFlow.emit(QuadaTixTransSuccessResult.Success(successUi))
                // Navigation runs on the main dispatcher. Afterwards the balance and the first
                // page of type 0 are refreshed, whether or not 0 is the selected tab.
                withContext(Dispatchers.Main) {
                    openMessageDetail(orderInfo.conversation_id, targetId)
                }
                getQuadaTixCount()
                getQuadaTixOrders(0, true)
            }
        }
    }

    /**
     * Returns 0 until a balance has loaded.
     */
    fun getBeanCountValue(): Long {
        return beanCountFlow.value ?: 0L
    }

    fun getQuadaTixCount() {
        viewModelScope.launch(Dispatchers.IO) {
            val balance = mWalletRepo.getWalletBalance()
            PurchaseFeature.getPurchaseFeature().logDebug(TAG, "gold_beans -> getQuadaTixCount :: beanCount = ${balance.beanCount}")
            // Negative balances are stored as 0.
            val beanCount = if (balance.beanCount >= 0) {
                balance.beanCount
            } else {
                0L
            }
            beanCountFlow.emit(beanCount)
        }
    }

    fun quadaTixTransSearch(targetId: String?, targetCount: Long, remark: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (StringUtils.isBlankOrNull(targetId)) {
                toastFlow.emit(Pair(2, ResourceHelper.getStringForContext(AppContextHolder.context, StringIds.emptyTargetId)))
                return@launch
            }
            if (targetCount <= 0) {
                toastFlow.emit(Pair(2, ResourceHelper.getStringForContext(AppContextHolder.context, StringIds.invalidAmount)))
                return@launch
            }

            // Loading is emitted only after both inputs pass, so a rejected input gives a toast
            // and no Loading.
            transSearchFlow.emit(QuadaTixTransResult.Loading)
            val searchState = mBeansRepo.loadOrderStatus(targetId, targetCount)
            when (searchState) {
                is QuadaTixTransSearchState.Success -> {
                    PurchaseFeature.getPurchaseFeature().logVerbose(TAG, "gold_beans -> quadaTixTransSearch :::: Success ::")
                    val transResult = searchState.search(targetCount, remark)
                    transSearchFlow.emit(transResult)
                    // The Success data is kept for createQuadaTixOrder, and any other result
                    // clears the kept info.
                    walletInfoFlow.emit((transResult as? QuadaTixTransResult.Success)?.data)
                }
                is QuadaTixTransSearchState.Error -> {
                    PurchaseFeature.getPurchaseFeature().logError(TAG, "gold_beans -> quadaTixTransSearch :::: Error :: message = ${searchState.message}")
                    // An Error leaves walletInfoFlow as it was.
                    transSearchFlow.emit(QuadaTixTransResult.Error(searchState.message))
                }
            }
        }
    }

    /**
     * Null ids become empty strings, and every call asks the message screen to sync and to create
     * the chat.
     */
    fun openMessageDetail(conversationId: String?, targetId: String?, source: String = "") {
        Router.navigate(
            "/message/message_detail",
            "key_conversation_id" to (conversationId ?: ""),
            "key_sync" to true,
            "key_create_chat" to true,
            "key_target_id" to (targetId ?: ""),
            "key_source" to source,
        )
    }
}
