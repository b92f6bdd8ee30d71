/*
 * Shows the Google payment channel's coin products in a grid. A tapped product is passed, with its
 * pay channel, to the inherited setClickItemListener. onCreateView inflates the binding once and
 * then calls initView, which builds the grid adapter and, unless the category is "bean", lays out
 * and wires the dispute button. initViewModel then starts two collectors on the activity-scoped
 * view model: product state replaces the adapter's list, and countdown state rewrites fields of
 * items already in that list. Countdown values therefore appear only after products have been
 * submitted.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin.products

import app.ui.recharge.RechargeCoinsAdapterCompact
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
import app.ui.binding5.ProductFragmentBinding
import viewext.onClick
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import purchase.PurchaseFeature
import recharge.CountdownState
import recharge.PayMethodListState
import recharge.ProductOption
import density.dpToPx
import purchase.goldcoin.PurchaseGoldViewModel as CustomProductViewModel

/**
 * 谷歌支付的渠道金币商品
 */
class GoogleProductFragment : BaseProductListFragment() {
    /**
     * Kept across view recreation, so a later onCreateView reuses it and the setup calls run only
     * once per fragment instance.
     */
    private var binding: ProductFragmentBinding? = null
    /**
     * Null until initView runs, which is why every list update goes through a safe call.
     */
    internal var mGoogleProductAdapter: RechargeCoinsAdapterCompact? = null
    private val TAG = GoogleProductFragment::class.java.simpleName

    /**
     * Resolved from the activity's scope, so this fragment shares one view model instance with the
     * activity and anything else using that scope.
     */
    private val viewModel: CustomProductViewModel by activityViewModel()

    /**
     * Read once from the arguments; with no "category" argument it is null, which differs from
     * "bean", so the dispute button is still set up.
     */
    private val mCategory by lazy {
        arguments?.getString("category")
    }

    private fun initView() {
        binding?.run {
            recyclerView.run {
                layoutManager = GridLayoutManager(context, spanCount)
                // The adapter gets the same span count as the grid layout manager so both agree on
                // column layout.
                mGoogleProductAdapter = RechargeCoinsAdapterCompact(spanCount, name, halfPage)
                adapter = mGoogleProductAdapter
            }
        }
        if (mCategory != "bean") {
            binding?.scrollView?.run {
                // Posting defers the measurement until after layout; run earlier, both heights
                // read 0 and the guard below skips the margin change.
                post {
                    val root = binding?.root
                    val rootHeight = root?.height ?: 0
                    val scrollView = this
                    val scrollViewHeight = scrollView.height
                    PurchaseFeature.getPurchaseFeature().v(
                        TAG,
                        "initView :: rootHeight = $rootHeight, scrollView = $scrollViewHeight"
                    )
                    // Push the dispute button down by the space left below the scroll view
                    if (rootHeight > 0 && scrollViewHeight >= 1 && scrollViewHeight < rootHeight) {
                        binding?.disputeButton?.run {
                            val layoutParams1 = layoutParams as LinearLayout.LayoutParams
                            // Example: root 800px and scroll view 600px gives a top margin of
                            // dpToPx(52) + 200.
                            layoutParams1.topMargin = dpToPx(52) + (rootHeight - scrollViewHeight)
                            // Reassigning layoutParams makes the new margin take effect; mutating
                            // the object alone does not request layout.
                            layoutParams = layoutParams1
                        }
                    }
                }
            }
            binding?.disputeButton?.contentDescription =
                "products_dispute_button/CustomProductFragment/" + mCategory
            binding?.disputeButton?.onClick {
                // Passes the possibly null category straight through.
                ConsumeCoinCouponRecordActivity.start(context, category = mCategory)
            }
        }
    }

    private fun initViewModel() {
        // Collects for the fragment's lifecycle scope without restarting on each start, unlike the
        // countdown collector below.
        lifecycleScope.launchWhenCreated {
            launch {
                viewModel.getProductsState().collect {
                    when (it) {
                        is PayMethodListState.PayMethodList -> {
                            val payChannel =
                                it.payMethods.find { it.payMethod.contains("google") }
                            mGoogleProductAdapter?.submitList(payChannel?.products ?: listOf())
                            // Re-set on every emission so the listener captures the latest
                            // payChannel.
                            mGoogleProductAdapter?.setOnItemClickListener { item ->
                                PurchaseFeature.getPurchaseFeature().i(
                                    TAG,
                                    "Recharge coins setClickItemListener :: PayMethodItemUiState = ${payChannel}, ProductItemUiState = $item"
                                )
                                payChannel?.let { method ->
                                    setClickItemListener?.invoke(method, item)
                                }
                            }
                        }

                        is PayMethodListState.PayMethodListError -> {
                            // An error clears the grid rather than leaving stale products.
                            mGoogleProductAdapter?.submitList(listOf())
                        }

                        else -> {}
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Countdown collection restarts each time the fragment reaches STARTED and is
            // cancelled when it stops.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.getCountDownState().collect {
                        when (it) {
                            is CountdownState.CountdownHidden -> {
                                // Builds a copy of each option instead of mutating it. Only
                                // options whose sku type is 4 get all four fields set to -1; all
                                // others keep their values.
                                mGoogleProductAdapter?.submitList((mGoogleProductAdapter?.currentList
                                    ?: listOf()).map { option ->
                                    ProductOption(
                                        option.isSelected, option.product,
                                        option.rank, option.position, option.slot, option.tier
                                    ).apply {
                                        if (option.product.sku.type == 4) {
                                            rank = -1
                                            position = -1
                                            slot = -1
                                            tier = -1
                                        }
                                    }
                                })
                            }

                            is CountdownState.CountdownShown -> {
                                mGoogleProductAdapter?.submitList((mGoogleProductAdapter?.currentList
                                    ?: listOf()).map { option ->
                                    ProductOption(
                                        option.isSelected, option.product,
                                        option.rank, option.position, option.slot, option.tier
                                    ).apply {
                                        if (option.product.sku.type == 4) {
                                            // Maps hourTen, hour, minuteTen and minute onto rank,
                                            // position, slot and tier respectively, again only for
                                            // sku type 4.
                                            rank = it.hourTen
                                            position = it.hour
                                            slot = it.minuteTen
                                            tier = it.minute
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getSelectedProduct(): ProductOption? {
        // The safe cast yields null when no adapter is attached yet.
        return (binding?.recyclerView?.adapter as? RechargeCoinsAdapterCompact)?.getCurrentItem()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Guard that keeps inflation and the collector launches from repeating when the view is
        // created again.
        if (binding == null) {
            binding = ProductFragmentBinding.inflate(inflater, container, false)
            initView()
            initViewModel()
        }
        return binding?.root
    }

}
