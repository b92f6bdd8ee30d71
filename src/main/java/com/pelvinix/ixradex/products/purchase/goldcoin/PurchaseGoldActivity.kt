/*
 * Shows a purchase screen for coins, or for "bean" items when the category is "bean", driven by
 * flows from a Koin-injected PurchaseGoldViewModel. Pay channels appear as tabs in a grid, and
 * their products appear as pages in a ViewPager2 that cannot be swiped. Product-list states drive
 * the loading, empty and error views and rebuild the pager. Pay-method states enable or disable
 * the confirm button, and other flows update the balance text, a paying overlay and dialogs. A
 * successful PayResultEvent from EventBus sets a flag so that the next onResume skips one coin
 * refresh. The binding is created in onCreate, and everything else reads it through a non-null
 * getter.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.pelvinix.ixradex.products.R
import com.pelvinix.ixradex.products.records.ConsumeCoinCouponRecordActivity
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.ActivityPurchaseGoldBinding
import app.pay3.PayResultEvent
import eventbus.EventBusHelper
import app.i18n.ResourceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.LoggerProvider
import app.marker.RetainedMarker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pay.PayManager
import purchase.goldcoin.PayMethodAdapter
import purchase.goldcoin.ProductPagerAdapter
import purchase.goldcoin.PurchaseGoldViewModel
import recharge.PayChannel
import recharge.PayMethodListState
import recharge.PayMethodState
import router.Router
import ui.statusbar.StatusBarUtils
import app.storage.AppContextHolder
import com.pelvinix.ixradex.common.onSingleClick
import app.text.StringUtils
import java.util.concurrent.atomic.AtomicBoolean

@RetainedMarker
class PurchaseGoldActivity : AppCompatActivity(), AlsScreen {

    /**
     * Tag used by every log call in this activity.
     */
    private val TAG = PurchaseGoldActivity::class.java.simpleName

    private var _binding: ActivityPurchaseGoldBinding? = null
    /**
     * Throws NullPointerException if read before onCreate assigns _binding, so collectors and
     * adapter callbacks must only run after inflation.
     */
    private val binding: ActivityPurchaseGoldBinding
        get() = _binding!!

    /**
     * Holds the last state given to handleProductListUi, stored before any UI work for that state.
     */
    private var productListState: PayMethodListState? = null

    /**
     * Tapping the pay-method tab at position it animates the pager to that page. Positions outside
     * 0 until the page count are ignored, and so is any tap when no pager adapter is set yet,
     * because the count falls back to 0.
     */
    private val payMethodAdapter = PayMethodAdapter {
        val itemCount = binding.pager.adapter?.itemCount ?: 0
        if (it >= 0 && it < itemCount) {
            binding.pager.setCurrentItem(it, true)
        }
    }

    /**
     * The parameters are two empty strings, then category, isConversation and true. Both category
     * and isConversation are lazy, so they are resolved when the view model is first accessed.
     */
    private val viewModel: PurchaseGoldViewModel by viewModel {
        parametersOf("", "", category, isConversation, true)
    }

    /**
     * A non-blank rawCategory wins over the "category" intent extra, and "default" is used when
     * both are missing. The value is cached on first read, so rawCategory must be set before then.
     */
    private val category: String by lazy {
        val category = if (StringUtils.isBlank(rawCategory)) {
            intent?.getStringExtra("category")
        } else {
            rawCategory
        }
        category ?: "default"
    }

    /**
     * -1 marks a missing extra. Any negative value falls back to defaultIsConversation, while 0 or
     * a positive extra is used as given.
     */
    private val isConversation: Int by lazy {
        val intExtra =  intent?.getIntExtra("is_conversation", -1) ?: -1
        if (intExtra < 0) {
            defaultIsConversation
        } else {
            intExtra
        }
    }

    /**
     * Same list instance is handed to both the pager adapter and payMethodAdapter; it is cleared
     * and refilled on each PayMethodList state.
     */
    private val payChannels = ArrayList<PayChannel>()
    /**
     * Written on the main thread by receivePaySuccessEvent and consumed by onResume with
     * getAndSet.
     */
    private var paySuccess = AtomicBoolean(false)
    /**
     * These two fields are read only on the first access of category and isConversation; later
     * changes have no effect.
     */
    var rawCategory: String? = null
    var defaultIsConversation: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)
        Router.inject(this)
        _binding = ActivityPurchaseGoldBinding.inflate(layoutInflater)
        StatusBarUtils.applyStatusBar(this, statusBarColor = 0, navigationBarColor = Color.parseColor("#fff7f7f7"))
        setContentView(binding.root)
        // Pads the root by the system bar insets through applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> applyWindowInsets(v, insets) }
        // Needed for receivePaySuccessEvent to be called; it is paired with unregister in
        // onDestroy.
        EventBusHelper.register(this)
        binding.payMethodList.adapter = payMethodAdapter
        binding.pager.isUserInputEnabled = false // 设置 ViewPager2 不能滑动
        // Consumes clicks without triggering any action
        binding.confirmButton.setOnClickListener {
        }
        binding.backButton.setOnClickListener {
            this.finish()
        }
        // The bean category swaps the title, header and description and hides the record button.
        // Other categories keep the layout defaults.
        if ("bean" == category) {
            binding.titleText.text = ResourceHelper.getString(this, R.string.bean_title)
            binding.headerImage.setImageResource(R.drawable.bean_header)
            binding.goldRecordBtn.visibility = View.GONE
            binding.descText.text = ResourceHelper.getString(this, R.string.bean_pay_method_desc)
        }
        binding.emptyView.setPlaceholderButtonBackground(R.drawable.placeholder_button_background)
        binding.bonusTip.isSelected = true
        binding.goldRecordBtn.onSingleClick {
            ConsumeCoinCouponRecordActivity.start(this@PurchaseGoldActivity, 1, category)
        }
        // Each flow is collected in its own child coroutine, because a collect on an open flow
        // suspends and would block the collectors after it. launchWhenCreated pauses them while
        // the lifecycle is below CREATED.
        lifecycleScope.launchWhenCreated {
            launch{
                viewModel.getProductsState().collect {
                    handleProductListUi(it)
                }
            }
            launch {
                viewModel.getUiState().collect {
                    handlePayMethodUi(it)
                }
            }
            launch {
                viewModel.getBalanceState().collect {
                    // Each balance value starts a separate coroutine on the main dispatcher to set
                    // the text.
                    launch(Dispatchers.Main) {
                        binding.tipText.text = it
                    }
                }
            }
            launch {
                viewModel.getPaying().collect {
                    launch(Dispatchers.Main) {
                        if (it) {
                            binding.payLoadingView.show()
                        } else {
                            binding.payLoadingView.hide()
                        }
                    }
                }
            }
            launch {
                viewModel.getPayFailedPopupUi().collect {
                    PayFailedHintDialog.Companion.show(supportFragmentManager, it)
                }
            }
            launch {
                viewModel.getToastMessage().collect { message ->
                    BraneToErrorDialog.show(supportFragmentManager, message)
                }
            }
        }

        // The first-recharge dialog is collected under launchWhenResumed, so it is only shown
        // while the activity is resumed.
        lifecycleScope.launchWhenResumed {
            launch {
                viewModel.getLoadingEvents().collect {
                    FirstRechargeDialog.show(supportFragmentManager)
                }
            }
        }
    }

    /**
     * Returns the insets without consuming them, so child views still receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    override fun onDestroy() {
        super.onDestroy()
        PayManager.onDestroy()
        EventBusHelper.unregister(this)
        XmlStringResourceProcessor.removeContext(this)
    }

    /**
     * 用户支付成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePaySuccessEvent(event: PayResultEvent) {
        LoggerProvider.get().e(
            TAG,
            "first_recharge -> receivePaySuccessEvent :: success = ${event.success}"
        )
        // Only a success sets the flag; a failure event leaves an earlier pending success in
        // place.
        if (event.success) {
            paySuccess.set(true)
        }
    }

    override fun onResume() {
        super.onResume()
        LoggerProvider.get().d(
            TAG,
            "first_recharge -> onResume :::: mPaySuccess = ${paySuccess.get()}"
        )
        // getAndSet reads and clears the flag in one step. After a success, the first resume skips
        // getCoinsAndFirstRechargeEntrance and resets the flag, and the next resume refreshes
        // again.
        if (!paySuccess.getAndSet(false)) {
            viewModel.getCoinsAndFirstRechargeEntrance(1500L)
        }
        // This check runs on every resume, whatever the flag was.
        PayManager.checkUnfinishedPurchases()
    }

    /**
     * Sets a new pager adapter on every call, so all pages are rebuilt from data. The page click
     * callback decides how the chosen product is paid.
     */
    private fun bindProductPager(data: List<PayChannel>, defaultProductIndex: Int) {
        binding.pager.adapter = ProductPagerAdapter(
            supportFragmentManager,
            this.lifecycle,
            3,
            data,
            category,
            false,
        ) { payChannel, product ->
            LoggerProvider.get().i(
                TAG,
                "Recharge coins setClickItemListener :: payMethod = $payChannel, product = $product"
            )
            // For the new_pay_process channel, ProductPayMethodDialog is opened for the product.
            // Any other channel pays at once through the view model.
            if (payChannel.payMethod == "new_pay_process") {
                if (product.product.payMethods?.size ?: 0 > 1) {
                    ProductPayMethodDialog.show(supportFragmentManager, product.product, category)
                } else {
                    ProductPayMethodDialog.show(supportFragmentManager, product.product, category)
                }
            } else {
                viewModel.payProduct(
                    this@PurchaseGoldActivity,
                    payChannel,
                    product.product
                )
            }
        }

        // 设置默认显示页面
        val defaultPosition = data.indexOfFirst { it.isSelected }.coerceAtLeast(0)
        // The pager starts on the first selected channel. If no channel is selected, indexOfFirst
        // returns -1, which is raised to page 0.
        binding.pager.setCurrentItem(defaultPosition, false)
        // Exactly 3 channels, or 5 or more, use 3 columns; 0, 1, 2 or 4 use 2. For example, 4
        // channels give a 2x2 grid and 5 give rows of 3 and 2.
        val childSpanCount = if (data.size == 3 || data.size >= 5) {
            3
        } else {
            2
        }
        // 指示符和recyclerview
        binding.payMethodList.layoutManager = GridLayoutManager(this, childSpanCount).apply {
            spanCount = childSpanCount
        }
        payMethodAdapter.setMethods(data)

        // defaultProductIndex is counted down in steps of 10 seconds. For example, 25 reports 25,
        // 15 and 5 at 10-second intervals, then calls refreshProductInfo about 30 seconds in. A
        // value of 0 or less starts no countdown, and cancelling lifecycleScope stops it before
        // the refresh.
        if (defaultProductIndex > 0) {
            lifecycleScope.launch {
                var remainSeconds = defaultProductIndex
                while (isActive && remainSeconds > 0) {
                    viewModel.delayActivityCountDown(remainSeconds)
                    delay(10 * 1000L)
                    remainSeconds -= 10
                }
                viewModel.refreshProductInfo()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private suspend fun handleProductListUi(listState: PayMethodListState) {
        LoggerProvider.get().v(TAG, "handleProductListUi :: $listState")
        this.productListState = listState
        when (listState) {
            is PayMethodListState.PayMethodListLoading -> {
                binding.productLoadingView.show()
                binding.emptyView.visibility = View.GONE
                showBonusTip(null)
            }

            is PayMethodListState.PayMethodList -> {
                binding.descText.visibility = View.VISIBLE
                payChannels.clear()
                payChannels.addAll(listState.payMethods)

                // Inside the selected channel, the first product becomes selected and all others
                // are deselected. Nothing changes if no channel is selected.
                listState.payMethods.firstOrNull { it.isSelected }?.products?.forEachIndexed{ index, product ->
                    product.isSelected = index == 0
                }

                // The pager is rebuilt even for an empty list, and the empty view is then shown
                // over it.
                bindProductPager(payChannels, listState.defaultIndex)
                binding.productLoadingView.hide()
                if (listState.payMethods.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.emptyView.setPlaceholderType(0)
                } else {
                    binding.emptyView.visibility = View.GONE
                }
                // More than one channel shows the tabs and description, and one or none hides
                // them. The bean category is the exception: it shows them unless the only channel
                // is new_pay_process. An empty bean list gives null from firstOrNull, which
                // differs from that name, so the tabs are shown.
                if (listState.payMethods.size <= 1) {
                    if ("bean" == category) {
                        if (listState.payMethods.firstOrNull()?.payMethod != "new_pay_process") {
                            binding.payMethodList.visibility = View.VISIBLE
                            binding.descText.visibility = View.VISIBLE
                        } else {
                            binding.payMethodList.visibility = View.GONE
                            binding.descText.visibility = View.GONE
                        }
                    } else {
                        binding.payMethodList.visibility = View.GONE
                        binding.descText.visibility = View.GONE
                    }
                } else {
                    binding.payMethodList.visibility = View.VISIBLE
                    binding.descText.visibility = View.VISIBLE
                }
                showBonusTip(listState.title)
            }

            is PayMethodListState.PayMethodListError -> {
                binding.productLoadingView.hide()
                binding.emptyView.visibility = View.VISIBLE
                binding.emptyView.setPlaceholderType(0)
                binding.emptyView.setPlaceholderDescription(listState.message)
                binding.descText.visibility = View.GONE
                // The existing pager adapter is refreshed, and the channels and tabs are cleared
                // only when something was there.
                binding.pager.adapter?.notifyDataSetChanged()
                if (payChannels.isNotEmpty()) {
                    payChannels.clear()
                    payMethodAdapter.setMethods(emptyList())
                }
                showBonusTip(null)
            }

            else -> {
            }
        }
    }

    private suspend fun handlePayMethodUi(payMethodState: PayMethodState) {
        LoggerProvider.get().v(TAG, "handlePayMethodUi :: $payMethodState")
        // coroutineScope waits for the main-thread update to finish before this function returns
        // to its collector.
        coroutineScope {
            launch (Dispatchers.Main) {
                when (payMethodState) {
                    is PayMethodState.PayMethodSelected -> {
                        val resultCode = GoogleApiAvailability
                                .getInstance()
                                .isGooglePlayServicesAvailable(this@PurchaseGoldActivity)
                        // A channel whose lowercased name contains "google" triggers a check with
                        // Google Play services. If the result is not SUCCESS, Play services' own
                        // error dialog is shown with the given request code.
                        if (payMethodState.payMethod.name.lowercase().contains("google") && resultCode != ConnectionResult.SUCCESS) {
                            val message = ResourceHelper.getString(
                                AppContextHolder.getAppContext(),
                                R.string.google_play_services_unavailable
                            )
                            PayMethodState.PayMethodError(message)
                            GoogleApiAvailability
                                .getInstance()
                                .getErrorDialog(this@PurchaseGoldActivity, resultCode, 2404)
                                ?.show()
                            binding.confirmButton.isEnabled = true
                        } else {
                            binding.confirmButton.isEnabled = true
                        }
                    }

                    is PayMethodState.PayMethodError -> {
                        // Both the error and idle states disable the confirm button.
                        binding.confirmButton.isEnabled = false
                    }

                    is PayMethodState.PayMethodIdle -> {
                        binding.confirmButton.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * A blank or null title hides the tip. Otherwise the tip is shown at once, and its text is set
     * after a 500 ms delay. handleProductListUi suspends for that delay, so the product-list
     * collector waits before handling the next state.
     */
    private suspend fun showBonusTip(title: String?) {
        if (StringUtils.isBlank(title)) {
            binding.bonusTip.visibility = View.GONE
        } else {
            binding.bonusTip.visibility = View.VISIBLE
            binding.bonusTip.isSelected = true
            delay(500)
            binding.bonusTip.text = title
        }
    }

    /**
     * Fixed screen name returned through AlsScreen.
     */
    override fun getScreenName(): String = "我的金币"

    /**
     * super<AlsScreen> picks the AlsScreen default implementation for this and getTrackProperties.
     */
    override fun getScreenUrl(): String = super<AlsScreen>.getScreenUrl()

    override fun getTrackProperties(): JSONObject = super<AlsScreen>.getTrackProperties()
}
