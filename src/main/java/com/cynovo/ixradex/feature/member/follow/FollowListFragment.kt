/*
 * Shows one member relation list, chosen by the key_type argument, and keeps it in step with a
 * FollowViewModel. onCreateView builds the binding once. initView wires the views, and initData
 * starts three collectors: one for UI state, one for load-finished signals, and one for the latest
 * chat message, where an IMFollowRefresh triggers a refresh. Reloads also come from onResume and
 * from EvenRefreshFriendTab events, which force loadData and set mIsRefreshData so that the next
 * Success scrolls to the top. mCurrentFragment and isRecyclerViewScrolling limit the chat-driven
 * refresh to the current tab while the list is idle.
 */
package com.cynovo.ixradex.feature.member.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ChatManagerProvider
import chat.ChatModule
import com.cynovo.ixradex.data.relation.event.EvenRefreshFriendTab
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.im.IMFollowRefresh
import databinding.FragmentFollowListBinding
import app.event2.EvenChatFriendTab
import eventbus.EventBusHelper
import follow.request.FollowRequest
import followbean.MemberFollowUiState
import kotlinx.coroutines.launch
import logging.LogHelper
import app.member.list.MemberListAdapter
import app.member.list.setOnItemClick
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.swipe.action.RelationType
import viewmodel.FollowViewModel

/**
 * 关注、粉丝、好友列表页
 */
class FollowListFragment : Fragment(),AlsScreen {

    companion object {
        val TAG: String = FollowListFragment::class.java.simpleName

        const val ARG_KEY_TYPE = "key_type"
        // 关注列表
        const val ARG_KEY_FOLLOW = "follow_list"
        // 粉丝列表
        const val ARG_KEY_FANS = "fans_list"
        // 好友列表
        const val ARG_KEY_FRIEND = "friend_list"

        // 创建实例
        fun newInstance(followType: String): FollowListFragment {
            // A new fragment has no arguments, so a Bundle is attached before the type is stored.
            val fragment = FollowListFragment()
            if (fragment.arguments == null) {
                fragment.arguments = Bundle()
            }

            fragment.arguments?.apply {
                putString(ARG_KEY_TYPE, followType)
            }
            return fragment
        }
    }

    /**
     * onCreateView inflates only while this is null, so initView and initData run once per
     * fragment instance.
     */
    var binding: FragmentFollowListBinding? = null
    /**
     * Set by the scroll listener; while it is true, chat-triggered refreshes are skipped.
     */
    var isRecyclerViewScrolling = false
    /**
     * Becomes true only through onResume or a matching EvenRefreshFriendTab while chat is
     * available, and is required for a chat-triggered refresh.
     */
    var mCurrentFragment = false
    /**
     * Lets the first non-forced loadData call fetch data and makes later non-forced calls return
     * early.
     */
    private var loadData = false
    /**
     * When true, each Success state scrolls back to position 0; load more clears it so paging
     * keeps the scroll position.
     */
    var mIsRefreshData = false

    /**
     * Koin builds the view model from the request resolved from key_type and an empty second
     * parameter.
     */
    private val viewModel: FollowViewModel by viewModel {
        parametersOf(FollowRequest.fromKey(arguments?.getString(ARG_KEY_TYPE)), "")
    }

    private val adapter: MemberListAdapter by lazy { MemberListAdapter() }

    /**
     * The raw key_type string, or empty when it is absent; used for follow calls and the screen
     * name.
     */
    private val source: String
        get() = arguments?.getString(ARG_KEY_TYPE) ?: ""

