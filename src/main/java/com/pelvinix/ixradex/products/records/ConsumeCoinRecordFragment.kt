/*
 * Shows the user's gold consume records in a list driven by a Koin-injected
 * ConsumeRecordViewModel. initView attaches the adapter, starts collecting the view model's state
 * and message flows, then sets the retry listeners. Each state is drawn by handleListState onto
 * the loading, placeholder and list views, and each message opens a RefundReasonDialog. The
 * binding exists only between onCreateView and onDestroyView, and the lifecycle overrides also
 * report to the Sensors analytics helper.
 */
package com.pelvinix.ixradex.products.records

import app.member.records.ConsumeRecordAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import databinding.FragmentConsumeCoinRecordBinding
import com.pelvinix.ixradex.products.records.dialog.RefundReasonDialog
import com.obrovan.base.analysis.event.AlsScreen
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import consume.ConsumeType
import consumerecord.ConsumeRecordViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import recharge.PayResultState

class ConsumeCoinRecordFragment: Fragment(), AlsScreen {
    private var _binding: FragmentConsumeCoinRecordBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window.
     */
    private val binding get() = _binding!!

    private val consumeDataType = ConsumeType.GOLD

    /**
     * Builds the view model with GOLD and 0 as parameters; consumeDataType is declared first, so
     * it is set before this delegate is first read.
     */
    private val mViewModel: ConsumeRecordViewModel by viewModel {
        parametersOf(consumeDataType, 0)
    }
    
    /**
     * The adapter is created on first use in initView and kept as a fragment field, so it outlives
     * each view; a record click goes straight to the view model.
     */
    private val mAdapter: ConsumeRecordAdapter by lazy {
        ConsumeRecordAdapter {
            mViewModel.onRecordClick(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentConsumeCoinRecordBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy so the fragment does not hold it after the view is destroyed;
        // any later read of binding throws.
        _binding = null
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private fun initView() {
        binding.recyclerView.adapter = mAdapter;
        // Collection starts only after the adapter is attached, so the first list state always has
        // a target.
        initViewModel()
        // The first lambda calls refresh and the second calls reload; the layout decides which
        // user action triggers each one.
        binding.refreshLayout.setRetryListeners(
            {
                mViewModel.refresh()
            },
            {
                mViewModel.reload()
            });
    }

    override fun getScreenName(): String = "金币记录页面"

    private fun initViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors run only while the view is at least STARTED and are cancelled below it,
            // so the binding is never touched after onDestroyView.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    mViewModel.state.collect { state ->
                        handleListState(state)
                    }
                }

                launch {
                    mViewModel.messages.collect { message ->
                        activity?.let {
                            // If the fragment has no activity, the message is dropped and no
                            // dialog is shown.
                            RefundReasonDialog(it, message).show()
                        }
                    }
                }
            }
        }
    }

    private fun handleListState(state: PayResultState) {
        // Every branch calls finishRefresh, so the refresh indicator stops whatever the outcome.
        when (state) {
            is PayResultState.PayResultItems -> {
                binding.loadingView.hide()
                binding.refreshLayout.finishRefresh()
                // An empty list is not submitted, so earlier rows stay in the adapter behind the
                // placeholder.
                if (state.items.isEmpty()) {
                    binding.placeholderView.visibility = View.VISIBLE
                    binding.placeholderView.setPlaceholderType(0)
                } else {
                    binding.placeholderView.visibility = View.GONE
                    mAdapter.submitList(state.items)
                }
            }
            is PayResultState.PayResultError -> {
                binding.loadingView.hide()
                binding.refreshLayout.finishRefresh()
                binding.placeholderView.visibility = View.VISIBLE
                binding.placeholderView.setPlaceholderType(3)
                binding.placeholderView.setPlaceholderDescription(state.message)
            }
            is PayResultState.PayResultIdle -> {
                // Idle shows the loader and hides the placeholder but leaves the current list as
                // it is.
                binding.loadingView.show()
                binding.refreshLayout.finishRefresh()
                binding.placeholderView.visibility = View.GONE
            }
        }
    }
}
