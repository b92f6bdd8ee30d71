/*
 * Shows a list of consume records for a record type and detail id read from the fragment
 * arguments, and passes both to a view model injected by Koin. The first onCreateView inflates the
 * binding, attaches the adapter, starts collecting the view model's state and messages, then sets
 * the refresh listeners. Each state emission updates the loading, refresh and placeholder views
 * through handleListState, and each message opens a RefundReasonDialog. Row clicks go back to the
 * view model.
 */
package com.pelvinix.ixradex.products.records

import app.member.records.ConsumeRecordAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.pelvinix.ixradex.products.records.dialog.RefundReasonDialog
import com.obrovan.base.analysis.event.AlsScreen
import databinding.FragmentConsumeCoinRecordBinding
import kotlinx.coroutines.launch
import consume.ConsumeType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import recharge.PayResultState
import consumerecord.ConsumeRecordViewModel

class ConsumeRecordFragment : Fragment(), AlsScreen {
    private var mBinding: FragmentConsumeCoinRecordBinding? = null
    /**
     * Missing arguments and a missing key both give 0.
     */
    private val mRecordType by lazy {
        arguments?.getInt(BUNDLE_KEY_RECORD_TYPE, 0) ?: 0
    }
    /**
     * Picks the entry whose code equals the record type; any unmatched code falls back to GOLD.
     */
    private val mConsumeDataType: ConsumeType by lazy {
        ConsumeType.entries.find { it.code == mRecordType } ?: ConsumeType.GOLD
    }
    private val mDetailId: Int by lazy {
        arguments?.getInt(BUNDLE_KEY_DETAIL_ID, 0) ?: 0
    }
    /**
     * Type and detail id are resolved from the arguments when the view model is first created and
     * passed to it as Koin parameters.
     */
    private val mViewModel by viewModel<ConsumeRecordViewModel> {
        parametersOf(mConsumeDataType, mDetailId)
    }
    private val mAdapter: ConsumeRecordAdapter by lazy {
        ConsumeRecordAdapter { data ->
            mViewModel.onRecordClick(data)
        }
    }

    companion object {
        private const val BUNDLE_KEY_RECORD_TYPE = "record_type"
        private const val BUNDLE_KEY_DETAIL_ID = "detail_id"

        /**
         * Only recordType and detailId are written to the bundle.
         */
        fun newInstance(recordType: Int, defaultTab: Int, detailId: Int): ConsumeRecordFragment {
            return ConsumeRecordFragment().apply {
                val bundle = Bundle()
                bundle.putInt(BUNDLE_KEY_RECORD_TYPE, recordType)
                bundle.putInt(BUNDLE_KEY_DETAIL_ID, detailId)
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding outlives view recreation, so views, listeners and collectors are set up only
        // on the first call; later calls return the same root.
        if (mBinding == null) {
            mBinding = FragmentConsumeCoinRecordBinding.inflate(inflater, container, false).apply {
                root.setTag(arguments?.getInt("fragment_type") ?: 0)
            }
            initView()
        }
        return mBinding?.root
    }

    private fun initView() {
        initRecyclerView()
        initViewModel()
        initListener()
    }

    private fun initListener() {
        // Pull-to-refresh calls refresh and load-more calls reload; every branch of
        // handleListState ends the refresh indicator.
        mBinding?.refreshLayout?.setRefreshListeners(onRefresh = { mViewModel.refresh() }, onLoadMore = { mViewModel.reload() })
    }

    private fun initViewModel() {
        // Both collectors run as sibling coroutines in the lifecycle scope, so they are cancelled
        // together when the fragment is destroyed.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.state.collect {
                    handleListState(it)
                }
            }
            launch {
                mViewModel.messages.collect {
                    // A message that arrives while the fragment has no activity is dropped and no
                    // dialog is shown.
                    val activity = activity ?: return@collect
                    RefundReasonDialog(activity, it).show()
                }
            }
        }
    }

    private fun initRecyclerView() {
        mBinding?.recyclerView?.adapter = mAdapter
    }

    override fun getScreenName(): String {
        // Only three types have a screen name; all others, including the GOLD fallback, return an
        // empty string.
        return when (mConsumeDataType) {
            ConsumeType.GOLD_BEANS -> {
                "金豆记录页面"
            }

            ConsumeType.DIAMOND -> {
                "钻石记录页面"
            }
            ConsumeType.DIAMOND_DETAIL-> {
                "钻石记录页面sub"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Updates loading, refresh and placeholder views for the list state
     */
    private fun handleListState(state: PayResultState) {
        // Stops here when the binding is null.
        mBinding ?: return
        when (state) {
            is PayResultState.PayResultItems -> {
                mBinding?.loadingView?.hide()
                mBinding?.refreshLayout?.finishRefresh()
                // An empty list shows placeholder type 0 and leaves the adapter's previous items
                // in place.
                if (state.items.isEmpty()) {
                    mBinding?.placeholderView?.isVisible = true
                    mBinding?.placeholderView?.setPlaceholderType(0)
                } else {
                    mBinding?.placeholderView?.isGone = true
                    mAdapter.submitList(state.items)
                }
            }
            is PayResultState.PayResultError -> {
                // Errors show placeholder type 3 with the state's message as its description.
                mBinding?.loadingView?.hide()
                mBinding?.refreshLayout?.finishRefresh()
                mBinding?.placeholderView?.isVisible = true
                mBinding?.placeholderView?.setPlaceholderType(3)
                mBinding?.placeholderView?.setPlaceholderDescription(state.message)
            }
            is PayResultState.PayResultIdle -> {
                // Idle shows the loading view and hides the placeholder without changing the list.
                mBinding?.loadingView?.show()
                mBinding?.refreshLayout?.finishRefresh()
                mBinding?.placeholderView?.isGone = true
            }
        }
    }
}
