/*
 * Shows the members of a live room who are on the microphone, in a paged list with a placeholder
 * when the first page is empty. The room view model is found among ancestor fragments, while the
 * list view model lives in this fragment's own store, resolved from a Koin scope linked to the
 * ancestors' scopes. The room view model's room data starts the first page load. The list view
 * model's member stream fills the adapter and moves the page counter forward, and its loaded
 * stream stops the refresh indicators. Mic-control clicks and kick-out events from the event bus
 * edit the adapter's list in place.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.room.stage

import app.room.member.MemberListAdapter2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import service.scope.AndroidScopeComponent
import binding.RoomMicUsersBinding
import com.ixradex.feature.live.room.stage.bean.MemberInfoBean
import com.ixradex.feature.live.room.stage.event.KickOutMemberRefreshEvent
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import eventbus.EventBusHelper
import app.fragment.getSharedSet
import app.fragment.scopeLogTag
import app.fragment.sharedLogTag
import component.ScopeHolder
import kotlinx.coroutines.launch
import utils.LifecycleUtils
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.resources.ResourceIds
import live.room.stage.RoomMicUsersViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.qualifier.Qualifier as ValueHolder
import org.koin.core.scope.Scope
import app.text.StringUtils
import app.typenames.nameOf
import org.koin.androidx.viewmodel.resolveViewModel

class RoomMicUsersFragment : Fragment(), AlsScreen {

    /**
     * Holds the next page to request, not the last one loaded. It starts at 1, is reset to 1 on
     * refresh or avatar updates, and goes up by one after each non-empty member emission. For
     * example, page 1 returns rows, so mPage becomes 2 and load-more asks for page 2.
     */
    private var mPage = 1
    private var mAdapter: MemberListAdapter2? = null
    private var _binding: RoomMicUsersBinding? = null
    private val mBinding: RoomMicUsersBinding get() = _binding!!
    /**
     * Makes sure the room data stream triggers the initial load only once, even if the room emits
     * again.
     */
    private var mInitedList = false

    // Looks up the room view model among the parent fragments' view model stores
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        val qualifier: ValueHolder? = null
        val extrasProducer: (() -> CreationExtras)? = null
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = sharedLogTag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + null
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                ", targetViewModel:" + LiveRoomViewModel::class.nameOf() + ", qualifier:" + qualifier +
                ",extrasProducer:" + extrasProducer + ",parameters:" + null
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Walks up the parent chain and stops at the first ancestor that yields a room view model;
        // if none does, the lookup throws below.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            // The qualifier is a local null, so only the shared-key branch below runs.
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config.debug) {
                    val logger = fragment.getKoin().logger
                    val message = sharedLogTag() + ", getSharedViewModel:: by qualifier:" + qualifier +
                        ", currentFragment:" + fragment + ",parent:" + parentFragment +
                        ", find targetViewModel:" + viewModel
                    if (logger.isAt(Level.DEBUG)) {
                        logger.log(Level.DEBUG, message)
                    }
                }
            } else {
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    // Every key is checked without breaking, so if several stored values are room
                    // view models, the last one in iteration order wins.
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                                ", targetViewModel:" + LiveRoomViewModel::class.nameOf() + ",parent:" + parentFragment +
                                ",key:" + key + ",value:" + value
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            if (viewModel == null) {
                // Only a BaseLiveContainerFragment ancestor can create the view model, in its own
                // store through its Koin scope. The loop still moves to the next ancestor, whose
                // shared keys may replace it before the break.
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val scope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = scope,
                        parameters = null
                    )
                }
                // Moves to the next ancestor before continue, so the search always climbs.
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        if (viewModel == null) {
            throw IllegalStateException("$fragment can not find sharedViewModel:" + LiveRoomViewModel::class.nameOf())
        }
        viewModel as LiveRoomViewModel
    }

    // Resolves the view model in this fragment's scope, linked to the parent fragments' scopes
    private val mViewModel: RoomMicUsersViewModel by run {
        // Uses this fragment as owner, so the view model is kept in this fragment's own
        // ViewModelStore and lives as long as this fragment.
        val ownerProducer: () -> Fragment = { this }
        // This log runs when the fragment is constructed, while the lazy block below runs on first
        // access.
        if (LiveBaseModule.config.debug) {
            val logger = this.getKoin().logger
            val message = scopeLogTag() + ", scopeViewModel:: qualifier:" + null + ",ownerProducer:" + ownerProducer +
                ",extrasProducer:" + null + ",parameters:" + null
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this
            val qualifier: ValueHolder? = null
            val extrasProducer: (() -> CreationExtras)? = null
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = scopeLogTag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer +
                    ",extrasProducer:" + extrasProducer + ",parameters:" + null
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            val viewModelStore = ownerProducer().viewModelStore
            val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
            val linkLogger = fragment.getKoin().logger
            val linkMessage = scopeLogTag() + ", getScopeLinkParent::"
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.log(Level.DEBUG, linkMessage)
            }
            // Starts from this fragment's Koin scope. The nearest non-root ancestor scope replaces
            // a root starting scope, and later non-root ancestor scopes are linked to it in turn.
            var currentScope = fragment.getKoinScope()
            var parentFragment = fragment.parentFragment
            while (parentFragment != null) {
                val scope = if (parentFragment is AndroidScopeComponent) {
                    parentFragment.scope
                } else if (parentFragment is ScopeHolder) {
                    parentFragment.scope
                } else {
                    null
                }
                // The ancestor pointer moves before any continue below, so skipping an
                // already-linked scope cannot loop forever.
                parentFragment = parentFragment.parentFragment
                if (scope != null && !scope.isRoot) {
                    // Example: if this fragment's scope is root and the parent's scope SA is not,
                    // SA becomes current. A grandparent scope SB is then linked with
                    // SA.linkTo(SB).
                    if (currentScope.isRoot) {
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = scopeLogTag() +
                                ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                scope
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        currentScope = scope
                    } else {
                        try {
                            // Skip scopes that are already linked
                            val declaredField = Scope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val linkedScopes = declaredField.get(currentScope) as ArrayList<*>
                            val contains = linkedScopes.contains(scope)
                            if (LiveBaseModule.config.debug) {
                                val logger = currentScope.getKoin().logger
                                val message = scopeLogTag() + ", containsScope :: currentScope:" + currentScope +
                                    ",linkScope:" + scope + ", isContains=" + contains
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.log(Level.DEBUG, message)
                                }
                            }
                            if (contains) {
                                continue
                            }
                        } catch (e: Exception) {
                            val logger = currentScope.getKoin().logger
                            val message = scopeLogTag() + ", containsScope :: error, e=" + e
                            if (logger.isAt(Level.ERROR)) {
                                logger.log(Level.ERROR, message)
                            }
                        }
                        // Reached when the scope is not in that list or the check failed.
                        currentScope.linkTo(scope)
                        if (LiveBaseModule.config.debug) {
                            val logger = fragment.getKoin().logger
                            val message = scopeLogTag() +
                                ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" + currentScope +
                                ", lastScope=" + scope
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                    }
                }
            }
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = scopeLogTag() + ", getScopeLinkParent:: currentFragment=" + fragment + ",scope=" + currentScope
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            resolveViewModel(
                RoomMicUsersViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = qualifier,
                scope = currentScope,
                parameters = null
            )
        }
    }

    /**
     * Handles adapter row callbacks: action 1 toggles mute and action 2 takes the member off the
     * mic. Other action codes do nothing.
     */
    private fun handleClickView(info: MemberInfoBean, position: Int, action: Int) {
        when (action) {
            1 -> {
                // A null member id becomes an empty string for the room view model calls.
                val memberId = info.id ?: ""
                val isOnMic = mRoomViewModel.isUserOnMic(memberId)
                // The mute flag passed is whether the member is currently on the mic.
                mRoomViewModel.setMute(
                    memberId = memberId,
                    mute = isOnMic,
                    source = "mic_users_fragment_presenter"
                )
                info.mic_audio_status = if (info.isMute()) 1 else 0 // 静音或不静音
                // Passes the new status as a payload so only this row rebinds.
                mAdapter?.notifyItemChanged(position, info.mic_audio_status)
            }

            2 -> {
                // The click position is captured now, but removal happens in the callback. The
                // range check guards against the list having shrunk meanwhile.
                mRoomViewModel.leaveMic(info.id) {
                    // Remove from the local list
                    val list = mAdapter?.getMembers() ?: return@leaveMic
                    if (position in 0 until list.size) {
                        list.removeAt(position)
                        mAdapter?.notifyDataSetChanged()
                        setEmptyViewVisibility(list.isEmpty())
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life and unregistered in onDestroy, so kick-out
        // events can arrive while no view exists.
        EventBusHelper.register(this)

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is never cleared, so inflation and initView run only once. A recreated view
        // reuses the same root and listeners.
        if (_binding == null) {
            _binding = RoomMicUsersBinding.inflate(inflater, container, false)
            // Tag the root view with the fragment type
            _binding?.root?.tag = arguments?.getInt("fragment_type") ?: 0
            initView()
        }
        return _binding?.root
    }

    private fun initListener() {
        // Both handlers return early when no current room is known.
        mBinding.refreshView.setRefreshAndLoadMoreListener(
            {
                // Reset current page and reload
                val room = mRoomViewModel.getCurrentRoom() ?: return@setRefreshAndLoadMoreListener
                // Refresh restarts from page 1, so the next members emission is treated as a first
                // page.
                mPage = 1
                mViewModel.loadMembersList(room.roomId, room.liveId, room.mode, mPage)
            },
            {
                // Load the current page
                val room = mRoomViewModel.getCurrentRoom() ?: return@setRefreshAndLoadMoreListener
                // mPage already points past the last non-empty page, so this requests the
                // following page.
                mViewModel.loadMembersList(room.roomId, room.liveId, room.mode, mPage)
            },
        )
        // Pull-to-refresh is turned off here; the refresh handler above is still used by other
        // code paths.
        mBinding.refreshView.setRefreshEnable(false)
    }

    private fun initRecyclerView() {
        mBinding.apply {

            val context = requireContext()
            recyclerView.setLayoutManager(LinearLayoutManager(context))

            val actionCallback: (MemberInfoBean, Int, Int) -> Unit = { info, position, action ->
                handleClickView(info, position, action)
            }
            mAdapter = MemberListAdapter2(
                requireContext(),
                actionCallback = actionCallback
            )

            recyclerView.setAdapter(mAdapter)
        }
    }

    private fun initView() {
        // Collectors are set up before the adapter exists. Each launch only runs once the fragment
        // is started, and the adapter is null-checked where used.
        initViewModel()
        initRecyclerView()
        initListener()
    }

    private fun initViewModel() {
        // All four collectors run only while the lifecycle is at least STARTED.
        lifecycleScope.launchWhenStarted {
            launch {
                mRoomViewModel.roomLiveData.collect { data ->
                    if (data != null && !mInitedList) {
                        mInitedList = true
                        mViewModel.loadMembersList(data.roomId, data.liveId, data.mode, mPage)
                    }
                }
            }
            launch {

            mRoomViewModel.avatarUpdates.collect { event ->
                mPage = 1
                mViewModel.loadMembersList(mRoomViewModel.roomState.value?.roomId ?: 0, mRoomViewModel.roomState.value?.liveId ?: 0, mRoomViewModel.roomState.value?.mode ?: 0, mPage)
            }
            }

            launch {

            mViewModel.members.collect { list ->
                mAdapter?.updateMembers(list, mPage == 1)
                // First page empty => show empty view
                setEmptyViewVisibility(mPage == 1 && (list.isNullOrEmpty()))
                // An empty or null page does not advance mPage, so load-more asks for the same
                // page again.
                if (!list.isNullOrEmpty()) {
                    mPage += 1
                }
            }
            }

            launch {

            mViewModel.loaded.collect { event ->
                mBinding.refreshView.stopRefreshAndLoadMore()
            }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBusHelper.unregister(this)

    }

    private fun setEmptyViewVisibility(isEmpty: Boolean) {
        // Skips UI work when the fragment is no longer alive, since callbacks can arrive late.
        if (!LifecycleUtils.isAlive(this)) {
            return
        }
        if (isEmpty) {
            mBinding.refreshView.setVisibility(View.GONE)
            // Placeholder type 0 with the empty title is shown in place of the list.
            mBinding.placeholderView.setPlaceholderType(0)
            mBinding.placeholderView.setPlaceholderTitle(getString(ResourceIds.emptyTitle))
            mBinding.placeholderView.setVisibility(View.VISIBLE)
        } else {
            mBinding.refreshView.setVisibility(View.VISIBLE)
            mBinding.placeholderView.setVisibility(View.GONE)
        }
    }

    /**
     * Gives the analytics screen name for AlsScreen; the value is a fixed string.
     */
    override fun getScreenName(): String {
        return "直播间麦上用户"
    }

    // Subscribe to global event when a member is kicked/removed from room
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveKickOutMemberRefreshEvent(event: KickOutMemberRefreshEvent) {
        // Guard lifecycle
        if (!LifecycleUtils.isAlive(this) || !isAdded) return
        // Only process if event matches current room & live
        val room = mRoomViewModel.getCurrentRoom() ?: return
        // Events with a blank member id are dropped before any list lookup.
        if (StringUtils.isBlankOrNull(event.memberId)) return
        // Both room id and live id must match, so events for another session of the same room are
        // ignored.
        if (room.roomId != event.roomId || room.liveId != event.liveId) return

        // Remove the matched member from current list and update UI
        val list = mAdapter?.getMembers() ?: return
        // Only the first row with that id is removed. If no row matches, the method returns with
        // no UI change.
        val target = list.firstOrNull { it.id == event.memberId } ?: return
        val index = list.indexOf(target)
        // The index comes from the same list, so it is always in range when found. The empty view
        // is re-evaluated afterwards, so removing the last member shows the placeholder.
        if (index in 0 until list.size) {
            list.removeAt(index)
            mAdapter?.notifyDataSetChanged()
            setEmptyViewVisibility(list.isEmpty())
        }
    }

}
