/*
 * Shows a live room's chat feed in a RecyclerView, driven by flows from a chat view model and by
 * EventBus events. The chat view model is resolved lazily in a Koin scope linked to the scopes of
 * parent fragments, while LiveRoomViewModel is looked up in the view model stores of parent
 * fragments. onCreateView inflates the binding, starts the flow collectors, builds the adapter and
 * installs a scroll listener that tracks whether the list sits at its bottom. Each incoming batch
 * is inserted into msgs, trimmed once over the limit and followed by a matching adapter
 * notification, then the list either scrolls to its last row or shows the new-message bar. The
 * EventBus registration made while the view is created is dropped in onDestroy.
 */
package com.obrovan.core.liveroom.ui.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.ChatMsgViewModel
import chatevent.ClickSignEvent
import app.event.EventSingleTeamPeach
import app.ui.ItemFadeAnimator
import app.ui.TextCallback
import com.obrovan.core.liveroom.event.EventOpenMemberDialog
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.EnterRoomChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.TextBtnChatRoomMsg
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.bean.EventChatMsgMargin
import com.obrovan.core.liveroom.ui.chat.bean.EventClickFollow
import com.obrovan.core.liveroom.ui.chat.bean.EventSoftKey
import com.obrovan.core.liveroom.ui.chat.event.EventOpenH5Url
import app.chatroom.adapter.ChatMsgAdapter
import com.obrovan.core.liveroom.ui.membercard.LiveMemberCardDialog
import app.ui.binding.ChatFloatBinding
import enterstate.SelfEnterState
import friend.remote.FriendApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utils.LifecycleUtils
import liveres.R
import livebase.LiveBaseLog
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import app.logging2.LoggerFacade
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.i18n.ResourceHelper
import router.Router
import chat.ChatManagerProvider
import app.text.StringUtils
import toast.ToastHelper
import com.ixradex.feature.live.room.FragmentOwnerProducer
import app.fragment.getScopeTag
import app.fragment.getSharedSet
import app.fragment.sharedLogTag
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.logger.Level
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import java.util.ArrayList

@OptIn(KoinInternalApi::class)
class ChatMsgFragment : Fragment(){
    private val TAG = ChatMsgFragment::class.java.simpleName
    /**
     * Rows of the feed; every insert, trim and removal below mutates this list and then notifies
     * dynamicMsgAdapter with positions taken from it, so the two must stay in step.
     */
    var msgs = ArrayList<AbsChatRoomMsg>()

    /**
     * Upper bound checked after each insert; going over it makes trimMsgs drop up to maxCount / 2
     * rows (400 here).
     */
    private val maxCount = 800 // 最大的聊天显示条数

    /**
     * Inflated only while null, so a later onCreateView reuses the existing binding instead of
     * inflating again.
     */
    private var _binding: ChatFloatBinding? = null
    val binding: ChatFloatBinding?
        get() = _binding
    /**
     * Held as the generic adapter type and cast to ChatMsgAdapter wherever message colours are
     * applied.
     */
    private var dynamicMsgAdapter: RecyclerView.Adapter<*>? = null

    /**
     * These are compared against the result of addMsgWithFold. Any other result is treated as the
     * negated position of an inserted row.
     */
    private val FOLLOW = 0 //跟帖
    /**
     * Because 0 and 1 are taken by these codes, the else branch in addChatMsgFold reads any other
     * value as a row position: a result of -5 means a row was inserted at position 5.
     */
    private val REFRESH = 1 // 刷新

