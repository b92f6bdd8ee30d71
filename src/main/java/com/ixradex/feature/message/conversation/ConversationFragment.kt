/*
 * Shows the conversation list as a paged RecyclerView fed by ConversationViewModel, with
 * pull-to-refresh that starts a message sync, a banner strip driven by
 * ConversationBannerViewModel, and a tip asking to enable notifications. onCreateView builds the
 * binding once and runs initView before initData, so the adapter and listeners exist before any
 * collector starts. The collectors launched in initData share the flags firstLoad and
 * isScrollNewest. When a send result arrives while the list is at its top, isScrollNewest is set,
 * and the next finished paging refresh scrolls back to item 0. Every resume syncs messages and
 * member online status, every pause cancels the view model's sync, and EventBus delivery runs from
 * onCreate to onDestroy.
 */
package com.ixradex.feature.message.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.data.message.bean.ConversationMsgExt
import com.obrovan.data.message.bean.request.SyncMsgRequest
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.conversation2.ConversationActions
import app.conversation.ConversationAdapter
import message.confession.ConfessionBannerState
import app.chat.ConversationLogger
import base.EmptyState
import base.ProfileModule
import chat.ChatModule
import app.conversation.binding.ConversationFragmentBinding
import event.ResetUnreadCountEvent
import eventbus.EventBusHelper
import utils.isActive
import conversation.ui.ConversationState
import app.notify.NotificationHelper
import router.Router
import tasks.TaskRunner.runDelayed
import viewclick.setClickListener
import conversation.ConversationBannerViewModel
import conversation.ConversationViewModel

class ConversationFragment : Fragment(), AlsScreen {

    /**
     * Used as the log tag and as the suffix of the adapter's source label.
     */
    private val TAG = ConversationFragment::class.java.simpleName

    private val viewModel: ConversationViewModel by viewModel()
    /**
     * Koin creates this lazily on first access. That first access is the setDatasource call at the
     * end of initView, after detailHalfScreenStyle has been read from the arguments, so the
     * factory receives the final value.
     */
    private val bannerViewModel: ConversationBannerViewModel by viewModel {
        parametersOf(detailHalfScreenStyle)
    }

    /**
     * Builds a label such as "SomeActivity/ConversationFragment". It is first read in initView,
     * while the fragment is attached, so activity is normally non-null at that point.
     */
    private val adapter: ConversationAdapter by lazy {
        ConversationAdapter(activity?.javaClass?.simpleName + "/" + TAG)
    }
    /**
     * May be set through setDetailHalfScreenStyle before the view exists. initView reads the
     * argument only while this is still false, so a true set earlier wins.
     */
    private var detailHalfScreenStyle: Boolean = false
    /**
     * Stays true until the first refresh that ends in NotLoading. It gates the empty-view update
     * and the first member status sync.
     */
    private var firstLoad: Boolean = true
    /**
     * As with detailHalfScreenStyle, the argument is read only when setConversationMsgExt has not
     * already supplied a value.
     */
    private var conversationMsgExt: ConversationMsgExt? = null

    /**
     * Set by the repository state collector and consumed and cleared by the load-state collector.
     */
    private var isScrollNewest: Boolean = false

