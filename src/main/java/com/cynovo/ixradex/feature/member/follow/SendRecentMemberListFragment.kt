/*
 * Shows recent members so one can be picked. The fragment asks the view model for recent members.
 * Two coroutines, started once the binding is inflated, watch the view model's action state and
 * the adapter's load state. A Success hands PagingData to the adapter and hides the loading
 * layout, and the first finished refresh decides whether the empty layout shows. Tapping a member
 * posts a selection event on the event bus and finishes the host activity, while loadData lets the
 * host retry after a load that left nothing shown.
 */
package com.cynovo.ixradex.feature.member.follow

import app.member.list.SelectableMemberAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrovan.base.analysis.event.AlsScreen
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import follow.request.FollowRequest
import databinding.FragmentRecentMemberListBinding
import app.event2.EventSendMemberSelected
import eventbus.EventBusHelper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import followbean.ActionState
import androidx.paging.PagingData
import model.ConversationMembers
import viewmodel.FollowViewModel

class SendRecentMemberListFragment : Fragment(), AlsScreen {

    private var _binding: FragmentRecentMemberListBinding? = null
    /**
     * Load progress: 0 before any request, 1 while a request is pending, 2 after a Success or
     * Failure arrives; loadData reads it to decide on a retry.
     */
    private var mLoadStatus = 0
    /**
     * Throws if read before onCreateView has inflated the binding; the collectors and click setup
     * read it without a null check.
     */
    private val mBinding: FragmentRecentMemberListBinding
        get() = _binding!!
    /**
     * Koin builds the view model for this fragment, passing these two values as its parameters.
     */
    private val mViewModel: FollowViewModel by viewModel {
        parametersOf(FollowRequest.fromKey(null), "effect_store")
    }
    private val mAdapter: SelectableMemberAdapter by lazy {
        SelectableMemberAdapter()
    }
    /**
     * Cleared after the first finished refresh, so later refreshes leave the empty layout as it
     * was set.
     */
    private var mFirstLoad = true

    private fun getData() {
        mLoadStatus = 1
        mViewModel.getRecentMembers()
    }

    private fun initData() {
        getData()
    }

    private fun initRecyclerView() {
        mBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SendRecentMemberListFragment.mAdapter
        }
        // The chosen member goes back through the event bus, not a fragment result, and the
        // activity closes right after the post.
        mAdapter.setOnItemClickListener { data, _ ->
            val event = EventSendMemberSelected(data.memberId, data.avatar, data.name)
            EventBusHelper.post(event)
            activity?.finish()
        }
        // Pull-to-refresh and load-more are both off, so new data comes only from getData.
        mBinding.refreshView.setRefreshEnable(false)
        mBinding.refreshView.setLoadMoreEnable(false)
    }

    private fun initView() {
        initViewModel()
        initRecyclerView()
    }

    private fun initViewModel() {
        // Reached only when the binding is first inflated, so recreating the view does not start a
        // second pair of collectors.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.actionStateFlow.collect {
                    when (it) {
                        is ActionState.Success -> {
                            mLoadStatus = 2
                            mBinding.refreshView.stopRefreshAndLoadMore()
                            mBinding.layoutLoading.hide()
                            @Suppress("UNCHECKED_CAST")
                            mAdapter.submitData(lifecycle, it.data as PagingData<ConversationMembers>)
                            mBinding.recyclerView.refreshExpose()
                        }
                        is ActionState.Idle -> {
                            mBinding.layoutLoading.show()
                        }
                        is ActionState.Failure -> {
                            mLoadStatus = 2
                            mBinding.refreshView.stopRefreshAndLoadMore()
                            mBinding.layoutLoading.hide()
                        }
                    }
                }
            }
            launch {
                mAdapter.loadStateFlow.collect {
                    when (it.refresh) {
                        is LoadState.NotLoading -> {
                            // Only the first finished refresh decides whether the empty view shows
                            if (mFirstLoad) {
                                // For example, a first refresh with zero rows shows the empty
                                // layout, and one with rows hides it.
                                _binding?.layoutEmpty?.isVisible = mAdapter.itemCount == 0
                                mFirstLoad = false
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun getScreenName(): String = "最近列表"

    fun loadData() {
        // Example: after a Failure with no rows, the status is 2 and itemCount is 0, so a new
        // request goes out; while a request is pending (status 1) or rows are shown, nothing
        // happens.
        if (mLoadStatus > 1 && mAdapter.itemCount <= 0) {
            getData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // The binding is kept and reused when the view is created again
        if (_binding == null) {
            _binding = FragmentRecentMemberListBinding.inflate(inflater, group, false)
            val args = arguments
            // Tags the root with the "fragment_type" argument, or -1 when there are no arguments
            // or the key is absent.
            mBinding.root.tag = args?.getInt("fragment_type") ?: -1

            initView()
            initData()
        }
        return _binding?.root
    }

    /**
     * Each of these lifecycle overrides calls super first, then reports the same event to the
     * analytics tracking helper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
        FragmentTrackHelper.trackOnHiddenChanged(this, z)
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
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(z: Boolean) {
        super.setUserVisibleHint(z)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, z)
    }

}