    private fun initData() {
        // Skips the initial load when the view model already holds a Success state.
        if (viewModel.uiState.value !is MemberFollowUiState.Success) {
            loadData()
        }
        // Each collector runs in its own child coroutine, so one endless collect does not block
        // the others.
        lifecycleScope.launchWhenCreated {
                launch{
                    viewModel.uiState.collect {
                        when (it) {
                            is MemberFollowUiState.Success -> {
                                binding?.refreshLayout?.stopRefreshAndLoadMore()
                                adapter.submitList(it.list)
                                binding?.emptyView?.visibility =
                                    if (it.list.isEmpty()) View.VISIBLE else View.GONE
                                binding?.recyclerView?.refreshExpose()

                                //更新好友界面
                                EventBusHelper.post(EvenChatFriendTab(true))
                                // Example: onResume sets mIsRefreshData, the forced reload emits
                                // Success, and the list jumps to the top; after a load more the
                                // flag stays false and the position is kept.
                                if (mIsRefreshData) {
                                    binding?.recyclerView?.scrollToPosition(0)
                                }
                            }
                            is MemberFollowUiState.Loading -> {
                                binding?.loadingView?.show()
                            }
                            is MemberFollowUiState.Error ->{
                                binding?.refreshLayout?.stopRefreshAndLoadMore()
                                binding?.loadingView?.hide()
                            }
                        }
                    }
                }
            launch{
                viewModel.loadFinishedFlow.collect{
                    binding?.refreshLayout?.stopRefreshAndLoadMore()
                    binding?.loadingView?.hide()
                }
            }
            launch {
                    val repo = ChatModule.getMessageRepository()
                    repo?.getLatestMessage()?.collect { msg: AbsIMMsg? ->
                        if (msg is IMFollowRefresh) {
                            LogHelper.logger()
                                .logDebug(TAG, "IMFollowRefresh :: targetId = ${msg.targetId}")
                            // Refreshes only when the user is not scrolling, chat is available,
                            // and this tab was marked current.
                            if (!isRecyclerViewScrolling && !ChatManagerProvider.isUnavailable() && mCurrentFragment) {
                                getData(refresh = true)
                            }
                        }
                    }
            }
        }
    }

    private fun getData(refresh: Boolean) {
        if (refresh) {
            viewModel.refresh()
        } else {
            viewModel.loadNextPage()
        }
    }

    private fun initView() {
        binding?.run {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            recyclerView.setOnExposeListener(ExposeReporter)
            // Only items whose relation is FOLLOWED trigger a follow call with this list's source;
            // other relations do nothing.
            adapter.setOnItemClick { data, _ ->
                when (data.relation) {
                    RelationType.FOLLOWED -> {
                        viewModel.follow(data.memberId,source)
                    }
                    else -> {}
                }
            }
            // Pull-to-refresh reloads from the first page, while load more fetches the next page
            // and clears mIsRefreshData.
            refreshLayout.setOnRefreshAndLoadMoreListener({
                getData(true)
            }, {
                getData(false)
                mIsRefreshData = false
            })

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // RecyclerView states 1 (dragging) and 2 (settling) count as scrolling; 0
                    // (idle) clears the flag.
                    isRecyclerViewScrolling =
                        (newState != 0 && (newState == 1 || newState == 2))
                }
            })
        }
    }

    fun loadData(forceReload: Boolean = false) {
        lifecycleScope.launchWhenCreated {
            // Example: a first default call loads and sets loadData, a second default call returns
            // at once, and forceReload = true reloads every time.
            if (loadData && !forceReload) return@launchWhenCreated  //已加载过数据

            getData(true)
            loadData = true
        }
    }

    /**
     * A missing or unknown type gives an empty screen name.
     */
    override fun getScreenName(): String {
        return when (source) {
            ARG_KEY_FOLLOW -> "我关注的人"
            ARG_KEY_FRIEND -> "好友列表"
            ARG_KEY_FANS -> "关注我的人"
            else -> ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = FragmentFollowListBinding.inflate(inflater,container,false)
            // getInt yields 0 when a present bundle lacks fragment_type; -1 is used only when
            // arguments is null.
            binding?.root?.tag = arguments?.getInt("fragment_type") ?: -1
            initView()
            initData()
        }
        // Registration happens on every onCreateView, while unregistration happens in onDestroy.
        EventBusHelper.register(this)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateConversationTabEvent(event: EvenRefreshFriendTab) {
        // When chat is unavailable, the event only clears mCurrentFragment.
        if(!ChatManagerProvider.isUnavailable()) {
            val friendType = event.friendType
            // Only the tab whose key_type equals friendType reloads and becomes current; every
            // other instance marks itself as not current.
            if (friendType == arguments?.getString(ARG_KEY_TYPE)) {
                loadData(forceReload = true)
                mIsRefreshData = true
                mCurrentFragment = true
                return
            } else {
                mCurrentFragment = false
                return
            }
        }
        mCurrentFragment =false
    }

    override fun onResume() {
        super.onResume()
        // Each resume with chat available forces a reload, requests a scroll to the top and marks
        // this tab as current.
        if(!ChatManagerProvider.isUnavailable()) {
            loadData(forceReload = true)
            mIsRefreshData = true
            mCurrentFragment = true
        }
    }

}