    /**
     * Never cleared when the view is destroyed. A re-created view therefore reuses the same root,
     * and initView and initData do not run a second time.
     */
    private var binding: ConversationFragmentBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.register(this, ConversationFragment::class.java)
        // Registered for the whole fragment lifetime to match the unregister in onDestroy, so
        // events also arrive while the view is hidden.
        EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (binding == null) {
            binding = ConversationFragmentBinding.inflate(inflater, container, false)
            initView()
            initData()
        }
        // The root is tagged on every call with the "fragment_type" argument, or 0 when the
        // argument is missing.
        binding?.root?.tag = arguments?.getInt("fragment_type") ?: 0
        return binding?.root
    }

    private fun addTopFloatErrorFragment() {
    }

    private fun initData() {
        // Starts loading conversations. The results come back through conversationStateFlow, which
        // is collected below.
        viewModel.getConversation()

        // 拉取 banner
        pullChatBanner()

        // lifecycleScope is bound to the fragment, not the view, so these five parallel collectors
        // keep running until the fragment is destroyed.
        lifecycleScope.launch {
            launch {
                viewModel.conversationStateFlow.collect {
                    if (it is ConversationState.Success) {
                        // Closes the refresh indicator whenever a Success state arrives, including
                        // refreshes started by the pull listener.
                        binding?.refreshLayout?.finishRefresh()

                        adapter.submitData(lifecycle, it.data)
                    }
                }
            }
            launch {
                // Only emissions whose refresh state is NotLoading are acted on. Loading and Error
                // states are ignored.
                adapter.loadStateFlow.collect { loadState ->
                    if (loadState.refresh is LoadState.NotLoading) {
                        // 第一次加载消息列表,获取会话内所有人的在线状态
                        if (firstLoad) {
                            // The empty view is decided only on the first completed load. Later
                            // loads that become empty, or stop being empty, do not update it.
                            binding?.emptyView?.isVisible = adapter.itemCount == 0
                            // Member ids come from the adapter snapshot, so this must run after
                            // items are loaded. Before the first load the id list would be empty.
                            syncMemberStatus()
                            firstLoad = false
                        }

                        if (isScrollNewest) {
                            // 延迟滚动到列表顶部
                            binding?.messageList?.let { recyclerView ->
                                recyclerView.postDelayed({
                                    // The 500 ms delay gives the new page time to lay out.
                                    // scrollToTop checks isActive because the fragment may be gone
                                    // by then.
                                    scrollToTop(this@ConversationFragment, recyclerView)
                                }, 500)
                            }
                            // The flag is cleared at once, before the delayed scroll runs, so one
                            // send result triggers at most one scroll.
                            isScrollNewest = false
                        }
                    }
                }
            }
            launch {
                // If chatRepository() returns null, this coroutine ends without collecting
                // anything.
                ChatModule.chatRepository()?.observeState()?.collect {
                    if (it?.canScroll == true) {
                        // canScrollVertically(-1) is true when the list can still move toward its
                        // first item. A false result means the user is already at the top. Only
                        // then is the flag set, so a user who has scrolled down (result true) is
                        // not pulled back.
                        val canScrollDown = binding?.messageList?.canScrollVertically(-1) ?: false
                        ConversationLogger.logger.logInfo(TAG, "observerSendMessageResult :: canScrollDown = $canScrollDown")
                        if (!canScrollDown) {
                            isScrollNewest = true
                        }
                    }
                }
            }
            launch {
                // ShowState reveals the banner container, while UnInitState and HideState both
                // hide it.
                bannerViewModel.getBannerStateFlow().collect {
                    when(it) {
                        is ConfessionBannerState.ShowState -> {
                            ConversationLogger.logger.logError(
                                TAG,
                                "confessionBanner Show :: "
                            )
                            binding?.bannerContainer?.isVisible = true
                        }
                        is ConfessionBannerState.UnInitState -> {
                            ConversationLogger.logger.logError(
                                TAG,
                                "confessionBanner UnInit :: "
                            )
                            binding?.bannerContainer?.isGone = true
                        }
                        is ConfessionBannerState.HideState -> {
                            ConversationLogger.logger.logError(
                                TAG,
                                "confessionBanner Hide :: "
                            )
                            binding?.bannerContainer?.isGone = true
                        }
                    }
                }
            }
            launch {
                // Each emission advances the container to its next banner. The current banner
                // count is only logged.
                bannerViewModel.getVisibleFlow().collect {
                    val banners = bannerViewModel.getBanners()
                    ConversationLogger.logger.logError(
                        TAG,
                        "startConsumeBanner startConsumeBanner :: ${banners.size}"
                    )
                    binding?.bannerContainer?.showNextBanner()
                }
            }
        }

        // Added inside initData, which runs once per binding, so only one such observer is
        // registered.
        lifecycle.addObserver(object: DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                lifecycleScope.launch {
                    // syncSayHelloGroupEnterInfo runs only from syncEnd, after the message sync
                    // has finished.
                    ChatModule.chatRepository()?.syncMessage(SyncMsgRequest(syncEnd = {
                        // 同步结束
                        ConversationLogger.logger.logVerbose(
                            TAG,
                            "sayhello_group -> initData :::: onResume :: syncEnd"
                        )
                        syncSayHelloGroupEnterInfo()
                    }))
                }
                // Runs right away without waiting for the sync, using whatever the adapter
                // currently holds.
                syncMemberStatus()
            }

            override fun onPause(owner: LifecycleOwner) {
                viewModel.cancelSync()
            }
        })
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Forwards view creation to the analytics tracking helper.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initView() {
        if (!detailHalfScreenStyle) {
            detailHalfScreenStyle = arguments?.getBoolean("detail_half_screen_style") ?: false
        }
        if (conversationMsgExt == null) {
            conversationMsgExt = arguments?.getParcelable<ConversationMsgExt>("conversation_msg_ext")
        }
        // Any source other than "live_room", including null, reaches this call.
        if (conversationMsgExt?.source != "live_room") {
            addTopFloatErrorFragment()
        }
        binding?.let {
            setNotificationTip(it)
            it.messageList.run {
                layoutManager = LinearLayoutManager(requireContext())
                // needRefresh and msgExt are copied into the adapter once, at view creation. Later
                // setter calls do not reach the adapter.
                adapter = this@ConversationFragment.adapter.apply {
                    needRefresh = detailHalfScreenStyle
                    msgExt = conversationMsgExt
                }
            }
            // The member status sync uses the current snapshot. The indicator is closed after
            // runDelayed once the sync ends, or earlier if a Success state arrives first.
            it.refreshLayout.setOnRefreshListener {
                syncMemberStatus()
                ChatModule.chatRepository()?.syncMessage(SyncMsgRequest(syncEnd = {
                    // 同步结束
                    ConversationLogger.logger.logVerbose(
                        TAG,
                        "sayhello_group -> initView :::: setOnRefreshListener :: syncEnd"
                    )
                    runDelayed { binding?.refreshLayout?.finishRefresh() }
                    syncSayHelloGroupEnterInfo()
                }))
            }
            // Load-more is disabled because paging is handled by the adapter itself.
            it.refreshLayout.setLoadMoreEnable(false)
            it.emptyView.setEmptyStyle(EmptyState.DEFAULT)

            // size is the number of banners left after removal. At 3 or fewer, more banners are
            // pulled; for example, 4 left minus one removed gives 3, which triggers a pull.
            it.bannerContainer.setOnRemoveItemListener { data, size ->
                bannerViewModel.removeBanner(data)

                ConversationLogger.logger.logError(
                    TAG,
                    "setOnRemoveItemListener remainSize :: $size"
                )
                if (size <= 3) {
                    pullChatBanner()
                }
            }

            // The container receives the list returned by getBanners at this moment.
            it.bannerContainer.setDatasource(bannerViewModel.getBanners())
        }
    }

    private fun pullChatBanner() {
        bannerViewModel.pullChatBanner()
    }

    private fun setNotificationTip(binding: ConversationFragmentBinding) {
        // The tip shows only while the default channel is disabled and the tip has never been
        // dismissed. Dismissing it stores the flag so it stays hidden from then on.
        if (!NotificationHelper.isDefaultChannelEnabled() && !ProfileModule.preference.hasShowNotifyTips()) {
            //显示关闭提示
            binding.rootLayout.isVisible = true

            binding.emptyIcon.setClickListener {
                //存储 已经显示过tips
                ProfileModule.preference.setShowNotifyTips(true)

                binding.rootLayout.isGone = true
            }

            //跳转到开启推送
            binding.retryButton.setClickListener {
                // context is nullable here, for example if the fragment has detached before the
                // click.
                NotificationHelper.openNotificationSettings(context)
            }
        } else {
            binding.rootLayout.isGone = true
        }
    }


    /**
     * 同步列表中会话成员的在线状态
     */
    private fun syncMemberStatus() {
        ConversationLogger.logger.logDebug(TAG, "syncMemberStatus :: ")
        // The paging snapshot holds nulls for placeholders. mapNotNull drops those and any null
        // memberId.
        val memberIds = adapter.snapshot().mapNotNull { it?.memberId }
        ConversationLogger.logger.logDebug(TAG, "syncMemberStatus :: memberIds = $memberIds")
        viewModel.syncMemberStatus(memberIds)
    }

    /**
     * 拉取打招呼群的入群信息并更新列表
     */
    private fun syncSayHelloGroupEnterInfo() {
        // A null response ends the coroutine with no changes to the list.
        lifecycleScope.launch(Dispatchers.IO) {
            val response = viewModel.checkAndGetSayHelloGroupEnterInfo()
            if (response == null) return@launch
            ConversationLogger.logger.logVerbose(
                TAG,
                "sayhello_group -> syncSayHelloGroupEnterInfo :::: response :: preview = ${response.preview}"
            )

            //更新adapter数据
            adapter.snapshot().forEachIndexed { position, item ->
                item?.takeIf { it.isSayHello }?.let { conversationBean ->
                    ConversationLogger.logger.logVerbose(
                        TAG,
                        "sayhello_group -> syncSayHelloGroupEnterInfo :: is say hello"
                    )
                    //更新数据
                    conversationBean.memberName = response.title.orEmpty()
                    // Items are changed in place, and notifyItemChanged below makes the adapter
                    // rebind them.
                    conversationBean.lastMessage = response.preview.orEmpty()
                    conversationBean.sayHelloAvatars = response.avatarUrls
                    conversationBean.jumpSlidingCard = response.jumpSlidingCard

                    //刷新adapter
                    withContext(Dispatchers.Main) {
                        // RecyclerView notifications must run on the main thread. One notify is
                        // sent per say-hello item, at its snapshot index.
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * 重置会话未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveResetUnreadCountEvent(event: ResetUnreadCountEvent) {
        // The clearing itself runs through ConversationActions on the IO dispatcher.
        ConversationLogger.logger.logError(TAG, "gold_beans -> receiveResetUnreadCountEvent :: conversationId = ${event.conversationId}")

        //更新adapter数据
        lifecycleScope.launch(Dispatchers.IO) { ConversationActions.clearConversationById(event.conversationId) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBusHelper.unregister(this)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        // Reports the pause to the analytics helper.
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reports visibility hint changes to the analytics helper.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports hidden-state changes to the analytics helper.
        FragmentTrackHelper.trackOnHiddenChanged(this@ConversationFragment, hidden)
    }

    /**
     * Returns the value in use, whether it came from the setter or from the arguments.
     */
    fun getConversationMsgExt():ConversationMsgExt?{
        return conversationMsgExt
    }

    /**
     * Takes effect on the adapter only if called before initView runs.
     */
    fun setConversationMsgExt(msgExt: ConversationMsgExt?){
        conversationMsgExt = msgExt
    }

    fun getDetailHalfScreenStyle(): Boolean {
        return detailHalfScreenStyle
    }

    /**
     * Takes effect only before the first initView and before bannerViewModel is created.
     */
    fun setDetailHalfScreenStyle(style: Boolean) {
        detailHalfScreenStyle = style
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // Reports the resume to the analytics helper.
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun getScreenName(): String {
        // Screen name reported through AlsScreen.
        return "消息列表页"
    }

    /**
     * 滚动到列表第一项
     */
    private fun scrollToTop(fragment: ConversationFragment, recyclerView: RecyclerView) {
        // Guards the delayed call, since the fragment may have stopped during the 500 ms wait.
        if (!fragment.isActive()) {
            return
        }

        // The cast relies on the LinearLayoutManager set in initView.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // An offset of 0 places item 0 flush with the top edge.
        layoutManager.scrollToPositionWithOffset(0, 0)
    }
}
