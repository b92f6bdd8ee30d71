/*
 * Shows a live room's host-invite screen: a recommended host list with pull-to-refresh and
 * load-more, a search mode, and an invite action on each row. Two lazily resolved view models
 * drive it. InviteHostViewModel is stored in this fragment but resolved through a Koin scope
 * linked to the parent fragments' scopes. LiveRoomViewModel is found in, or created for, an
 * ancestor's ViewModelStore, and its roomState supplies liveId, roomId and mode to every request.
 * onViewCreated wires the listeners before starting the collectors; the first non-null room
 * emission triggers the initial load, and each uiState emission switches the screen between the
 * list and a placeholder.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.room.stage.invite

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import app.room.member.HostListAdapter
import app.binding3.RoomInviteHostBinding
import app.host.HostInfo
import app.host.HostListState
import xb.InviteHostViewModel
import kotlinx.coroutines.launch
import app.res.DrawableIds
import app.resources.ResourceIds
import app.liveroom2.LiveRoomViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import service.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.component.KoinScopeComponent
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import app.storage.AppContextHolder
import click.setOnClick
import scopedebug.ScopeDebug as DebugFlags
import vmlog.ScopeViewModelLog
import vmlog.SharedViewModelLog

/**
 * 直播间主播管理工具--邀请主播
 */
class RoomInviteHostFragment : Fragment(), AlsScreen{

    // Scoped view model: links this fragment's scope to the nearest non-root parent scope before resolving
    private val inviteViewModel: InviteHostViewModel by run {
        // These locals are fixed values captured by the lazy block below, so qualifier, extras
        // producer and parameters are always null and the owner is always this fragment.
        val qualifier: Qualifier? = null
        val ownerProducer: () -> Fragment = { this }
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        // This logging runs once, when the property is initialised with the fragment, not when the
        // view model is first read.
        if (DebugFlags.get().isEnabled()) {
            val logger = getKoin().logger
            val message = ScopeViewModelLog.tag() + ", scopeViewModel:: qualifier:" + qualifier +
                ",ownerProducer:" + ownerProducer + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // NONE skips synchronisation, so the first read has to happen on a single thread; here
        // that is the main thread, through listeners and lifecycle code.
        lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this
            if (DebugFlags.get().isEnabled()) {
                val logger = fragment.getKoin().logger
                val message = ScopeViewModelLog.tag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer +
                    ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            // The owner is this fragment, so the view model lives in this fragment's store, while
            // its dependencies come from the scope chosen below.
            val viewModelStore = ownerProducer().viewModelStore
            val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
            val linkLogger = fragment.getKoin().logger
            val linkMessage = ScopeViewModelLog.tag() + ", getScopeLinkParent::"
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.display(Level.DEBUG, linkMessage)
            }
            // The walk starts from this fragment's Koin scope and visits every ancestor up to the
            // top of the fragment tree, picking up the scopes of ancestors that are Android or
            // Koin scope components.
            var currentScope: Scope = fragment.getKoinScope()
            var parentFragment = fragment.parentFragment
            while (parentFragment != null) {
                val scope: Scope? = when (parentFragment) {
                    is AndroidScopeComponent -> parentFragment.scope
                    is KoinScopeComponent -> parentFragment.scope
                    else -> null
                }
                // Root scopes are ignored. Example: with parents A (no scope), B (non-root sB) and
                // C (non-root sC), and a root starting scope, sB replaces it at B and sB is then
                // linked to sC at C.
                if (scope != null && !scope.isRoot) {
                    if (currentScope.isRoot) {
                        if (DebugFlags.get().isEnabled()) {
                            val logger = fragment.getKoin().logger
                            val message = ScopeViewModelLog.tag() +
                                ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                scope
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        // The first non-root ancestor scope takes over as the base scope instead
                        // of being linked to the root.
                        currentScope = scope
                    } else {
                        var isLinked = false
                        try {
                            // the scope's list of linked scopes is read by reflection
                            val declaredField = Scope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val linkedScopes = declaredField.get(currentScope) as ArrayList<*>
                            val isContains = linkedScopes.contains(scope)
                            if (DebugFlags.get().isEnabled()) {
                                val logger = currentScope.getKoin().logger
                                val message = ScopeViewModelLog.tag() + ", containsScope :: currentScope:" + currentScope +
                                    ",linkScope:" + scope + ", isContains=" + isContains
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.display(Level.DEBUG, message)
                                }
                            }
                            isLinked = isContains
                        } catch (e: Exception) {
                            val logger = currentScope.getKoin().logger
                            val message = ScopeViewModelLog.tag() + ", containsScope :: error, e=" + e
                            if (logger.isAt(Level.ERROR)) {
                                logger.display(Level.ERROR, message)
                            }
                        }
                        if (!isLinked) {
                            // After linking, lookups that miss in currentScope continue into this
                            // ancestor scope.
                            currentScope.linkTo(scope)
                            if (DebugFlags.get().isEnabled()) {
                                val logger = fragment.getKoin().logger
                                val message = ScopeViewModelLog.tag() +
                                    ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" + currentScope +
                                    ", lastScope=" + scope
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.display(Level.DEBUG, message)
                                }
                            }
                        }
                    }
                }
                parentFragment = parentFragment.parentFragment
            }
            if (DebugFlags.get().isEnabled()) {
                val logger = fragment.getKoin().logger
                val message = ScopeViewModelLog.tag() + ", getScopeLinkParent:: currentFragment=" + fragment +
                    ",scope=" + currentScope
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            // Resolving against the linked scope lets InviteHostViewModel's dependencies be
            // supplied by any ancestor scope gathered above.
            resolveViewModel(
                InviteHostViewModel::class, viewModelStore, extras = extras, qualifier = qualifier,
                scope = currentScope, parameters = parameters
            )
        }
    }

