/*
 * Shows a bottom-anchored purchase panel as an activity, resolving its category and conversation
 * flag from injected fields or intent extras and passing them to a Koin view model. Product-list
 * states rebuild a pager of pay channels plus a tab grid that flips it, and pay-method states
 * toggle the buy button. Other flows set the balance text and open dialogs. A pay-success event
 * sets a flag that onResume consumes to skip one reload, and the binding must be inflated in
 * onCreate before any view access.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import eventbus.EventBusHelper
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.DialogPurchaseGoldCoinBinding
import app.pay3.PayResultEvent
import app.marker.RetainedMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import purchase.purchaseFeature
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pay.PayManager
import purchase.goldcoin.PayMethodAdapter
import purchase.goldcoin.ProductPagerAdapter
import purchase.goldcoin.PurchaseGoldViewModel
import recharge.PayChannel
import recharge.PayMethodListState
import recharge.PayMethodListState.PayMethodList
import recharge.PayMethodListState.PayMethodListError
import recharge.PayMethodListState.PayMethodListLoading
import recharge.PayMethodState
import recharge.PayMethodState.PayMethodError
import recharge.PayMethodState.PayMethodIdle
import recharge.PayMethodState.PayMethodSelected
import app.res.DrawableIds
import router.Router
import util.ScreenUtils
import app.text.StringUtils
import java.util.concurrent.atomic.AtomicBoolean

@RetainedMarker
class PurchaseGoldCoinBottomDialog : AppCompatActivity(), AlsScreen {

    private val TAG = PurchaseGoldCoinBottomDialog::class.java.simpleName

    /**
     * Null until onCreate inflates the layout; the binding getter throws IllegalStateException if
     * a view is touched earlier.
     */
    private var _binding: DialogPurchaseGoldCoinBinding? = null
    private val binding: DialogPurchaseGoldCoinBinding
        get() = checkNotNull(_binding)

    var defaultIsConversation: Int = 0

    var sessionId: String? = null

    var chatType: String? = null

    /**
     * Resolved once on first read: a non-blank categoryArg wins, else the "category" extra, else
     * "default"; e.g. categoryArg "" with extra "bean" gives "bean".
     */
    private val category: String by lazy {
        (if (StringUtils.isBlankOrNull(categoryArg)) intent?.getStringExtra("category") else categoryArg)
            ?: "default"
    }

    var categoryArg: String? = null

    /**
     * A missing extra reads as -1, so any negative value falls back to defaultIsConversation; an
     * extra of 2 gives 2.
     */
    private val isConversation: Int by lazy {
        val value =
            intent?.getIntExtra("is_conversation", -1) ?: -1
        if (value < 0) {
            defaultIsConversation
        } else {
            value
        }
    }

    /**
     * Parameters are captured when the view model is first created, so the fields and lazy values
     * they read must be set by then; a null sessionId becomes an empty string.
     */
    private val viewModel: PurchaseGoldViewModel by viewModel {
        parametersOf(chatType, sessionId ?: "", category, isConversation, true)
    }

    private val items = arrayListOf<PayChannel>()

    private var productListState: PayMethodListState? = null

    private val paySuccess = AtomicBoolean(false)

    /**
     * Tapping a tab moves the pager to the same index; the range check ignores taps beyond the
     * pager's page count, e.g. count 0 before an adapter is set.
     */
    private val payMethodAdapter =
        PayMethodAdapter { position ->
            val itemCount = binding.productPager.adapter?.itemCount ?: 0
            if (position >= 0 && position < itemCount) {
                binding.productPager.setCurrentItem(position, true)
            }
        }

    @SuppressLint("NotifyDataSetChanged")
    private suspend fun handleProductListUi(uiState: PayMethodListState) {
        purchaseFeature.v(TAG, "handleProductListUi :: $uiState")
        productListState = uiState
        when (uiState) {

            is PayMethodListLoading -> {
                binding.productLoadingView.show()
                binding.placeholderView.visibility = View.GONE
                showBonusTip(null)
            }
            is PayMethodList -> {
                items.clear()
                items.addAll(uiState.payMethods)
                bindProductPager(items, uiState.defaultIndex)
                binding.productLoadingView.hide()

                if (uiState.payMethods.isEmpty()) {
                    binding.placeholderView.visibility = View.VISIBLE
                    binding.placeholderView.setPlaceholderType(0)
                } else {
                    binding.placeholderView.visibility = View.GONE
                }

                // With zero or one method the tab grid is hidden, except in "bean" where it stays
                // visible unless that method is "new_pay_process"; two or more always show it.
                if (uiState.payMethods.size <= 1) {
                    if ("bean" == category) {
                        val method = uiState.payMethods.firstOrNull()
                        if (method?.payMethod == "new_pay_process") {
                            binding.payMethodList.visibility = View.GONE
                            binding.payMethodTitle.visibility = View.GONE
                        } else {
                            binding.payMethodList.visibility = View.VISIBLE
                            binding.payMethodTitle.visibility = View.VISIBLE
                        }
                    } else {
                        binding.payMethodList.visibility = View.GONE
                        binding.payMethodTitle.visibility = View.GONE
                    }
                } else {
                    binding.payMethodList.visibility = View.VISIBLE
                    binding.payMethodTitle.visibility = View.VISIBLE
                }
                showBonusTip(uiState.title)
            }

            is PayMethodListError -> {
                binding.productLoadingView.hide()
                binding.placeholderView.visibility = View.VISIBLE
                binding.placeholderView.setPlaceholderType(0)
                binding.placeholderView.setPlaceholderDescription(uiState.message)
                binding.payMethodTitle.visibility = View.GONE

                binding.productPager.adapter?.notifyDataSetChanged()
                if (items.isNotEmpty()) {
                    items.clear()
                    payMethodAdapter.setMethods(emptyList())
                }

                showBonusTip(null)
            }
        }
    }

    /**
     * coroutineScope waits for the Main-dispatched child, so the collector resumes only after the
     * button state is applied; only PayMethodSelected enables it.
     */
    private suspend fun handlePayMethodUi(uiState: PayMethodState) {
        purchaseFeature.v(TAG, "handleProductListUi :: $uiState")
        coroutineScope {
            launch(Dispatchers.Main) {
                when (uiState) {
                    is PayMethodSelected -> {
                        binding.buyButton.isEnabled = true
                    }
                    is PayMethodError -> {
                        binding.buyButton.isEnabled = false
                    }
                    is PayMethodIdle -> {
                        binding.buyButton.isEnabled = false
                    }
                }
            }
        }
    }

    private fun initView() {
        binding.payMethodList.adapter = payMethodAdapter

        // Swiping is off, so pages change only through the tabs or bindProductPager.
        binding.productPager.isUserInputEnabled = false

        // Caps the panel at 80% of screen height, e.g. 2000 px gives 1600 px.
        binding.contentLayout.setMaxHeight((ScreenUtils.getScreenHeight() * 0.8).toInt())

        binding.buyButton.setOnClickListener {
        }
        binding.closeButton.setOnClickListener {
            finish()
        }
        binding.outsideView.setOnClickListener {
            finish()
        }

        // Each flow gets its own child coroutine, so one slow handler does not hold up the others.
        lifecycleScope.launchWhenCreated {
            launch {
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
                    launch(Dispatchers.Main) {
                        binding.balanceText.text = it
                    }
                }
            }
            launch {
                viewModel.getPayFailedPopupUi().collect {
                    PayFailedHintDialog.show(supportFragmentManager, it)
                }
            }
            launch {
                viewModel.getToastMessage().collect {
                    BraneToErrorDialog.show(supportFragmentManager, it)
                }
            }
        }

        // Collected only while resumed, so first-recharge dialogs are not shown from the
        // background.
        lifecycleScope.launchWhenResumed {
            launch {
                viewModel.getLoadingEvents().collect {
                    FirstRechargeDialog.show(supportFragmentManager)
                }
            }
        }
    }

    private fun bindProductPager(
        list: List<PayChannel>,
        countdownSeconds: Int,
    ) {
        binding.productPager.adapter =
            ProductPagerAdapter(
                supportFragmentManager,
                lifecycle,
                3,
                list,
                category,
                true,
            ) { payMethod, item ->
                purchaseFeature.i(
                    TAG,
                    "Recharge coins setClickItemListener :: payMethod = $payMethod, product = $item",
                )
                // "new_pay_process" channels open ProductPayMethodDialog for the product; every
                // other channel pays directly through the view model.
                if (payMethod.payMethod == "new_pay_process") {
                    val methods = item.product.payMethods
                    if (methods != null && methods.size > 1) {
                        ProductPayMethodDialog.show(
                            supportFragmentManager, item.product, category
                        )
                    } else {
                        ProductPayMethodDialog.show(
                            supportFragmentManager, item.product, category
                        )
                    }
                } else {
                    viewModel.payProduct(this@PurchaseGoldCoinBottomDialog, payMethod, item.product)
                }
            }

        // indexOfFirst gives -1 when nothing is selected, which coerceAtLeast turns into page 0.
        val index = list.indexOfFirst { it.isSelected }.coerceAtLeast(0)
        binding.productPager.setCurrentItem(index, false)

        // Three columns for exactly 3 or at least 5 channels, else two: 1, 2 or 4 give 2, while 3,
        // 5 or 6 give 3.
        val spanCount =
            if (list.size == 3 || list.size >= 5) {
                3
            } else {
                2
            }

        binding.payMethodList.layoutManager =
            GridLayoutManager(this@PurchaseGoldCoinBottomDialog, spanCount).apply {
                this.spanCount = spanCount
            }
        payMethodAdapter.setMethods(list)

        if (countdownSeconds > 0) {
            // Counts down in steps of 10 seconds while the scope is active
            lifecycleScope.launch {
                // E.g. from 25 the view model receives 25, 15 and 5 ten seconds apart; at -5 the
                // loop exits and products refresh about 30 s after the start. Destroying the
                // activity cancels the delay, so no refresh follows.
                var countdown = countdownSeconds
                while (isActive && countdown > 0) {
                    viewModel.delayActivityCountDown(countdown)
                    delay(10 * 1000L)
                    countdown -= 10
                }
                viewModel.refreshProductInfo()
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate; removeContext in onDestroy undoes it.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)

        // Runs before the lazy values and view model are first read, so anything it assigns to
        // categoryArg, sessionId or chatType is what they capture.
        Router.inject(this)

        // Portrait is forced on every API level except 26, where orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        window?.setGravity(Gravity.BOTTOM)
        _binding = DialogPurchaseGoldCoinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EventBusHelper.register(this)

        if ("bean" == category) {
            binding.balanceText.setCompoundDrawablesWithIntrinsicBounds(
                DrawableIds.beanIcon, 0, 0, 0
            )
        }

        binding.placeholderView.setPlaceholderButtonBackground(DrawableIds.placeholderButtonBackground)
        binding.root.layoutParams.width = ScreenUtils.screenWidth

        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the shared PayManager this screen is gone, then undoes onCreate's EventBus
        // registration and string-resource context.
        PayManager.instance.onDestroy()
        EventBusHelper.unregister(this)
        XmlStringResourceProcessor.removeContext(this)
    }

    override fun onResume() {
        super.onResume()
        purchaseFeature.d(TAG, "first_recharge -> onResume :::: mPaySuccess = ${paySuccess.get()}")
        // getAndSet reads and clears the flag, so one success skips exactly one coins reload;
        // otherwise the reload runs with 1500L.
        if (!paySuccess.getAndSet(false)) {
            viewModel.getCoinsAndFirstRechargeEntrance(1500L)
        }
        PayManager.instance.checkUnfinishedPurchases()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePaySuccessEvent(event: PayResultEvent) {
        purchaseFeature.e(TAG, "first_recharge -> receivePaySuccessEvent :: success = ${event.success}")
        if (event.success) {
            paySuccess.set(true)
        }
    }

    /**
     * Hides the tip for null or blank text; otherwise shows and selects it at once and sets the
     * text after 500 ms, suspending the caller meanwhile.
     */
    private suspend fun showBonusTip(toast: String?) {
        if (StringUtils.isBlankOrNull(toast)) {
            binding.bonusTipView.visibility = View.GONE
        } else {
            binding.bonusTipView.visibility = View.VISIBLE
            binding.bonusTipView.isSelected = true
            delay(500L)
            binding.bonusTipView.text = toast
        }
    }

    /**
     * Constant name this screen reports through AlsScreen.
     */
    override fun getScreenName(): String = "充值面板"
}
