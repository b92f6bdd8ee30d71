/*
 * Shows a list of exchangeable items, the user's balance details and a withdraw action, all driven
 * by flows from ExchangeDiamondsViewModel. onCreate inflates the binding, wires the click handlers
 * and starts one child coroutine per flow, so products, subtitle, loading, user info and errors
 * update independently. Tapping an item opens ExchangeDialog, whose click callback passes the item
 * to selectItem. onResume calls refresh, so data reloads whenever the screen comes back to the
 * foreground. The items list is shared between the adapter and handleProductListUi, which replaces
 * its contents and then notifies the adapter.
 */
package com.pelvinix.ixradex.products.purchase.exchange

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import databinding.ExchangeDiamondsBinding
import decoration.GridSpacingDecoration
import density.dp
import purchase.goldcoin.ItemAdapter
import purchase.PurchaseFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.marker.RetainedMarker
import org.koin.androidx.viewmodel.ext.android.viewModel
import recharge.ProductState
import recharge.SelectableItem
import router.Router
import ui.statusbar.StatusBarUtils
import app.store2.WithDrawState
import click.setOnClick
import viewmodel.ExchangeDiamondsViewModel

@RetainedMarker
class ExchangeDiamondsActivity : AppCompatActivity(), AlsScreen {

    private var _binding: ExchangeDiamondsBinding? = null

    /**
     * Throws a NullPointerException if used before onCreate assigns _binding.
     */
    private val binding get() = _binding!!

    private val TAG = ExchangeDiamondsActivity::class.java.simpleName

    private val viewModel: ExchangeDiamondsViewModel by viewModel<ExchangeDiamondsViewModel>()

    /**
     * Passed by reference to ItemAdapter, so changes made here appear in the list only after the
     * adapter is notified.
     */
    private val items = ArrayList<SelectableItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the string replacement is in place before any view is
        // inflated. It is paired with removeContext in onDestroy.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)

        super.onCreate(savedInstanceState)

        _binding = ExchangeDiamondsBinding.inflate(layoutInflater)

        StatusBarUtils.applyStatusBar(this, true)

        setContentView(binding.root)

        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        binding.diamondRecordBtn.setOnClick {
            Router.navigate(
                "/webview",
                "page_url" to "https://h5.app.example/webview/page/view/cashOut/record/index.html",
                "webpage_title_hide" to true,
                "is_translucent" to true
            )
        }

        /*
         * 初始化 UI
         */
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(12.dp, 2))
        // The adapter hands back the wrapper. Its item is what the dialog shows, and selectItem
        // runs only when the dialog's own click fires.
        binding.recyclerView.adapter = ItemAdapter(items) { item ->
            ExchangeDialog(this, item.item)
                .setOnClick {
                    viewModel.selectItem(item.item)
                }
                .show()
        }

        /*
         * 返回
         */
        binding.backBtn.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        /*
         * 提现
         */
        binding.withdrawFillOutBtn.setOnClick {
            viewModel.withdraw()
        }

        /*
         * 状态监听
         */
        lifecycleScope.launchWhenCreated {
            // Each collector needs its own launch because collect suspends while its flow is
            // active. In one sequential block, the later collectors would never start.
            launch {
                viewModel.productListState().collect {
                    handleProductListUi(it)
                }
            }

            launch {
                viewModel.subtitle().collect {
                    // Each subtitle value is set through a nested launch on Dispatchers.Main.
                    launch(Dispatchers.Main) {
                        binding.subtitleText.setText(it)
                    }
                }
            }

            launch {
                viewModel.loading().collect {
                    // This toggles exchangeLoadingView, which is separate from productLoadingView
                    // used by the product list.
                    if (it) {
                        binding.exchangeLoadingView.show()
                    } else {
                        binding.exchangeLoadingView.hide()
                    }
                }
            }

            launch {
                viewModel.userInfo().collect {
                    // Loaded shows the container and fills three texts from its data. Empty hides
                    // the container, so values from an earlier Loaded are not left visible.
                    when (it) {
                        is WithDrawState.Loaded -> {

                            binding.userInfoContainer.isVisible = true

                            binding.balanceText.setText(it.data.title)
                            binding.cashText.setText(it.data.withDrawDesc)
                            binding.rateText.setText(it.data.withDrawRate)
                        }

                        is WithDrawState.Empty -> {
                            binding.userInfoContainer.isVisible = false
                        }
                    }
                }
            }

            launch {
                viewModel.error().collect {
                    // A new dialog is created and shown for every emitted error, using its
                    // message.
                    Exchange400002Dialog(this@ExchangeDiamondsActivity, it.message).show()
                }
            }
        }
    }

    override fun onDestroy() {
        // Undoes the registration made at the start of onCreate before the activity is torn down.
        XmlStringResourceProcessor.removeContext(this)

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // This also runs on the first resume after onCreate, so it loads data initially and again
        // on every later return.
        viewModel.refresh()
    }

    /**
     * coroutineScope waits for its Main-dispatched UI launch, so the product collector finishes
     * one state before it takes the next.
     */
    private suspend fun handleProductListUi(state: ProductState) {

        PurchaseFeature.purchaseFeature.logVerbose(TAG, "handleProductListUi :: $state")

        coroutineScope {
            when (state) {
                is ProductState.ProductStateEmpty -> {
                    launch(Dispatchers.Main) {
                        binding.productLoadingView.show()
                        binding.placeholderView.isVisible = false
                    }
                }

                is ProductState.ProductStateList -> {
                    // For example, a state with three products replaces the previous contents. The
                    // UI block then hides the loading view, refreshes the grid and hides the
                    // placeholder. An empty list instead shows placeholder type 0.
                    items.clear()
                    items.addAll(state.products)

                    launch(Dispatchers.Main) {
                        binding.productLoadingView.hide()
                        binding.recyclerView.adapter?.notifyDataSetChanged()

                        if (state.products.isEmpty()) {
                            binding.placeholderView.isVisible = true
                            binding.placeholderView.setPlaceholderType(0)
                        } else {
                            binding.placeholderView.isVisible = false
                        }
                    }
                }

                is ProductState.ProductStateError -> {
                    launch(Dispatchers.Main) {
                        binding.productLoadingView.hide()
                        binding.placeholderView.isVisible = true
                        binding.placeholderView.setPlaceholderType(3)
                        binding.placeholderView.setPlaceholderDescription(state.message)

                        // Leftover products are removed so the grid does not keep showing stale
                        // entries behind the error placeholder. The notify call is skipped when
                        // the list is already empty.
                        if (items.isNotEmpty()) {
                            items.clear()
                            binding.recyclerView.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a fixed screen name for the AlsScreen interface.
     */
    override fun getScreenName(): String {
        return "我的钻石"
    }
}
