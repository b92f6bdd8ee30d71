/*
 * Shows one conversation as a paged message list, with an optional VIP hint bar at the top and a
 * reward banner at the bottom. On its first view creation the fragment inflates its binding and
 * wires the list in initView, then starts collectors in initData. Those collectors react to
 * incoming IM messages, paging load states, conversation changes, scroll requests, add-friend
 * prompts, friend effects, reward banner states and reward counts. The conversation collector
 * stores conversationInfo, which the IM message filters read. The scroll listener and the IM
 * handler both write mRecyclerViewScrollingUp, and the load-state collector reads it to decide
 * whether to refresh.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding4.AbstractListPanelBinding
import app.binding4.TextViewBinding
import app.chat.ui.ConversationAdapter
import app.chat.ui.RewardAdapter
import app.conversation2.ConversationActions
import app.i18n.ResourceHelper
import app.message.bean.ConversationInfoBean
import app.message2.ListState
import app.richtext.HtmlRenderer
import account2.AccountFacade
import com.cynovo.ixradex.data.relation.event.EvenAddFriendHandle
import com.obrovan.data.message.bean.ConversationMsgExt
import com.obrovan.data.message.bean.im.IMAddFriendRequest
import com.obrovan.data.message.bean.im.IMMessage
import com.obrovan.data.message.bean.im.IMRefreshMsgRewardStatus
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import eventbus.EventBusHelper
import friend.live.getDialogRoute
import app.popup.PopupManager
import effect.BeFriendEffectEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import message.detail.viewmodel.MessageListViewModel
import message.detail.viewmodel.MessageViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import res.DrawableRes
import res.FlipperAnim
import webview.config.LoggerFactory
import app.res.StringIds
import app.storage.AppContextHolder
import router.Router
import chat.ChatModule

@SensorsDataIgnoreTrackAppViewScreen
class MessageListFragment : Fragment() {
    /**
     * Inflated in the first onCreateView and kept for the life of the fragment, so later
     * onCreateView calls reuse it and skip initialisation; every other use goes through a
     * null-safe call.
     */
    private var binding: AbstractListPanelBinding? = null

    private val TAG = MessageListFragment::class.java.simpleName
    /**
     * Set by the conversation collector; until the first conversation arrives it is null, so the
     * id filters in initData compare against null.
     */
    private var conversationInfo: ConversationInfoBean? = null
    /**
     * Scoped to the parent fragment, so this fragment must be hosted inside another fragment and
     * shares that fragment's MessageViewModel instance.
     */
    private val messageViewModel by viewModels<MessageViewModel>(
        ownerProducer = { requireParentFragment() }
    )
    /**
     * Created through Koin with fullScreen as its constructor parameter, so the arguments must be
     * set before first access.
     */
    private val messageListViewModel: MessageListViewModel by viewModel {
        parametersOf(fullScreen)
    }

    /** 列表是否正在向上滑动 */
    private var mRecyclerViewScrollingUp: Boolean = false

    /**
     * May be assigned by the host before the view is created; initData falls back to the arguments
     * only when it is still null.
     */
    var conversationMsgExt: ConversationMsgExt? = null

    /**
     * The tag joins the activity class name and TAG, for example
     * "ChatActivity/MessageListFragment", or "null/MessageListFragment" when there is no activity
     * yet.
     */
    private val adapter: ConversationAdapter by lazy {
        ConversationAdapter("${activity?.javaClass?.simpleName}/" + TAG, this)
    }

    /**
     * True only when there are no arguments; with arguments present but no key, Bundle.getBoolean
     * yields false.
     */
    private val fullScreen: Boolean
        get() = this.arguments?.getBoolean("key_full_screen") ?: true

    private fun initData() {
        // A value assigned by the host takes priority over the "conversation_msg_ext" argument.
        if (conversationMsgExt == null) {
            conversationMsgExt = this.arguments?.getParcelable("conversation_msg_ext")
        }

        lifecycleScope.launch {
            // Both child collectors start on each resume and are cancelled on pause, so no IM
            // message is handled while the fragment is paused.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    LoggerFactory.logger().d(
                        TAG, "female_task -> initData :::: repeatOnLifecycle :: RESUMED"
                    )
                    // If chatRepository is null the safe call skips the collection and the block
                    // ends at once.
                    ChatModule.chatRepository?.getLatestMessage()?.collect { message ->
                        LoggerFactory.logger().v(TAG, "msg_list -> initData :::: observeIMMsg ::")
                        LoggerFactory.logger().d(
                            TAG, "female_task -> initData :::: repeatOnLifecycle :: observeIMMsg"
                        )
                        when (message) {

                            is IMMessage -> {
                                // For the open conversation it marks messages read and clears the
                                // scroll-up flag so the next finished refresh reloads. After 500
                                // ms it clears the conversation on the IO dispatcher.
                                if (message.conversationId == conversationInfo?.conversationId) {
                                    messageViewModel.markAsRead()
                                    mRecyclerViewScrollingUp = false
                                    delay(500)
                                    withContext(Dispatchers.IO) { ConversationActions.instance.clearConversationById(message.conversationId) }
                                }

                            }

                            is IMAddFriendRequest -> {
                                if (message.conversationId == conversationInfo?.conversationId) {
                                    // Null ids are passed as empty strings.
                                    messageListViewModel.getAddFriendInfo(message.targetId, message.conversationId ?: "")
                                    messageListViewModel.getMemberCardInfo(
                                        conversationInfo?.conversationId ?: "",
                                        conversationInfo?.targetId ?: ""
                                    )
                                }
                            }

                            is IMRefreshMsgRewardStatus -> {
                                // return@collect skips only this emission; the status is refreshed
                                // only for the current chat and when targetId equals the account
                                // token.
                                if (message.chatId != conversationInfo?.conversationId) return@collect
                                if (AccountFacade.token != message.targetId) return@collect

                                tryUpdateMsgRewardStatus()
                            }

                            else -> {}
                        }
                    }
                }
                //监听列表加载 刷新
                launch {
                    adapter.loadStateFlow.collect {
                        //监听列表加载 刷新
                        if (it.refresh is LoadState.NotLoading && adapter.itemCount > 0) {
                            LoggerFactory.logger().v(
                                TAG,
                                "msg_list -> initView :::: LoadStateListener :: refresh is LoadState.NotLoading, mRecyclerViewScrollingUp = $mRecyclerViewScrollingUp"
                            )
                            if (!mRecyclerViewScrollingUp) {
                                messageViewModel.refreshMessages()
                            }
                        }
                    }
                }
            }
        }
        // Unlike the block above, these coroutines suspend while the fragment is not resumed
        // instead of being cancelled and restarted.
        lifecycleScope.launchWhenResumed {
            //会话消息列表
            launch {
                LoggerFactory.logger().d(
                    TAG, "female_task -> initData :::: launchWhenResumed ::"
                )
                // Each emitted conversation updates the shared state, the adapter ids, the VIP
                // bar, the chat float and the reward status, then starts collecting its paged
                // messages.
                messageViewModel.getConversationFlowState().collect { conversation ->

                    LoggerFactory.logger().d(
                        TAG, "female_task -> initData :::: launchWhenResumed :: conversation"
                    )
                    //聊天会话
                    conversationInfo = conversation
                    adapter.targetId = conversation.targetId
                    adapter.conversationMsg = conversationMsgExt

                    //不是直播间来源时通知会话切换
                    if (conversationMsgExt?.source != "live_room") {
                        // Conversations opened from the "live_room" source skip the add-friend
                        // lookup.
                        messageListViewModel.getAddFriendInfo(
                            conversation.targetId, conversationInfo?.conversationId ?: ""
                        )
                    }

                    bindView(conversation)

                    //绑定目标id
                    messageListViewModel.loadChatFloat(conversation.targetId)


                    tryUpdateMsgRewardStatus()

                    //消息列表
                    launch {
                        // Every message in each page is stamped with the current conversation type
                        // before the page reaches the adapter.
                        messageViewModel.getConversationsFlow().collect { pagerData ->
                            adapter.submitData(lifecycle, pagerData.map { message ->
                                message.conversationType = conversationInfo?.conversationType
                                return@map message
                            })
                        }
                    }
                }
            }
            //监听列表跟随状态
            launch {
                // Follow changes are only logged here.
                messageViewModel.getFollowFlow().collect { isFollowed ->
                    LoggerFactory.logger().v(TAG, "msg_list -> initData :::: sendMessage ::")
                }
            }

            //滚动到最新一条消息
            launch {
                // isDelay true adds a 500 ms wait in messageScrollToNewest before scrolling.
                messageViewModel.getScrollToNewestFlow().collect { isDelay ->
                    LoggerFactory.logger().e(TAG, "msg_list -> initData :::: scrollToNewest :: isDelay = $isDelay")
                    messageScrollToNewest(isDelay)
                }
            }

            //流量好友互加
            launch {
                // Null values are ignored. For the rest, an event is posted first, then the router
                // is asked for the dialog behind the data's route, and it is shown only if it is a
                // DialogFragment.
                messageListViewModel.chatFloat.collect { mAddFriendData ->
                    if (mAddFriendData == null) return@collect
                    LoggerFactory.logger().d(TAG, "initData :: mAddFriendData = $mAddFriendData")
                    EventBusHelper.post(
                        EvenAddFriendHandle(
                            mAddFriendData.type ?: "", mAddFriendData.targetId
                        )
                    )
                    //弹窗
                    val providerPath = mAddFriendData.getDialogRoute()
                    val dialog = Router.provideTo(providerPath, "add_friend_data" to mAddFriendData)
                    (dialog as? DialogFragment)?.show(childFragmentManager, "AddFriendConfirmDialogFragment")
                }
            }

            //成为好友效果
            launch {
                messageListViewModel.friendEffect.collect { data ->
                    EventBusHelper.post(BeFriendEffectEvent(data, "conversation"))
                }
            }

            //奖励banner状态
            launch {
                // Empty hides the banner and removes the list's top padding. Loaded falls through
                // to rebuild the banner. Any other state is ignored.
                messageListViewModel.rewardListState.collect { state ->
                    when (state) {
                        is ListState.Empty -> {
                            binding?.bottomLayout?.visibility = View.GONE
                            resetMessageListTopPadding(0)
                            return@collect
                        }

                        is ListState.Loaded -> {

                        }

                        else -> return@collect
                    }
                    binding?.bottomLayout?.visibility = View.VISIBLE

                    val context = AppContextHolder.context
                    val flipper = binding?.flipper

                    // Clears the previous flipper content and animations so repeated Loaded states
                    // do not stack views or restart old animations.
                    flipper?.run {
                        stopFlipping()
                        removeAllViews()
                        inAnimation = null
                        outAnimation = null
                    }

                    // Selected state shows the full reward list in disableRecyclerView and hides
                    // the flipper frame.
                    if (state.selected) {

                        binding?.disableRecyclerView?.visibility = View.VISIBLE
                        binding?.frameLayout?.visibility = View.GONE

                        // Reuses the RewardAdapter already attached, or creates and attaches one
                        // on first use.
                        binding?.disableRecyclerView?.run {
                            val adapter1 = adapter
                            adapter1?.run {
                                (adapter as RewardAdapter).submitList(state.list)
                            } ?: RewardAdapter().let {
                                adapter = it
                                it?.submitList(state.list)
                            }
                        }
                        // Posting waits for bottomLayout to be laid out, so the padding uses its
                        // real height rather than a stale or zero one.
                        binding?.bottomLayout?.post {
                            resetMessageListTopPadding(binding?.bottomLayout?.height ?: 0)
                        }
                        resetRewardIcon(state.selected)
                        return@collect
                    }

                    binding?.disableRecyclerView?.visibility = View.GONE
                    binding?.frameLayout?.visibility = View.VISIBLE

                    val inflater = LayoutInflater.from(this@MessageListFragment.context)
                    // Adds one text row per label, each rendered from HTML.
                    state.labels?.forEachIndexed { _, label ->
                        flipper?.addView(
                            TextViewBinding.inflate(
                                inflater,
                                flipper,
                                false
                            ).apply {
                                textSecond.text = HtmlRenderer.parseHtml(label, context)
                            }.root
                        )
                    }

                    // 等待bottomLayout布局完成后再调整padding
                    binding?.bottomLayout?.post {
                        resetMessageListTopPadding(binding?.bottomLayout?.height ?: 0)
                    }
                    resetRewardIcon(state.selected)
                    //翻转效果

                    delay(1000)
                    // After one second, flipping starts only for two or more labels. With three
                    // labels, child 1 is shown first and the flipper then cycles with the in and
                    // out animations.
                    if (state.labels?.size ?: 0 > 1) {
                        flipper?.run {
                            displayedChild = 1
                            setInAnimation(context, FlipperAnim.IN)
                            setOutAnimation(context, FlipperAnim.OUT)
                            startFlipping()
                        }

                    }
                }
            }

            //特效
            launch {
                messageListViewModel.rewardStatus.collect {
                    // Applies only to the open target when the presenter is the current account,
                    // passing a one-entry map of type to count, with a null type mapped to "".
                    if (it.targetId == messageViewModel.getTargetId() && AccountFacade.token == it.presenterId) {
                        messageListViewModel.refreshChatFloatWindowCount(it.targetId ?: "", mapOf((it.type ?: "") to it.count), it.circles)
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        val binding = binding ?: return
        // With reverseLayout and stackFromEnd, position 0 sits at the bottom edge, which is why
        // scrolling to the newest message targets position 0.
        val manager = LinearLayoutManager(requireContext())
        manager.run {
            stackFromEnd = true
            reverseLayout = true
        }
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = adapter

        // Returning false reports touches to the view model without consuming them, so scrolling
        // still works.
        binding.recyclerView.setOnTouchListener { _, _ ->
            messageViewModel.onMessageListTouched()
            false
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any scroll state change, including the start of a drag, dismisses the popup.
                PopupManager.popup?.dismiss()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) { //向下滚动
                    messageListViewModel.replicateRewardExpandStatus()
                }
                //是否向上滑动
                mRecyclerViewScrollingUp = dy < 0
            }
        })
        binding.disableRecyclerView.setOnTouchListener { _, _ ->
            messageViewModel.onMessageListTouched()
            false
        }

        binding.iconImage.setOnClickListener {
            messageListViewModel.toggleRewardExpandStatus()
        }
    }

    private fun bindView(item: ConversationInfoBean) {
        binding?.apply {
            // The top bar shows only for VIP customer-service conversations and is hidden
            // otherwise.
            if (item.isVipCustomerServiceConversation) {
                topLayout.visibility = View.VISIBLE
                titleText.text = ResourceHelper.getString(this@MessageListFragment, StringIds.VIP_HINT)
                titleText.isSelected = true
            } else {
                topLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 滚动到最底部
     */
    suspend fun messageScrollToNewest(isDelay: Boolean = false) {
        // Called from the scroll-to-newest collector; the optional delay lets pending list updates
        // settle first.
        LoggerFactory.logger().v(TAG, "msg_list -> messageScrollToNewest :: isDelay = $isDelay")
        if (isDelay) { //延时一会
            delay(500)
        }
        binding?.recyclerView?.apply {
            // During a layout pass the request is dropped, not retried.
            if (!isComputingLayout) {
                (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
            }
        }
    }

    /**设置消息列表的paddingTop*/
    private fun resetMessageListTopPadding(top: Int) {
        // Keeps a list that was at the top pinned there after the padding changes. For example, an
        // offset of 0 with new padding of 120 px that leaves the list 120 px down is scrolled back
        // by −120 on the next frame.
        binding?.recyclerView?.let { view ->
            // 获取当前vertical偏移
            val offset = view.computeVerticalScrollOffset()
            // 设置padding
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)

            view.post {
                // The posted check skips the correction once the fragment has dropped below
                // STARTED.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    return@post
                }

                binding?.recyclerView?.let { recyclerView->
                    val newOffset = recyclerView.computeVerticalScrollOffset()
                    if (offset <= 0 && newOffset > 0 && !recyclerView.isComputingLayout) {
                        // Stay at the top if the list was at the top before the padding change.
                        recyclerView.scrollBy(0, -newOffset)
                    }
                }
            }
        }
    }

    /**重置icon*/
    private fun resetRewardIcon(isSelected: Boolean) {
        binding?.apply {
            // The icon mirrors the selected state of the reward banner.
            iconImage.setImageResource(if (isSelected) DrawableRes.REWARD_ON else DrawableRes.REWARD_OFF)
        }
    }

    private fun tryUpdateMsgRewardStatus() {
        // Before the first conversation arrives, both ids are passed as null.
        messageListViewModel.refreshRewardStatus(conversationInfo?.conversationId, conversationInfo?.targetId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, MessageListFragment::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = binding
        // Inflation, initView, initData and popup creation run only once per fragment instance;
        // later calls return the same root view.
        if (null == binding) {
            this.binding = AbstractListPanelBinding.inflate(inflater, container, false)
            initView()
            initData()
            PopupManager.createPopup()
        }
        return this.binding?.root
    }

    override fun onDestroy() {
        // The flipper is stopped before teardown, and destroyPopup pairs with createPopup in
        // onCreateView.
        binding?.flipper?.stopFlipping()
        super.onDestroy()
        PopupManager.destroyPopup()
    }
}
