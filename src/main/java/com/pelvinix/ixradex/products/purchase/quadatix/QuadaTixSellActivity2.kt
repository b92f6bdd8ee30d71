/*
 * Runs a screen for selling gold beans: a header with the bean count, a progress bar, a grid of
 * sell items and a countdown, plus a two-tab order list under a refresh layout. The view model's
 * flows drive the screen: collectors started in initViewModel send each state to
 * handleSellUiState, handleListUiState, the badge or a toast. Taps go back to the view model or
 * open other screens. The tab index lives in viewModel.ordersType, and the badge count lives in
 * pageLoadingMutableState, which the activity also edits when a row is removed. One countdown Job
 * at a time updates the status text.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvinix.ixradex.products.purchase.goldcoin.PurchaseGoldActivity
import com.pelvinix.ixradex.products.records.ConsumeRecordActivity
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import consume.ConsumeType
import app.ui.binding5.ListScreenBinding
import eventbus.EventBusHelper
import quadatix.BeansOrderAdapter
import quadatix.GoldBeanAdapter
import quadatix.QuadaTixSellViewModel2
import app.quadatix.QuadaTixOrderBean
import app.quadatix.QuadaTixOrdersState2
import app.quadatix.QuadaTixOrdersUi
import app.quadatix.QuadaTixSellState
import app.quadatix.QuadaTixSellUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.marker.RetainedMarker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.pay3.PayResultEvent
import app.res.DrawableIds
import ui.statusbar.StatusBarUtils
import viewext.onClick
import toast.ToastHelper

@RetainedMarker
class QuadaTixSellActivity2 : AppCompatActivity() {
    val TAG = QuadaTixSellActivity2::class.java.simpleName

    /**
     * Set in onCreate before initData runs; any view access before that throws because the
     * property is lateinit.
     */
    lateinit var binding: ListScreenBinding

    private val viewModel: QuadaTixSellViewModel2 by viewModel()

    /**
     * The one running countdown loop; startTaskCountdownJob cancels it before starting another, so
     * two loops never write to statusText at once.
     */
    private var countDown: Job? = null

    private fun bindClickListeners() {
        binding.backImage.setOnClickListener { view -> onBackClick(view) }
        binding.beansSellRecordBtn.onClick {
            ConsumeRecordActivity.start(
                    this@QuadaTixSellActivity2,
                    ConsumeType.GOLD_BEANS.code, 1
            )
        }
        binding.beansSellRechargeBt.onClick {
            val buyGoldCoinIntent = Intent(this@QuadaTixSellActivity2, PurchaseGoldActivity::class.java)
            buyGoldCoinIntent.putExtra("category", "bean")
            startActivity(buyGoldCoinIntent)
        }
        binding.beansSellOrderCreateBt.onClick {
            val dialog = QuadaTixCreateOrderDialog()
            dialog.show(supportFragmentManager, "QuadaTixCreateOrderDialog")
        }
        binding.captionText.setOnClickListener { view -> onSellTabClick(view) }
        binding.hintText.setOnClickListener { view -> onRecordTabClick(view) }
        // Both callbacks reload orders for the current ordersType: the first passes true and the
        // second passes false.
        binding.refreshLayout.setRefreshCallbacks({ viewModel.getQuadaTixOrders2nd(viewModel.ordersType, true) }) {
            viewModel.getQuadaTixOrders2nd(viewModel.ordersType, false)
        }
        binding.ivMyPrice.onClick {
            startActivity(Intent(this@QuadaTixSellActivity2, GoldBeanImageActivity::class.java))
        }
    }

    @SensorsDataInstrumented
    private fun onSellTabClick(view: View) {
        // updateTabSelection makes the chosen tab non-clickable, so tapping the tab that is
        // already shown does not fire this handler again.
        updateTabSelection(0)
        viewModel.changeOrdersType(0)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onRecordTabClick(view: View) {
        updateTabSelection(1)
        viewModel.changeOrdersType(1)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The tabs are styled from viewModel.ordersType first, so a view model that outlives the
     * activity restores the tab it last showed.
     */
    private fun initData() {
        updateTabSelection(viewModel.ordersType)
        initViewModel()
        bindClickListeners()
    }

    private fun initViewModel() {
        // Runs five collectors side by side in this lifecycle scope. A null bean count or badge
        // value is skipped, and a toast is shown only when the pair's first value is 1.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.beanCountState.collect { t ->
                    if (t != null) {
                        binding.subtitleText.text = t.toString()
                    }
                }
            }
            launch {
                viewModel.sellState.collect { t ->
                    handleSellUiState(t)
                }
            }
            launch {
                viewModel.ordersState.collect { t ->
                    handleListUiState(t)
                }
            }
            launch {
                viewModel.pageLoadingState.collect { t ->
                    if (t != null) {
                        updateRecordBadge(t)
                    }
                }
            }
            launch {
                viewModel.toastEvents.collect { pair ->
                    if (pair.first == 1) {
                        ToastHelper.show(pair.second)
                    }
                }
            }
        }
    }

    /**
     * Action 1 opens chat details and action 2 confirms the order, with id 0 when the item or its
     * id is null. Action 3 removes the row locally, and only on tab 0 with an in-range position.
     * It lowers the badge count by one without going below zero: a count of 3 becomes 2, and a
     * count of 0 stays 0 and hides the badge.
     */
    private fun handleOrderAction(item: QuadaTixOrderBean?, position: Int, action: Int) {
        when (action) {
            1 -> {
                viewModel.openMessageDetail(item?.chatId, item?.uid)
            }
            2 -> {
                viewModel.confirmQuadaTixOrder(item?.id ?: 0L, item?.uid, item?.chatId)
            }
            3 -> {
                if (viewModel.ordersType == 0) {
                    val adapter = binding.recyclerView.adapter as? GoldBeanAdapter
                    if (adapter != null && position >= 0 && position < adapter.items.size) {
                        adapter.items.removeAt(position)
                        adapter.notifyItemRemoved(position)
                        val nextCount = ((viewModel.pageLoadingMutableState.value ?: 0) - 1).coerceAtLeast(0)
                        viewModel.pageLoadingMutableState.value = nextCount
                        updateRecordBadge(nextCount)
                    }
                }
            }
        }
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    /**
     * Empty shows the loader and hides the list. Tip clears the adapter through updateItems(null,
     * true) and shows the placeholder with the state's text. Success and Error keep the list's
     * contents. Every branch except Empty ends the refresh animation.
     */
    private fun handleListUiState(state: QuadaTixOrdersState2) {
        when (state) {
            is QuadaTixOrdersState2.Empty -> {
                binding.beansSellLoadingView.show()
                binding.refreshLayout.visibility = View.INVISIBLE
            }
            is QuadaTixOrdersState2.Success -> {
                // The loader is hidden here only when hasMore is true, so a final page leaves it
                // as it was.
                if (state.hasMore) {
                    binding.beansSellLoadingView.hide()
                }
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.visibility = View.VISIBLE
                binding.placeholderView.visibility = View.GONE
                bindOrderList(state.data)
            }
            is QuadaTixOrdersState2.Error -> {
                if (state.retryable) {
                    binding.beansSellLoadingView.hide()
                }
                binding.refreshLayout.finishRefresh()
            }
            is QuadaTixOrdersState2.Tip -> {
                if (state.dismissible) {
                    binding.beansSellLoadingView.hide()
                }
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.visibility = View.INVISIBLE
                (binding.recyclerView.adapter as? GoldBeanAdapter)?.updateItems(null, true)
                binding.placeholderView.placeholderType = 0
                binding.placeholderView.placeholderTitle = state.text
                binding.placeholderView.placeholderResource = DrawableIds.emptyPlaceholder
                binding.placeholderView.visibility = View.VISIBLE
            }
        }
    }

    private fun handleSellUiState(state: QuadaTixSellState) {
        when (state) {
            is QuadaTixSellState.Empty -> {
                binding.beansSellLoadingView.show()
            }
            is QuadaTixSellState.Success -> {
                binding.beansSellLoadingView.hide()
                bindSellUi(state.data)
            }
            is QuadaTixSellState.Error -> {
                binding.beansSellLoadingView.hide()
            }
        }
    }

    /**
     * Tab 1 selects hintText, and any other value, including 0, selects captionText. The chosen
     * tab becomes bold, selected and non-clickable, and the other tab is reset to the opposite
     * state.
     */
    private fun updateTabSelection(tab: Int) {
        if (tab == 1) {
            binding.hintText.isSelected = true
            binding.hintText.isClickable = false
            binding.hintText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            binding.captionText.isSelected = false
            binding.captionText.isClickable = true
            binding.captionText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            binding.captionText.isSelected = true
            binding.captionText.isClickable = false
            binding.captionText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            binding.hintText.isSelected = false
            binding.hintText.isClickable = true
            binding.hintText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    private fun bindOrderList(p: QuadaTixOrdersUi) {
        // The first result creates the adapter from a mutable copy of the list. Later results hand
        // the list and the firstPage flag to updateItems.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = GoldBeanAdapter(this, p.list.toMutableList(), { item, position, action ->
                handleOrderAction(item, position, action)
            })
        } else {
            (binding.recyclerView.adapter as? GoldBeanAdapter)?.updateItems(p.list, p.firstPage)
        }
    }

    /**
     * 更新订单数角标
     */
    private fun updateRecordBadge(count: Int) {
        binding.retryText.run {
            // Zero or a negative count hides the badge and resets its text to "0".
            if (count > 0) {
                text = count.toString()
                visibility = View.VISIBLE
            } else {
                text = "0"
                visibility = View.GONE
            }
        }
    }

    /**
     * A null content shows as empty text.
     */
    private fun bindSellUi(sell: QuadaTixSellUi) {
        binding.timeText.text = sell.content ?: ""
        binding.progressBar.max = sell.maxProgress
        binding.progressBar.progress = sell.progress
        val recyclerLayoutManager = binding.listRecyclerView.layoutManager as? GridLayoutManager
        val displayData = sell.list
        // The grid is rebuilt only when there is no adapter yet or spanCount differs from the item
        // count. Otherwise the existing adapter just gets the new items. An empty or null list
        // never replaces the adapter.
        if (!displayData.isNullOrEmpty() && (binding.listRecyclerView.adapter == null ||
                recyclerLayoutManager?.spanCount != displayData.size)) {
            binding.listRecyclerView.layoutManager = GridLayoutManager(this, displayData.size)
            binding.listRecyclerView.adapter = BeansOrderAdapter(displayData.toMutableList())
            binding.descriptionText.text = sell.soldBeansStr.toString()
            // Both branches restart the countdown from sell.countdown, so every successful sell
            // state resets the timer, even when only the items change.
            startTaskCountdownJob(sell.countdown)
        } else {
            (binding.listRecyclerView.adapter as? BeansOrderAdapter)?.setItems(sell.list)
            binding.descriptionText.text = sell.soldBeansStr.toString()
            startTaskCountdownJob(sell.countdown)
        }
    }

    /**
     * Splits the value into days, hours and minutes by dividing by 3600 and then by 24. For
     * example, 90061 gives 25 in the first step and 1 day. The remainder is 3661, which gives 1
     * hour, and 61 gives 1 minute, so the text is "1d 1h 1m". Larger units are left out when they
     * are zero: 125 gives "2m". Zero or less gives "0m".
     */
    private fun updateCountdownText(millis: Long) {
        // 总小时数
        val totalSeconds = millis / 60 / 60

        // 天数
        val days = totalSeconds / 24

        // 小时
        val remainingSeconds = millis - days * 24 * 60 * 60
        val hours = remainingSeconds / 60 / 60

        // 分钟
        val remainingSeconds2 = remainingSeconds - hours * 60 * 60
        val minutes = remainingSeconds2 / 60

        var timeStr = ""
        // Seconds are never shown, so any value below 60 still shows as "0m".
        timeStr = if (millis > 0 && days > 0) {
            "${days}d ${hours}h ${minutes}m"
        } else if (millis > 0 && hours > 0) {
            "${hours}h ${minutes}m"
        } else if (millis > 0) {
            "${minutes}m"
        } else {
            "0m"
        }
        binding.statusText.text = timeStr
    }

    private fun startTaskCountdownJob(startTime: Long) {
        // Cancels the previous loop before anything else, so a new sell state replaces the running
        // timer instead of adding a second one.
        countDown?.cancel()
        updateCountdownText(startTime)
        // A start of zero or less writes "0m" and then hides the text at once, with no job
        // started.
        if (startTime <= 0) {
            binding.statusText.visibility = View.GONE
        } else {
            binding.statusText.visibility = View.VISIBLE
            var finalStartTime = startTime
            countDown =
                    lifecycleScope.launch(Dispatchers.IO) {
                        while (finalStartTime > 0) {
                            delay(1000)
                            // Takes one off the count per one-second delay, so a start of 125
                            // reaches zero after about 125 ticks and the text is hidden on the
                            // last tick.
                            finalStartTime -= 1
                            withContext(Dispatchers.Main) {
                                updateCountdownText(finalStartTime)
                                if (finalStartTime <= 0) {
                                    binding.statusText.visibility = View.GONE
                                }
                            }
                        }
                        countDown?.cancel()
                    }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the string replacement is in place before any views are
        // inflated; onDestroy removes this context again.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        binding = ListScreenBinding.inflate(layoutInflater)
        StatusBarUtils.applyStatusBar(this, true)
        setContentView(binding.root)
        // Pads the root by the system-bar insets so the content is not drawn under the status or
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> applyWindowInsets(v, insets) }
        // Registered before initData and unregistered in onDestroy, so payment events are received
        // for the activity's whole lifetime.
        EventBusHelper.register(this)
        initData()
    }

    override fun onDestroy() {
        // Stops the countdown loop before the activity tears down.
        countDown?.cancel()
        super.onDestroy()
        EventBusHelper.unregister(this)
        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * Delivered on the main thread. Every PayResultEvent, whatever its contents, asks the view
     * model to fetch the bean count again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePaySuccessEvent(event: PayResultEvent) {
        viewModel.getQuadaTixCount()
    }
}

// The screen's views under the names this page reads them by.
private val ListScreenBinding.beansSellRecordBtn get() = actionText
/**
 * These getters are file-private, so the aliases exist only for the code in this file and only add
 * names to the existing binding views.
 */
private val ListScreenBinding.beansSellRechargeBt get() = footerImage
private val ListScreenBinding.beansSellOrderCreateBt get() = footerText
private val ListScreenBinding.ivMyPrice get() = iconImage
private val ListScreenBinding.beansSellLoadingView get() = loadingView
