/*
 * Shows a grid of coin products for one pay channel taken from the activity-scoped view model,
 * with an optional button that opens the coin and coupon record screen. onCreateView inflates the
 * binding once, then runs initView and initViewModel. initView must run first because the
 * collectors in initViewModel write to the adapter it creates. One collector picks a PayChannel
 * and submits its products and click handler. A second collector rewrites the countdown fields of
 * type-4 products in the adapter's current list.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin.products

import app.ui.recharge.RechargeCoinsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvinix.ixradex.products.records.ConsumeCoinCouponRecordActivity
import databinding.FragmentCustomProductBinding
import util.DensityUtils
import purchase.PurchaseFeature
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import recharge.CountdownState
import recharge.PayChannel
import recharge.PayMethodListState
import recharge.ProductOption
import app.text.StringUtils
import purchase.goldcoin.PurchaseGoldViewModel as CustomProductViewModel
import viewext.onClick

class CustomProductFragment : BaseProductListFragment() {

    private val TAG = CustomProductFragment::class.java.simpleName

    /**
     * Scoped to the host activity, so this fragment shares the product and countdown state with
     * anything else in that activity that uses it.
     */
    private val viewModel: CustomProductViewModel by activityViewModel()

    /**
     * Stays null until initView runs, and every use goes through a safe call, so an early emission
     * does nothing.
     */
    private var mCustomProductAdapter: RechargeCoinsAdapter? = null

    /**
     * Read from the arguments on first use and null if absent; the value "bean" hides the dispute
     * button, and any other value is passed on to the record screen.
     */
    private val mCategory by lazy {
        arguments?.getString("category")
    }

    /**
     * Kept after it is first inflated, so a later onCreateView returns the same views instead of
     * wiring them again.
     */
    private var binding: FragmentCustomProductBinding? = null

    private fun initView() {
        binding?.recyclerView?.apply {
            layoutManager = GridLayoutManager(context, spanCount)
            // The same spanCount goes to both the layout manager and the adapter, so both work
            // with one column count.
            mCustomProductAdapter = RechargeCoinsAdapter(spanCount, this@CustomProductFragment.name, this@CustomProductFragment.halfPage)
            adapter = mCustomProductAdapter
        }

        binding?.disputeLayout?.apply {
            // The when expression sets the visibility: "bean" gives GONE, and every other value
            // first sets up the layout and click handler and then gives VISIBLE.
            visibility = when(mCategory){
                "bean" -> View.GONE
                else -> {
                    binding?.scrollView?.apply {
                        // Posted so the heights are read after layout; if read earlier they could
                        // still be zero, and the check below would skip the move.
                        post {
                            // 内容不足一屏时，把按钮向下移动
                            val rootHeight = binding?.root?.height?: 0
                            val scrollViewHeight = this.height
                            PurchaseFeature.purchaseFeature.logVerbose(TAG, "initView :: rootHeight = $rootHeight, scrollView = $scrollViewHeight")
                            // Runs only when the scroll view is shorter than the root. With root
                            // 1800 px and scroll view 1200 px, the top margin becomes 600 px plus
                            // 52 dp converted to px.
                            if (rootHeight > 0 && scrollViewHeight in 1..<rootHeight) {
                                binding?.disputeLayout?.apply {
                                    val params = layoutParams as LinearLayout.LayoutParams
                                    params.topMargin = (rootHeight - scrollViewHeight) + DensityUtils.dpToPx(52)
                                    // The changed params are assigned again so the new margin
                                    // takes effect.
                                    this.layoutParams = params
                                }
                            }
                        }
                    }
                    contentDescription = "products_dispute_button/CustomProductFragment/$mCategory"
                    binding?.disputeLayout?.onClick { ConsumeCoinCouponRecordActivity.start(context = this@CustomProductFragment.context, category = mCategory) }
                    View.VISIBLE
                }
            }
        }
    }

    private fun initViewModel() {
        // This collector runs while the fragment is at least CREATED and is tied to the fragment's
        // lifecycle, not to its view.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.getProductsState().collect { payMethodListState ->
                    when (payMethodListState) {
                        is PayMethodListState.PayMethodList -> {
                            val payMethod = this@CustomProductFragment.payMethod // 获取支付方式
                            val name = this@CustomProductFragment.name // 获取名称
                            // A blank payMethod takes the first channel whose payMethod does not
                            // contain "google". Otherwise the channel must match payMethod, and
                            // also name when a name is given. If no channel matches, the result is
                            // null and the grid is emptied.
                            val payMethodItemUiState: PayChannel? = if (StringUtils.isBlankOrNull(payMethod)) { // 未指定支付方式
                                payMethodListState.payMethods.firstOrNull { !it.payMethod.contains("google") } // 查找第一个非 google 的支付方式
                            } else if (StringUtils.isBlankOrNull(name)) { // 仅根据支付方式查找
                                payMethodListState.payMethods.find { it.payMethod == payMethod }
                            } else { // 根据支付方式和名称查找
                                payMethodListState.payMethods.find { it.payMethod == payMethod && it.name == name }
                            }
                            mCustomProductAdapter?.submitList(payMethodItemUiState?.products ?: emptyList())
                            // The listener is replaced on every emission, so clicks use the latest
                            // channel. When no channel matched, a click is only logged.
                            mCustomProductAdapter?.setOnItemClickListener { product ->
                                PurchaseFeature.purchaseFeature.logInfo(TAG = TAG, message = "Recharge coins setClickItemListener :: PayMethodItemUiState = $payMethodItemUiState, ProductItemUiState = $product")
                                payMethodItemUiState?.let {payMethodItemUiState -> setClickItemListener?.invoke(payMethodItemUiState, product)}
                            }
                        }
                        is PayMethodListState.PayMethodListError -> mCustomProductAdapter?.submitList(emptyList())
                        else -> {}
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled when it
            // drops below that state.
            this@CustomProductFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // 按倒计时状态刷新类型为 4 的商品
                    viewModel.getCountDownState().collect { countdownState ->
                        when (countdownState) {
                            is CountdownState.CountdownHidden -> {
                                mCustomProductAdapter?.run {
                                    // Each option is copied, so the items already in the adapter
                                    // are not changed in place. Only options whose sku type is 4
                                    // get -1 in all four countdown fields.
                                    currentList?.map { productOption ->
                                        val newOption = ProductOption(productOption.isSelected, productOption.product, productOption.rank, productOption.position, productOption.slot, productOption.tier)
                                        if (productOption.product.sku.type == 4) {
                                            newOption.rank = -1
                                            newOption.position = -1
                                            newOption.slot = -1
                                            newOption.tier = -1
                                        }
                                        newOption
                                    }
                                }.also {
                                    // If the adapter is null, run yields null, and the submit call
                                    // is skipped through the same null adapter.
                                    mCustomProductAdapter?.submitList(it?: emptyList())
                                }
                            }
                            is CountdownState.CountdownShown -> {
                                mCustomProductAdapter?.run {
                                    currentList?.map { productOption ->
                                        val newOption = ProductOption(productOption.isSelected, productOption.product, productOption.rank, productOption.position, productOption.slot, productOption.tier)
                                        if (productOption.product.sku.type == 4) {
                                            // The four digits of the countdown, from hourTen down
                                            // to minute, are stored in rank, position, slot and
                                            // tier, in that order.
                                            newOption.rank = countdownState.hourTen
                                            newOption.position = countdownState.hour
                                            newOption.slot = countdownState.minuteTen
                                            newOption.tier = countdownState.minute
                                        }
                                        newOption
                                    }
                                }.also {
                                    mCustomProductAdapter?.submitList(it?: emptyList())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getSelectedProduct(): ProductOption?{
       // Reads through the RecyclerView's own adapter and returns null if there is no binding or
       // the adapter is not a RechargeCoinsAdapter.
       return (binding?.recyclerView?.adapter as? RechargeCoinsAdapter)?.getCurrentItem()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates and starts the collectors. Later calls reuse the binding,
        // so no duplicate collectors are started.
        if (binding == null) {
            binding = FragmentCustomProductBinding.inflate(inflater, container, false)
            initView()
            initViewModel()
        }
        return binding?.root
    }
}
