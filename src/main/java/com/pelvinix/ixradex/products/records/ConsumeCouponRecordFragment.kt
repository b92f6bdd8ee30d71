/*
 * Shows a list of consume records of the coupon type and lets the user refresh it or load more. A
 * Koin-injected view model drives it: its state flow switches between loading, list, empty and
 * error views, and its messages flow opens a refund-reason dialog. The binding exists only between
 * onCreateView and onDestroyView. Taps on list rows go back to the view model.
 */
package com.pelvinix.ixradex.products.records

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pelvinix.ixradex.products.records.dialog.RefundReasonDialog
import com.obrovan.base.analysis.event.AlsScreen
import consumerecord.ConsumeRecordViewModel
import consume.ConsumeType
import kotlinx.coroutines.launch
import recharge.PayResultState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.member.records.ConsumeRecordAdapter
import databinding.FragmentConsumeCoinRecordBinding

/**
 * 聊天卡记录页面
 */
class ConsumeCouponRecordFragment : Fragment(), AlsScreen {
    /**
     * Non-null only while the view exists; set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentConsumeCoinRecordBinding? = null
    private val consumeDataType = ConsumeType.CONVERSATION_COUPON
    /**
     * Koin builds this lazily, passing consumeDataType and 0 as constructor parameters.
     */
    private val mViewModel: ConsumeRecordViewModel by viewModel {
        parametersOf(consumeDataType, 0)
    }

    /**
     * Created once per fragment instance, so the same adapter is reused if the view is recreated.
     */
    private val mAdapter by lazy {
        ConsumeRecordAdapter {
            mViewModel.onRecordClick(it)
        }
    }

    /**
     * Throws if read outside the view lifecycle, for example after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun getScreenName(): String {
        return "聊天卡记录页面"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentConsumeCoinRecordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding, because the fragment can outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Every branch stops the refresh and load-more indicators, so a finished or failed request
     * never leaves a spinner running.
     */
    private fun handleListState(state: PayResultState) {
        when (state) {
            is PayResultState.PayResultItems -> {
                binding.loadingView.hide()
                binding.refreshLayout.stopRefreshAndLoadMore()
                if (state.items.isEmpty()) {
                    // empty list: show the empty placeholder
                    binding.placeholderView.visibility = View.VISIBLE
                    binding.placeholderView.setPlaceholderType(0)
                } else {
                    binding.placeholderView.visibility = View.GONE
                    mAdapter.submitList(state.items)
                }
            }
            is PayResultState.PayResultError -> {
                binding.loadingView.hide()
                binding.refreshLayout.stopRefreshAndLoadMore()
                // error: show the error placeholder with its message
                binding.placeholderView.visibility = View.VISIBLE
                binding.placeholderView.setPlaceholderType(3)
                binding.placeholderView.setPlaceholderDescription(state.message)
            }
            is PayResultState.PayResultIdle -> {
                binding.loadingView.show()
                binding.refreshLayout.stopRefreshAndLoadMore()
                // Idle shows the loading view in place of any placeholder.
                binding.placeholderView.visibility = View.GONE
            }
        }
    }

    private fun initView() {
        // The adapter is attached before collection starts, so the first emitted items have a list
        // to land in.
        binding.recyclerView.adapter = mAdapter
        initViewModel()
        // The two callbacks call refresh() and reload() respectively.
        binding.refreshLayout.setListener({ mViewModel.refresh() }, { mViewModel.reload() })
    }

    private fun initViewModel() {
        // The view lifecycle scope ends with the view, and repeatOnLifecycle cancels collection
        // below STARTED and restarts it on return, so the binding is never touched after
        // onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends forever, so the two flows need separate coroutines to run
                // side by side.
                launch {
                    mViewModel.state.collect { handleListState(it) }
                }
                launch {
                    mViewModel.messages.collect {
                        // When the fragment has no activity, this message is skipped, and
                        // collection continues with the next one.
                        RefundReasonDialog(activity ?: return@collect, it).show()
                    }
                }
            }
        }
    }
}