    // 按 fragment 的父级链接 scope 后解析 vm
    val viewModel: ChatMsgViewModel by run {
        // The run block executes while the fragment is constructed, so the first debug log and
        // ownerProducer are created eagerly; only the lazy block below waits for the first access
        // to viewModel.
        val ownerProducer = FragmentOwnerProducer(this)
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message = getScopeTag() + ", scopeViewModel:: qualifier:null,ownerProducer:" + ownerProducer +
                    ",extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = getScopeTag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer +
                        ",extrasProducer:null,parameters:null"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            // The view model store comes from the owner given by FragmentOwnerProducer, while the
            // Koin scope used for resolution is built separately by the parent walk below.
            val viewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
            val extras = fragment.defaultViewModelCreationExtras
            val linkLogger = fragment.getKoin().logger
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.log(Level.DEBUG, getScopeTag() + ", getScopeLinkParent::")
            }
            // Starts from this fragment's own scope and walks up the parent chain; parents that
            // expose neither an Android nor a Koin scope, or only the root scope, are skipped.
            var currentScope = fragment.getKoinScope()
            var parentFragment = fragment.parentFragment
            while (parentFragment != null) {
                val scope = when (parentFragment) {
                    is AndroidScopeComponent -> parentFragment.scope
                    is KoinScopeComponent -> parentFragment.scope
                    else -> null
                }
                if (scope != null && !scope.isRoot) {
                    // While the current scope is still the root, the first non-root parent scope
                    // simply replaces it instead of being linked.
                    if (currentScope.isRoot) {
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = getScopeTag() +
                                    ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" + scope
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        currentScope = scope
                    } else {
                        // 已链接过的 scope 不再重复链接
                        var alreadyLinked = false
                        try {
                            // Koin keeps linked scopes in a private field, so it is read through
                            // reflection to avoid linking the same parent scope twice when the
                            // lazy block runs for another fragment on the same chain.
                            val field = Scope::class.java.getDeclaredField("linkedScopes")
                            field.isAccessible = true
                            val linkedScopes = field.get(currentScope) as ArrayList<*>
                            val contains = linkedScopes.contains(scope)
                            if (LiveBaseModule.config.debug) {
                                val logger = currentScope.logger
                                val message = getScopeTag() + ", containsScope :: currentScope:" + currentScope +
                                        ",linkScope:" + scope + ", isContains=" + contains
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.log(Level.DEBUG, message)
                                }
                            }
                            alreadyLinked = contains
                        } catch (e: Exception) {
                            val logger = currentScope.logger
                            val message = getScopeTag() + ", containsScope :: error, e=" + e
                            if (logger.isAt(Level.ERROR)) {
                                logger.log(Level.ERROR, message)
                            }
                        }
                        if (!alreadyLinked) {
                            currentScope.linkTo(scope)
                            if (LiveBaseModule.config.debug) {
                                val logger = fragment.getKoin().logger
                                val message = getScopeTag() +
                                        ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" + currentScope +
                                        ", lastScope=" + scope
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.log(Level.DEBUG, message)
                                }
                            }
                        }
                    }
                }
                // The walk goes on after a link, so every non-root scope up the chain ends up
                // linked to currentScope, nearest parent first.
                parentFragment = parentFragment.parentFragment
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = getScopeTag() + ", getScopeLinkParent:: currentFragment=" + fragment +
                        ",scope=" + currentScope
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            // Resolves with no qualifier and no parameters, so the definition is looked up in
            // currentScope and the scopes linked to it.
            resolveViewModel(ChatMsgViewModel::class, viewModelStore, null, extras, null, currentScope, null) as ChatMsgViewModel
        }
    }

    /**
     * Touches viewModel, so calling this before the fragment has a parent chain resolves the view
     * model against whatever parents exist at that moment.
     */
    fun setChatMsgModel(chatMsgModel: ChatMsgModel) {
        viewModel.setChatMsgModel(chatMsgModel)
    }

    // 从父级 fragment 中查找共享的 vm，找不到时在 BaseLiveContainerFragment 中创建
    val liveRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message = sharedLogTag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                    ", qualifier:null,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        val fragment: Fragment = this
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", targetViewModel:" + LiveRoomViewModel::class.getFullName() +
                    ", qualifier:null,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Each parent's store is checked through the keys that getSharedSet reports; inside one
        // store the last LiveRoomViewModel found wins, since the key loop does not stop on a
        // match.
        var parentFragment = fragment.parentFragment
        var target: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            val keys = getSharedSet(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val value = viewModelStore.get(key as String)
                    if (LiveBaseModule.config.debug) {
                        val logger = fragment.getKoin().logger
                        val message = sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                                ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ",parent:" + parentFragment +
                                ",key:" + key + ",value:" + value
                        if (logger.isAt(Level.DEBUG)) {
                            logger.log(Level.DEBUG, message)
                        }
                    }
                    if (value is LiveRoomViewModel) {
                        target = value
                    }
                }
            }
            if (target == null) {
                // When no shared instance is found and the parent is a BaseLiveContainerFragment,
                // one is created in that parent's store and Koin scope; the walk still moves to
                // the next parent, whose shared keys are scanned before the break and can replace
                // the created instance.
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    target = resolveViewModel<LiveRoomViewModel>(LiveRoomViewModel::class, viewModelStore, null, extras, null, scope, null)
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                        ", find the targetModel:" + target + " from " + parentFragment + "; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when no parent held a shared instance and no BaseLiveContainerFragment was
        // passed on the way up, which includes having no parent fragment at all.
        if (target == null) {
            throw IllegalStateException(fragment.toString() + " can not find sharedViewModel:" + LiveRoomViewModel::class.getFullName())
        }
        target as LiveRoomViewModel
    }

    /**
     * Returns null before the view exists or when another layout manager type is set, which makes
     * the scroll calls that use it do nothing.
     */
    private fun getLinearLayoutManager(): LinearLayoutManager? {
        return _binding?.recyclerView?.layoutManager as? LinearLayoutManager
    }
    /**
     * Starts true so that the first messages scroll into view; afterwards only the scroll listener
     * changes it.
     */
    private var isSlideRvBottom = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (_binding == null) {
            _binding = ChatFloatBinding.inflate(layoutInflater, container, false)
        }

        // init starts the collectors, initAdapter creates the adapter and layout manager they
        // write into, and initListener needs the RecyclerView from the binding.
        init()
        initAdapter()
        initListener()
        return _binding?.root
    }

    override fun onDestroy() {
        // Undoes the registration made in init, so event handlers stop reaching this fragment
        // after destruction.
        EventBus.getDefault().unregister(this)
        binding?.chatMsgView?.cancelAnimations()
        super.onDestroy()
    }

    private fun init() {
        EventBus.getDefault().register(this)
        // Every collector below is started in the fragment's lifecycleScope, so all of them are
        // cancelled together when that scope ends.
        lifecycleScope.launchWhenCreated {
            launch {
                // Re-applies the message background and font colours each time the room extension
                // value changes; null values are ignored.
                liveRoomViewModel.getRoomExtFlow().collect {
                    (it)?.let {
                        LiveBaseLog.logger().v(
                            TAG,
                            "room_bg -> init :::: liveRoomBg :: msgBgColor = ${it.msgBgColor}, msgFontColor = ${it.msgFontColor}"
                        )
                        (dynamicMsgAdapter as? ChatMsgAdapter)?.setMsgBgColor(
                            it.msgBgColor,
                            it.msgFontColor
                        )
                    }

                }
            }
            launch {
                viewModel.observeMainMsgs().collect {
                    addChatMsgNew(it)
                }
            }
            // 折叠消息
            launch {
                // Folded messages go through addChatMsgFold one by one, whereas main and flow
                // batches are inserted as a whole by addChatMsgNew.
                viewModel.observeSecondaryMsgs().collect {
                    addChatMsgFold(it)
                }
            }
            launch {
                viewModel.observeFlowMsgs().collect {
                    it?.let {
                        addChatMsgNew(it)
                    }

                }
            }
            launch {
                viewModel.observeSignInFlow().collect {
                    // Each value emitted by the sign-in flow is used as the page_url of a
                    // transparent web view, opened on the main thread.
                    withContext(Dispatchers.Main) {
                        Router.build("/webview/transparent")
                            .withParam("page_url", it)
                            .navigate()
                    }
                }
            }
            launch {
                viewModel.observeBottomFloatMsgs().collect { msg ->
                    binding?.chatMsgView?.enqueueMsg(msg)
                }
            }
            launch {
                viewModel.observeSingleMsg().collect {
                    // Removal is by equality; a message that is not in msgs, for example one
                    // already trimmed away, is ignored.
                    val position = msgs.indexOf(it)
                    if (position >= 0) {
                        msgs.removeAt(position)
                        dynamicMsgAdapter?.notifyItemRemoved(position)
                        LiveBaseLog.logger().d(TAG,"drop fold message ${it.nickname}")
                    }
                }
            }
        }


    }

    private fun initAdapter() {
        binding?.recyclerView?.itemAnimator = ItemFadeAnimator()
        dynamicMsgAdapter = ChatMsgAdapter(TAG, msgs, object : TextCallback {
            override fun onText(id: String) {
                showMemberInfoDialog(id)
            }

        })
        // Applies the current room colours right away, as the collector in init only reacts once
        // the flow is collected.
        liveRoomViewModel.getRoomExtFlow().value?.let {
            (dynamicMsgAdapter as ChatMsgAdapter).setMsgBgColor(it.msgBgColor, it.msgFontColor)
        }
        binding?.recyclerView?.adapter = dynamicMsgAdapter
        val linearLayoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.layoutManager = linearLayoutManager
    }

    private fun initListener() {
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                if (isSlideBottom(recyclerView)) {
                    hideNewMessageBtn()
                    // Reaching the last row hides the new-message bar and lets later inserts
                    // auto-scroll again.
                    isSlideRvBottom = true
                } else {
                    isSlideRvBottom = false
                }
            }
        })
    }

    // 新增消息
    fun addChatMsgNew(list: List<AbsChatRoomMsg>) {
        // An own-room entry message among the batch triggers a SelfEnterState update with its
        // current value, before the layout check below, so this happens even when the batch is not
        // inserted.
        for(m in list) {
            (m as? EnterRoomChatRoomMsg)?.let {
                if (it.isMe) {
                    SelfEnterState.update(SelfEnterState.current())
                }
            }
        }
        // RecyclerView does not accept adapter notifications during a layout pass, so in that case
        // the whole batch is returned without being added.
        if (binding?.recyclerView?.isComputingLayout == true) {
            return
        }
        val lastMsg = msgs.lastOrNull()
        // When the last row is a folded message, new rows go in front of it so it stays last: with
        // 10 rows and a folded tail, insertIndex is 9 and the folded row moves to position 9 +
        // list.size.
        val insertIndex = if (lastMsg?.msg_template?.realFold == true) {
            msgs.size - 1
        } else {
            msgs.size
        }
        msgs.addAll(insertIndex, list)
        // Past the limit, rows are removed from several places, so one full refresh replaces the
        // range notification.
        if (msgs.size > maxCount) {
            trimMsgs()
            dynamicMsgAdapter?.notifyDataSetChanged()
        } else {
            try {
                dynamicMsgAdapter?.notifyItemRangeInserted(insertIndex, list.size)
            } catch (e: Exception) {
                // 局部刷新失败时整体刷新
                dynamicMsgAdapter?.notifyDataSetChanged()
            }
        }
        // Follows new rows only when the user was already at the bottom; otherwise the bar offers
        // a jump to the latest row.
        if (isSlideRvBottom) {
            getLinearLayoutManager()?.scrollToPositionWithOffset(msgs.size - 1, 0)
        } else {
            showNewMessageBtn()
        }
    }

    // 处理折叠显示
    fun addChatMsgFold(list: List<AbsChatRoomMsg>) {
        for (msg in list) {
            (msg as? EnterRoomChatRoomMsg)?.let {
                if (it.isMe) {
                    SelfEnterState.update(SelfEnterState.current())
                }
            }
            // During a layout pass this single message is skipped and the loop goes on with the
            // next one.
            if (binding?.recyclerView?.isComputingLayout == true) {
                continue
            }
            // addMsgWithFold changes msgs itself and reports what it did through the codes
            // described at FOLLOW and REFRESH.
            val result = viewModel.addMsgWithFold(msgs, msg)
            when(result) {
                FOLLOW -> {
                    LoggerFacade.logDebug(TAG, "addChatMsgFold :: msgs size = ${msgs.size}, maxCount = $maxCount")
                    if (msgs.size > maxCount) {
                        trimMsgs()
                        dynamicMsgAdapter?.notifyDataSetChanged()
                    } else {
                        // FOLLOW appends a new row, so the last position is announced as inserted.
                        dynamicMsgAdapter?.notifyItemInserted(msgs.size - 1)
                    }
                }
                REFRESH -> {
                    LoggerFacade.logDebug(TAG, "addChatMsgFold :: msgs size = ${msgs.size}, maxCount = $maxCount")
                    if (msgs.size > maxCount) {
                        trimMsgs()
                        dynamicMsgAdapter?.notifyDataSetChanged()
                    } else {
                        // REFRESH updates the last row in place instead of adding one, so that row
                        // is re-bound.
                        dynamicMsgAdapter?.notifyItemChanged(msgs.size - 1)
                    }

                    if (isSlideRvBottom) {
                        getLinearLayoutManager()?.scrollToPositionWithOffset(msgs.size - 1, 0)
                    }
                }
                else -> {
                    if (msgs.size > maxCount) {
                        trimMsgs()
                        dynamicMsgAdapter?.notifyDataSetChanged()
                    } else {
                        // Negating the result turns the reported code back into the row position.
                        dynamicMsgAdapter?.notifyItemInserted(-result)
                    }
                }
            }
            if (isSlideRvBottom) {
                getLinearLayoutManager()?.scrollToPositionWithOffset(msgs.size - 1, 0)
            } else {
                // A message whose template is folded does not raise the new-message bar even when
                // the user has scrolled up.
                val prev = msg.msg_template
                if ((prev?.realFold) == true) {
                    // do nothing
                } else {
                    showNewMessageBtn()
                }
            }
        }

    }

    // 超出上限时移除最早的一半非按钮消息
    private fun trimMsgs() {
        // Button rows are never removed; the earliest maxCount / 2 others go, so 801 rows holding
        // 3 buttons shrink to 401, with all 3 buttons kept.
        val removes = msgs.filterNot { it is TextBtnChatRoomMsg }.take(maxCount / 2)
        for (removed in removes) {
            // remove drops the first equal element, so the scan restarts from the front of msgs
            // for each removed row.
            msgs.remove(removed)
        }
    }
    private fun isSlideBottom(view: RecyclerView?): Boolean {
        val linearLayoutManager = view?.layoutManager as? LinearLayoutManager
        val lastCompletelyVisibleItemPosition =
            linearLayoutManager?.findLastCompletelyVisibleItemPosition()
                ?: -1
        val itemCount = linearLayoutManager?.itemCount ?: 0
        // True only when the last row is fully visible: with 50 items and position 49 fully shown
        // it is true, while an empty list or no fully visible row gives false.
        return lastCompletelyVisibleItemPosition != -1 && itemCount != 0 && lastCompletelyVisibleItemPosition == itemCount - 1
    }

    fun showNewMessageBtn() {
        binding?.bottomBar?.visibility = View.VISIBLE
        // The listener is set again on every call; a click scrolls to the last row after the delay
        // in slideBottom and hides the bar.
        binding?.bottomBar?.setOnClickListener {
            slideBottom()
            hideNewMessageBtn()
        }
    }

    fun hideNewMessageBtn() {
        binding?.bottomBar?.visibility = View.GONE
    }

    /**
     * Waits 100 ms inside lifecycleScope before scrolling, so the scroll does not happen if the
     * scope is cancelled first.
     */
    fun slideBottom() {
        lifecycleScope.launch {
            delay(100)
            withContext(Dispatchers.Main) {
                binding?.recyclerView?.scrollToPosition(msgs.size - 1)
            }
        }
    }

    /**
     * All handlers here use ThreadMode.MAIN, so EventBus delivers them on the main thread whatever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clickFollow(event: EventClickFollow) {
        ChatManagerProvider.friendApi()?.follow(
            targetUid = event.targetId,
            uid = liveRoomViewModel.currentMember().id, source = "live_room"
        ) {
            // The follow result can arrive after the fragment was removed, in which case it is
            // ignored; a null result shows no toast and does not update LiveRoomViewModel.
            if (!isAdded) return@follow
            if (it != null) {
                ToastHelper.showText(ResourceHelper.getStringForFragment(this@ChatMsgFragment, R.string.follow_suceede))
                liveRoomViewModel.onFollowSuccess(event.targetId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clickSign(event: ClickSignEvent) {
        viewModel.signIn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clickSingleTeamPeach(event: EventSingleTeamPeach) {
        // Only events whose matchPresenter flag is false reach the view model.
        event.takeIf { !it.matchPresenter }?.let {
            viewModel.onClickSingleTeamPeach( it.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openMemberDialog(event: EventOpenMemberDialog) {
        LiveMemberCardDialog.show(event.memberId, fgManager = parentFragmentManager)
    }

    // 展示成员卡片
    private fun showMemberInfoDialog(id: String) {
        // Both the lifecycle check and isAdded must pass before parentFragmentManager is used to
        // show the card.
        if (!LifecycleUtils.isValid(this)) return
        if (isAdded) {
            // Ids that StringUtils reports as invalid get a toast instead of a member card.
            if (StringUtils.isInvalidMemberId(id)) {
                ToastHelper.showRes(R.string.chatroom_has_unregister_tip)
                return
            }
            LiveMemberCardDialog.show(id, fgManager = parentFragmentManager)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun softKey(softKey: EventSoftKey) {
        // Same delayed scroll to the last row as slideBottom, triggered by the soft keyboard
        // event.
        lifecycleScope.launch {
            delay(100)
            withContext(Dispatchers.Main) {
                binding?.recyclerView?.scrollToPosition(msgs.size - 1)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMargin(margin: EventChatMsgMargin) {
        binding?.container?.let {
            // Assumes the container's layout params are FrameLayout params; assigning them back
            // makes the new bottom margin take effect.
            val params = it.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = margin.bottomMargin
            it.layoutParams = params
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openH5Url(event: EventOpenH5Url) {
        // Hands the nested event to the view model, which decides how the H5 page is opened.
        viewModel.openH5(event.event)
    }

}
