/*
 * Shows a paged list of recharge records together with a dispute entrance button, both driven by
 * state flows from a Koin-injected view model that is keyed by a category taken from the fragment
 * arguments. Record states drive the list, the loading indicator and the placeholder. Dispute
 * states drive the entrance button and its count badge. The entrance appears only when the
 * category is not "bean" and both flows are in their open or content states, so each handler
 * checks the other flow's current value. Pull-to-refresh, load-more and every resume after the
 * first trigger further loads.
 */
package com.pelvinix.ixradex.products.records

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.member.records.RechargeRecordAdapter
import app.text.StringUtils
import databinding.RechargeRecordBinding
import com.obrovan.base.analysis.event.AlsScreen
import consumerecord.RechargeRecordViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import recharge.H5PageState
import recharge.RechargeRecordUi
import recharge.RechargeRecordUiState
import ui.onViewClick
import router.Router
import java.util.concurrent.atomic.AtomicBoolean

class RechargeRecordFragment : Fragment(), AlsScreen {

    companion object {
        private const val BUNDLE_KEY_CATEGORY = "category"

        /**
         * A null category leaves arguments unset, so mCategory reads null and the view model is
         * built with a null parameter.
         */
        fun newInstance(category: String?): RechargeRecordFragment {
            return RechargeRecordFragment().also { fragment ->
                if (category != null) {
                    val args = Bundle()
                    args.putString(BUNDLE_KEY_CATEGORY, category)
                    fragment.arguments = args
                }
            }
        }
    }

    private var mBinding: RechargeRecordBinding? = null
    /**
     * Lazy, so the arguments are read on first use rather than at construction.
     */
    private val mCategory by lazy { arguments?.getString(BUNDLE_KEY_CATEGORY) }
    private val mViewModel: RechargeRecordViewModel by viewModel { parametersOf(mCategory) }

    // The first resume is skipped; later ones refresh the dispute entrance
    private val mInited = AtomicBoolean(false)

    private fun handleClickItem(item: RechargeRecordUi) {
        if (!StringUtils.isBlankOrNull(item.h5Url)) {
            Router.enterText("/webview/transparent", "page_url" to item.h5Url)
        }
    }

    private fun handleOrderDisputeEntranceUiState(state: H5PageState) {
        val binding = mBinding ?: return
        when (state) {
            is H5PageState.H5PageOpen -> {
                // This is checked again from the record side, so whichever flow emits last decides
                // visibility.
                binding.disputeEntrance.visibility = if (mCategory != "bean" && mViewModel.resultState.value is RechargeRecordUiState.Content) View.VISIBLE else View.GONE
                binding.disputeCount.visibility = View.GONE
                // The badge starts hidden and shows the number only when it is positive, for
                // example 3 shows "3" while 0 keeps it hidden.
                if (state.type > 0) {
                    binding.disputeCount.text = state.type.toString()
                    binding.disputeCount.visibility = View.VISIBLE
                }
            }
            is H5PageState.H5PageLoading -> {
                // While the entrance reloads, the button is hidden until an open state arrives.
                binding.disputeEntrance.visibility = View.GONE
            }
            is H5PageState.H5PageError -> Unit
        }
    }

    private fun handleRechargeRecordUiState(state: RechargeRecordUiState) {
        val binding = mBinding ?: return
        when (state) {
            is RechargeRecordUiState.Loading -> {
                binding.refreshLayout.finishLoading()
                binding.rechargeRecordLoading.show()
                binding.placeholder.visibility = View.GONE
            }
            is RechargeRecordUiState.Content -> {
                binding.refreshLayout.finishLoading()
                binding.rechargeRecordLoading.hide()
                binding.placeholder.visibility = View.GONE
                // The record side of the entrance check requires a non-empty list as well as an
                // open dispute state.
                if (mCategory != "bean" && state.items.isNotEmpty()) {
                    if (mViewModel.disputeEntranceState.value is H5PageState.H5PageOpen && binding.disputeEntrance.visibility != View.VISIBLE) {
                        binding.disputeEntrance.visibility = View.VISIBLE
                    }
                }
                initRecyclerView(state.items)
            }
            is RechargeRecordUiState.Error -> {
                binding.refreshLayout.finishLoading()
                binding.rechargeRecordLoading.hide()
                (mBinding?.recyclerView?.adapter as? RechargeRecordAdapter)?.submitItems(null)
                // Clears any shown items before the placeholder is displayed over the list.
                binding.placeholder.placeholderType = 0
                binding.placeholder.visibility = View.VISIBLE
            }
            is RechargeRecordUiState.Toast2 -> {
                binding.refreshLayout.finishLoading()
                binding.rechargeRecordLoading.hide()
            }
        }
    }

    private fun initListener() {
        mBinding?.let { binding ->
            binding.rechargeRecordAppealBtn.contentDescription = "recharge_record_appeal_btn/RechargeRecordFragment/${mCategory}"
            binding.rechargeRecordAppealBtn.onViewClick {
                (mViewModel.disputeEntranceState.value as? H5PageState.H5PageOpen)
                        ?.h5Url
                        ?.takeUnless { StringUtils.isBlankOrNull(it) }
                        ?.let { Router.enterText("/webview", "page_url" to it, "webpage_title_type" to -1) }
            }
            // Refresh reloads both the list and the entrance, while load-more only requests the
            // record list.
            binding.refreshLayout.setOnRefreshAndLoadMoreListener({ mViewModel.loadRecordListAndDisputeEntrance() }) {
                mViewModel.loadRechargeRecordList(false)
            }
        }
    }

    private fun initRecyclerView(list: List<RechargeRecordUi>) {
        mBinding?.recyclerView?.let { recyclerView ->
            if (recyclerView.adapter == null) {
                if (list.isNotEmpty()) {
                    recyclerView.adapter = RechargeRecordAdapter(list.toMutableList(), mCategory) { data, _ -> handleClickItem(data) }
                }
            } else {
                (recyclerView.adapter as? RechargeRecordAdapter)?.submitItems(list)
            }
        }
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Both flows are collected in parallel child coroutines; the handlers return early
        // whenever the binding is null.
        lifecycleScope.launchWhenCreated {
            launch { mViewModel.resultState.collect { handleRechargeRecordUiState(it) } }
            launch { mViewModel.disputeEntranceState.collect { it?.let { handleOrderDisputeEntranceUiState(it) } } }
        }
    }

    override fun getScreenName(): String = "充值记录页面"

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Once inflated, the binding is reused on later calls, so initView and its collectors are
        // set up only once.
        if (mBinding == null) {
            mBinding = RechargeRecordBinding.inflate(inflater, container, false)
            // The root tag is 0 unless the arguments carry a "fragment_type" int.
            val tag = (arguments?.getInt("fragment_type") ?: 0)
            mBinding?.root?.setTag(tag)
            initView()
        }
        return mBinding?.root
    }

    override fun onPause() {
        super<Fragment>.onPause()
    }

    override fun onResume() {
        super<Fragment>.onResume()
        // getAndSet returns the previous value, so the first resume sees false and skips the load,
        // while every later resume sees true and reloads the entrance.
        if (mInited.getAndSet(true)) mViewModel.loadDisputeEntrance()
    }

}
