/*
 * Shows one category of decoration products in a list, fed by a view model scoped to the host
 * activity. On first view creation it inflates the binding, adds item spacing, turns off refresh
 * and load-more, subscribes to the category's UI state flow and then asks the view model to load
 * that category. Each emitted state switches the screen between a loading indicator, the item list
 * with an optional tip, and an error placeholder. Item taps either open a gift purchase dialog or
 * pass the item's effect to a callback supplied when the fragment is built.
 */
package com.pelvinix.ixradex.products.purchase.store

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import databinding.DecorationStoreBinding
import decoration.SpaceItemDecoration
import kotlinx.coroutines.launch
import app.quadatix.DecorationStoreUi
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.res.DrawableIds
import app.res.ViewIds
import app.store2.StoreUiState
import app.store.DecorationStoreViewModel
import app.store.StoreItemAdapter
import app.text.StringUtils
import util.DensityUtils
import utils.LifecycleUtils

class DecorationStoreFragment : Fragment() {
    private val TAG = DecorationStoreFragment::class.java.simpleName

    /**
     * Because the view model is scoped to the activity, fragments in the same activity share one
     * instance, so its flow and load calls take the category as an argument.
     */
    internal val mViewModel: DecorationStoreViewModel by activityViewModel()

    private var _binding: DecorationStoreBinding? = null
    private val mBinding: DecorationStoreBinding
        get() = _binding!!

    /**
     * Falls back to an empty string when there are no arguments, which newInstance leaves unset
     * for a null or blank category.
     */
    internal val mCategory
        get() = arguments?.getString(BUNDLE_KEY_CATEGORY) ?: ""

    /**
     * Set only by newInstance and not stored in the arguments bundle, so an instance the framework
     * rebuilds through the no-argument constructor starts with it null.
     */
    private var playEffectListener: ((effectId: Int, width: Int, height: Int) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept on the fragment, so this null check makes initView run once per
        // fragment instance, and a later onCreateView returns the same root view.
        if (_binding == null) {
            _binding = DecorationStoreBinding.inflate(inflater, container, false)
            initView()
        }

        return _binding?.root
    }

    private fun initView() {
        mBinding.placeholderView.findViewById<TextView>(ViewIds.placeholderText)?.setTextColor(Color.parseColor("#CCFFFFFF"))
        mBinding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                DensityUtils.dpToPx(10),
                2
            )
        )
        // Starts collecting before the load request is sent.
        initViewModel()
        initListener()
        mViewModel.loadStoreList(mCategory)
    }

    private fun initListener() {
        mBinding.refreshLayout.setRefreshEnable(false)
        mBinding.refreshLayout.setLoadMoreEnable(false)
    }

    private fun initViewModel() {
        // Tied to the fragment's own lifecycle rather than the view's, and collection waits until
        // the lifecycle has reached at least CREATED.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.observeProduct(mCategory).collect {
                    handleStoreListUi(it)
                }
            }
        }
    }

    internal fun handleStoreListUi(state: StoreUiState) {
        // States can arrive after the fragment has left its host, and touching the binding then
        // would act on a detached view.
        if (!LifecycleUtils.isFragmentAlive(this) || !isAdded) {
            return
        }

        when (state) {
            is StoreUiState.StoreUiLoading -> {
                setLoadingVisibility(View.VISIBLE)
            }

            is StoreUiState.StoreUiLoaded -> {
                setLoadingVisibility(View.GONE)
                mBinding.placeholderView.visibility = View.GONE
                val description = state.description
                mBinding.tipView.visibility =
                    if (!StringUtils.isBlankOrNull(description)) View.VISIBLE else View.GONE
                mBinding.tipView.text = description ?: ""
                // The first loaded state creates the adapter with a copy of the items. Later
                // loaded states only replace its contents through setItems.
                if (mBinding.recyclerView.adapter == null) {
                    mBinding.recyclerView.adapter = StoreItemAdapter(
                        ArrayList(state.items)
                    ) { data, position, buttonAction ->
                        handleStoreItemClick(data, position, buttonAction)
                    }
                } else {
                    (mBinding.recyclerView.adapter as? StoreItemAdapter)?.setItems(state.items)
                }
            }

            is StoreUiState.StoreUiError -> {
                setLoadingVisibility(View.GONE)
                (mBinding.recyclerView.adapter as? StoreItemAdapter)?.setItems(null)
                mBinding.refreshLayout.visibility = View.GONE
                mBinding.tipView.visibility = View.GONE
                mBinding.placeholderView.visibility = View.VISIBLE
                mBinding.placeholderView.setPlaceholderType(0)
                mBinding.placeholderView.setPlaceholderResource(DrawableIds.storeErrorPlaceholder)
            }
        }
    }

    private fun handleStoreItemClick(
        item: DecorationStoreUi,
        position: Int,
        buttonAction: Int
    ) {
        // Any value other than 1 or 2 is ignored.
        when (buttonAction) {
            // open the gift purchase dialog
            1 -> {
                BuyDecorationGiftDialog.show(childFragmentManager, mCategory, item.productId)
            }

            // preview the decoration effect
            2 -> {
                // A preview runs only when the item has an effect and a listener was supplied. If
                // either is missing, the tap does nothing.
                item.effect?.let {
                    playEffectListener?.invoke(it.resource_id, it.width, it.height)
                }
            }
        }
    }

    private fun setLoadingVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            mBinding.decorationStoreLoadingView.show()
        } else {
            mBinding.decorationStoreLoadingView.hide()
            // Hiding the loader also ends any refresh or load-more animation, so that both loaded
            // and error states clear it.
            mBinding.refreshLayout.stopRefreshAndLoadMore()
        }
    }

    companion object {
        private const val BUNDLE_KEY_CATEGORY = "category"

        fun newInstance(
            category: String?,
            playEffectListener: ((effectId: Int, width: Int, height: Int) -> Unit)?
        ): DecorationStoreFragment {
            val fragment = DecorationStoreFragment()
            // For a null or blank category no bundle is attached, and mCategory later reads as an
            // empty string.
            if (!StringUtils.isBlankOrNull(category)) {
                val bundle = Bundle()
                bundle.putString(BUNDLE_KEY_CATEGORY, category ?: "")
                fragment.arguments = bundle
            }
            fragment.playEffectListener = playEffectListener

            return fragment
        }
    }

}