    // Shared view model: looked up in the parent fragments, created in the live container if missing
    private val mRoomViewModel: LiveRoomViewModel by run {
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        // Resolution runs on first read; liveId, roomId, mode and the room collector all trigger
        // it.
        lazy(LazyThreadSafetyMode.NONE) {
            if (DebugFlags.get().isEnabled()) {
                val logger = getKoin().logger
                val message = SharedViewModelLog.tag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.getFullName() +
                    ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            val fragment: Fragment = this
            if (DebugFlags.get().isEnabled()) {
                val logger = fragment.getKoin().logger
                val message = SharedViewModelLog.tag() + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ", qualifier:" + qualifier +
                    ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            var parentFragment = fragment.parentFragment
            var viewModel: LiveRoomViewModel? = null
            while (parentFragment != null) {
                val viewModelStore = parentFragment.viewModelStore
                // qualifier is the null constant above, so only the key-scan branch runs in this
                // file.
                if (qualifier != null) {
                    viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                    if (DebugFlags.get().isEnabled()) {
                        val logger = fragment.getKoin().logger
                        val message = SharedViewModelLog.tag() + ", getSharedViewModel:: by qualifier:" + qualifier +
                            ", currentFragment:" + fragment + ",parent:" + parentFragment +
                            ", find targetViewModel:" + viewModel
                        if (logger.isAt(Level.DEBUG)) {
                            logger.display(Level.DEBUG, message)
                        }
                    }
                } else {
                    // When keys returns null, this parent's store is not scanned and counts as
                    // holding no match.
                    val keys = SharedViewModelLog.keys(viewModelStore)
                    if (keys != null) {
                        for (key in keys) {
                            val value = viewModelStore.get(key as String)
                            if (DebugFlags.get().isEnabled()) {
                                val logger = fragment.getKoin().logger
                                val message = SharedViewModelLog.tag() + ", getSharedViewModel:: currentFragment:" +
                                    fragment + ", targetViewModel:" + LiveRoomViewModel::class.getFullName() +
                                    ",parent:" + parentFragment + ",key:" + key + ",value:" + value
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.display(Level.DEBUG, message)
                                }
                            }
                            // The scan does not stop at a match, so if a store holds several
                            // LiveRoomViewModel instances, the last key visited wins.
                            if (value is LiveRoomViewModel) {
                                viewModel = value
                            }
                        }
                    }
                }
                if (viewModel == null) {
                    // Only a BaseLiveContainerFragment ancestor gets a new LiveRoomViewModel
                    // created in its own store and scope; other parents without one are simply
                    // passed over.
                    if (parentFragment is BaseLiveContainerFragment) {
                        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                        viewModel = resolveViewModel(
                            LiveRoomViewModel::class, viewModelStore, extras = extras, qualifier = qualifier,
                            scope = parentFragment.getKoinScope(), parameters = parameters
                        )
                    }
                    // Even after creating a view model the walk moves on one level, and a
                    // LiveRoomViewModel found in the next parent's store replaces the created one
                    // before the loop breaks.
                    parentFragment = parentFragment.parentFragment
                    continue
                }
                if (DebugFlags.get().isEnabled()) {
                    val logger = fragment.getKoin().logger
                    val message = SharedViewModelLog.tag() + ", getSharedViewModel:: currentFragment:" + fragment +
                        ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
                break
            }
            // This is reached when no ancestor holds the view model and none is a live container,
            // and it surfaces at the first read of mRoomViewModel.
            if (viewModel == null) {
                val name = LiveRoomViewModel::class.getFullName()
                throw IllegalStateException("$fragment can not find sharedViewModel:$name")
            }
            viewModel
        }
    }

    /**
     * The binding is nullable so every view access goes through safe calls.
     */
    private var binding: RoomInviteHostBinding? = null

    /**
     * Guard that makes the recommend list load once, even when roomLiveData emits again or
     * collection restarts.
     */
    private var mInitedList: Boolean = false

    private val mAdapter by lazy {
        // The invite callback reads liveId, roomId and mode at click time, so it uses the room
        // state current at that moment.
        HostListAdapter {
            inviteViewModel.inviteMember(it, liveId, roomId, mode, "video", "live_room")
        }
    }

    private val liveId: Long
        get() {
            // liveId falls back to 0 while roomState holds no value; roomId and mode below do the
            // same.
            return mRoomViewModel.roomState.value?.liveId ?: 0L
        }

    private val roomId: Long
        get() {
            return mRoomViewModel.roomState.value?.roomId ?: 0L
        }

    private val mode: Int
        get() {
            return mRoomViewModel.roomState.value?.mode ?: 0
        }

    private fun finishRefreshAndLoadMore() {
        // Both are called so that whichever indicator is running stops, whether the result came
        // from a refresh or a load-more.
        binding?.refreshLayout?.finishRefresh()
        binding?.refreshLayout?.finishLoadMore()
    }

    private fun getSearchKey():String? {
        // The query is trimmed and is null when the view or its text is unavailable.
        return binding?.searchInput?.text?.toString()?.trim()
    }

    private fun initView() {
        binding?.searchEntry?.setOnClick {
            // Entering search first puts the view model in its Empty state, which hides both the
            // list and the placeholder until a search runs.
            inviteViewModel.showEmpty()
            // The clicked view is the search entry; INVISIBLE keeps its layout space while the
            // search bar appears.
            it?.visibility = View.INVISIBLE
            binding?.searchLayout?.visibility = View.VISIBLE
            binding?.searchInput?.requestFocusFromTouch()
            // The keyboard is requested right after focus so the user can type at once; a missing
            // context just skips it.
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(binding?.searchInput, 0)
        }
        binding?.searchInput?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                inviteViewModel.search(liveId, roomId, mode, getSearchKey())
                true
            } else false
        }
        binding?.cancelSearchButton?.setOnClick {
            binding?.searchLayout?.visibility = View.INVISIBLE
            binding?.searchEntry?.visibility = View.VISIBLE
            // Cancelling clears the query and switches the list back to the invite requests.
            binding?.searchInput?.setText("")
            inviteViewModel.showRequestInviteList()
        }
        binding?.clearButton?.setOnClick {
            binding?.searchInput?.setText("")
        }
        binding?.recyclerView?.adapter = mAdapter
        // The first lambda handles pull-to-refresh and the second handles load-more; both go to
        // the recommend-host list.
        binding?.refreshLayout?.onRefreshAndLoadMore(
            {
                inviteViewModel.refreshRecommendHosts(liveId, roomId, mode)
            },
            {
                inviteViewModel.loadMoreRecommendHosts(liveId, roomId, mode)
            })
        binding?.searchButton?.setOnClick {
            inviteViewModel.search(liveId, roomId, mode, getSearchKey())
        }
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // CREATED keeps the collectors running for as long as the fragment is at least
            // created, and restarts them if it is created again.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    mRoomViewModel.roomLiveData.collect {room->
                        if (room != null && !mInitedList){
                            mInitedList = true
                            // This is the first load of the recommend list, started by the first
                            // non-null room.
                            inviteViewModel.getRecommendHosts(room.roomId,room.liveId,room.mode)
                        }
                    }
                }
                launch {
                    inviteViewModel.uiState.collect {
                        // Every state ends any running refresh or load-more animation before the
                        // views are switched.
                        finishRefreshAndLoadMore()
                        when(it){
                            is HostListState.Empty -> {
                                // Empty hides both views, leaving a blank area under the search
                                // bar.
                                binding?.refreshLayout?.visibility = View.INVISIBLE
                                binding?.placeholderView?.visibility = View.INVISIBLE
                            }
                            is HostListState.EmptyList -> {
                                binding?.refreshLayout?.visibility = View.INVISIBLE
                                // An empty recommend list shows the placeholder with the general
                                // empty image and title.
                                binding?.placeholderView?.visibility = View.VISIBLE
                                val drawable = ResourcesCompat.getDrawable(
                                    AppContextHolder.getContext().resources, DrawableIds.empty, null
                                )
                                binding?.placeholderView?.setPlaceholderDrawable(drawable)
                                binding?.placeholderView?.setPlaceholderTitle(ResourceIds.emptyTitle)
                            }
                            is HostListState.SearchEmptyList -> {
                                binding?.refreshLayout?.visibility = View.INVISIBLE
                                // An empty search result uses the separate search-empty image and
                                // title.
                                binding?.placeholderView?.visibility = View.VISIBLE
                                val drawable = ResourcesCompat.getDrawable(
                                    AppContextHolder.getContext().resources, DrawableIds.searchEmpty, null
                                )
                                binding?.placeholderView?.setPlaceholderDrawable(drawable)
                                binding?.placeholderView?.setPlaceholderTitle(ResourceIds.searchEmptyTitle)
                            }
                            is HostListState.Hosts ->{
                                binding?.refreshLayout?.visibility = View.VISIBLE
                                binding?.placeholderView?.visibility = View.INVISIBLE
                                // The loaded flag is passed through with the hosts to the
                                // adapter's setHosts.
                                insertToList(it.hosts, it.loaded)
                            }
                        }
                    }
                }
                launch {
                    inviteViewModel.inviteEvents.collect {
                        // Each invite event marks the matching host in the adapter as invited.
                        mAdapter.markHostInvited(it)
                    }
                }
            }
        }
    }

    private fun insertToList(list: List<HostInfo>, loaded: Boolean) {
        mAdapter.setHosts(list, loaded)
    }

    override fun getScreenName(): String {
        // Fixed screen name returned for the AlsScreen interface.
        return "\u4e3b\u64ad\u7ba1\u7406\u5de5\u5177"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An existing binding is kept, so a second view creation returns the same view tree
        // instead of inflating a new one.
        if (binding == null) binding = RoomInviteHostBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the collectors start, so the first uiState emission
        // reaches views that are already wired.
        initView()
        initViewModel()
    }
}
