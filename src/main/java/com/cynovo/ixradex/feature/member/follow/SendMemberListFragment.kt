/*
 * Shows a pageable member list for picking a recipient, loaded through a FollowViewModel built
 * from the "key_type" argument. Tapping a row posts the chosen member on the event bus and closes
 * the host activity. onCreateView inflates the binding once, starts the view-model collectors and
 * the refresh/load-more callbacks, then requests the first page. uiState fills the adapter or
 * toggles the loading view, while loadFinishedFlow marks the load as ended. mLoadStatus lets
 * loadData retry only after a load has finished with an empty list.
 */
package com.cynovo.ixradex.feature.member.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.member.list.RecentMemberAdapter
import com.obrovan.base.analysis.event.AlsScreen
import databinding.FragmentSendMemberListBinding
import app.event2.EventSendMemberSelected
import eventbus.EventBusHelper
import followbean.MemberFollowUiState as UiState
import kotlinx.coroutines.launch
import follow.request.FollowRequest
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewmodel.FollowViewModel

class SendMemberListFragment : Fragment(), AlsScreen {
    companion object {
        const val ARG_KEY_TYPE = "key_type"
        const val ARG_KEY_FOLLOW = "follow_list"
        const val ARG_KEY_FANS = "fans_list"
        const val ARG_KEY_FRIEND = "friend_list"
    }

    /**
     * The request type comes from the same argument as mListType. It is read lazily on first
     * access, so arguments must be set before the view model is first used.
     */
    private val mViewModel: FollowViewModel by viewModel {
        parametersOf(
            FollowRequest.fromKey(arguments?.getString(ARG_KEY_TYPE)),
            "effect_store"
        )
    }

    private val mAdapter by lazy {
        RecentMemberAdapter()
    }

    /**
     * A missing argument gives "", which getScreenName turns into an empty screen name.
     */
    private val mListType by lazy {
        arguments?.getString(ARG_KEY_TYPE) ?: ""
    }

    /**
     * This is only valid after onCreateView has set _binding; reading it earlier throws.
     */
    private val mBinding get() = _binding!!
    private var _binding: FragmentSendMemberListBinding? = null

    // 加载状态：等于0-初始未加载，1-请求发起中，2-请求结束
    private var mLoadStatus = 0

    private fun getData(isRefresh: Boolean) {
        // The status is set before the request is made; emitLoadStatus moves it to 2 when
        // loadFinishedFlow emits.
        mLoadStatus = 1
        if (isRefresh) {
            mViewModel.refresh()
        } else {
            mViewModel.loadNextPage()
        }
    }

    private fun initView() {
        initViewModel()
        initRecyclerView()
    }

    private fun initData() {
        getData(true)
    }

    private fun initRecyclerView() {
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.adapter = mAdapter
        // The row's member id, avatar and nickname are posted as an EventSendMemberSelected event.
        mAdapter.setOnItemClickListener { bean, _ ->
            EventBusHelper.post(
                EventSendMemberSelected(
                    bean.memberId,
                    bean.avatarUrl,
                    bean.nickname
                )
            )
            activity?.finish()  // 既然点击了，就需要关闭页面了
        }
        // The first lambda handles pull-to-refresh by reloading from the start; the second handles
        // load-more by fetching the next page.
        mBinding.refreshLayout.setOnRefreshAndLoadMoreListener({
            getData(true)
        }, {
            getData(false)
        })
    }

    private fun initViewModel() {
        // Both collectors run as child coroutines, so the two flows are collected at the same
        // time. launchWhenCreated suspends them while the lifecycle is below CREATED.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.uiState.collect {
                    emitUiState(it)
                }
            }
            launch {
                mViewModel.loadFinishedFlow.collect {
                    emitLoadStatus(it)
                }
            }
        }
    }


    private fun emitUiState(state: UiState) {
        when (state) {
            is UiState.Success -> {
                mBinding.refreshLayout.stopRefreshAndLoadMore()
                mAdapter.submitList(state.list)
                mBinding.emptyView.isVisible = state.list.isEmpty()
                mBinding.recyclerView.refreshExpose()
            }
            is UiState.Loading -> {
                mBinding.layoutLoading.show()
            }
            is UiState.Error -> {
                mBinding.refreshLayout.stopRefreshAndLoadMore()
                mBinding.layoutLoading.hide()
            }
            else -> {}
        }
    }

    /**
     * The success flag is ignored. Any finished request sets the status to 2 and hides both
     * indicators.
     */
    private fun emitLoadStatus(success: Boolean) {
        mLoadStatus = 2
        mBinding.refreshLayout.stopRefreshAndLoadMore()
        mBinding.layoutLoading.hide()
    }

    override fun getScreenName(): String {
        return when(mListType) {
            ARG_KEY_FOLLOW -> "我关注的人"
            ARG_KEY_FANS -> "关注我的人"
            ARG_KEY_FRIEND -> "好友列表"
            else -> ""
        }
    }

    fun loadData() {
        // This refreshes only when a request has finished and the adapter holds no rows. At status
        // 0 or 1, or when rows exist, it does nothing.
        if (mLoadStatus > 1 && mAdapter.itemCount <= 0) {
            getData(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The guard keeps one binding per fragment instance. A later onCreateView reuses the same
        // root and skips initialising and requesting again.
        if (_binding == null) {
            _binding = FragmentSendMemberListBinding.inflate(inflater, container, false)
            // The value is -1 only when there are no arguments; a Bundle that lacks the key
            // returns 0.
            val type = arguments?.getInt("fragment_type") ?: -1
            mBinding.root.setTag(type)

            initView()
            initData()
        }
        return _binding?.root
    }


}
