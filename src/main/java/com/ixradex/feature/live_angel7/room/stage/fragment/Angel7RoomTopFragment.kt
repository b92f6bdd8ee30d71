/*
 * Builds the top bar of an Angel7 live room stage. It inflates the bar, adds a process child
 * fragment and wires the members, process-setting and exit buttons. Two lazily resolved view
 * models drive it. The room view model is found by walking the parent fragments and supplies
 * presenter checks, room state and exit handling. The stage view model lives in this fragment's
 * store under a Koin scope linked to the parents' scopes, and its member count, stage state and
 * settle delay flows feed the binding and the room view model. Both are first touched from
 * onViewCreated through initView, so the parent chain must be in place by then.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live_angel7.room.stage.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.prilafen.stage.AngelStageViewModel
import ext.setSingleClickListener as setOnSingleClick
import click.SingleClickListener
import com.ixradex.feature.live_angel7.room.stage.ui.Angel7RoomProcessFragment
import com.ixradex.feature.live_angel7.room.stage.ui.AngelProcessSettingDialog
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import databinding.Angel7RoomTopBinding
import org.koin.core.scope.Scope as DiScope
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import di.scopeOf
import utils.LifecycleUtils
import kotlinx.coroutines.launch
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import live.angel.model.AngelProcessUiState
import com.pelvinix.ixradex.R
import router.Router
import org.koin.android.scope.AndroidScopeComponent as ScopeComponent
import component.ScopeHolder
import org.koin.ext.getFullName
import livebase.LiveBaseModule
import app.fragment.getSharedSet
import app.fragment.scopeViewModelTag
import app.fragment.sharedViewModelTag
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Must sit under parent fragments that either share a LiveRoomViewModel or include a
 * BaseLiveContainerFragment; otherwise the first access to mRoomViewModel throws.
 */
class Angel7RoomTopFragment : Fragment() {

    /**
     * Nothing in this class sets it back to null, so a recreated view reuses the root inflated the
     * first time.
     */
    private var binding: Angel7RoomTopBinding? = null

    // Shared with the parent fragments: taken from their stores, or created in the nearest live container
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Debug logging only, gated by the module debug flag and the Koin logger level; it never
        // changes which model is returned.
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message = sharedViewModelTag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                ", qualifier:null,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message = sharedViewModelTag() + ", getSharedViewModel:: currentFragment:" + this +
                ", targetViewModel:" + LiveRoomViewModel::class.getFullName() +
                ", qualifier:null,extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // Walks up from the direct parent. At each level it scans the keys that the store records
        // as shared, and the last LiveRoomViewModel among them wins.
        var parent = parentFragment
        var viewModel: ViewModel? = null
        while (parent != null) {
            val viewModelStore = parent.viewModelStore
            val keys = getSharedSet(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val value = viewModelStore.get(key as String)
                    if (LiveBaseModule.config.debug) {
                        val logger = getKoin().logger
                        val message = sharedViewModelTag() + ", getSharedViewModel:: currentFragment:" + this +
                            ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ",parent:" + parent +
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
            // If nothing is found yet and this parent is a live container, the model is created in
            // the container's scope and stored in the container's store. The walk still moves up
            // one more level, so a shared model found there replaces the one just created. The
            // loop stops after that level.
            if (viewModel == null) {
                if (parent is BaseLiveContainerFragment) {
                    val extras = defaultViewModelCreationExtras
                    val parentScope = scopeOf(parent)
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = null,
                        scope = parentScope,
                        parameters = null
                    )
                }
                parent = parent.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                val logger = getKoin().logger
                val message = sharedViewModelTag() + ", getSharedViewModel:: currentFragment:" + this +
                    ", find the targetModel:" + viewModel + " from " + parent + "; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached when no parent shared one and none was a BaseLiveContainerFragment, including
        // the case with no parent at all.
        if (viewModel == null) {
            val targetName = LiveRoomViewModel::class.getFullName()
            throw IllegalStateException("$this can not find sharedViewModel:$targetName")
        }
        viewModel as LiveRoomViewModel
    }

    // Created in this fragment's store, in its own scope linked to the scopes of the parent fragments
    private val mViewModel: AngelStageViewModel by run {
        // The owner is always this fragment, so the stage view model is kept in, and cleared with,
        // this fragment's store.
        val ownerProducer: () -> Fragment = { this }
        if (LiveBaseModule.config.debug) {
            val logger = getKoin().logger
            val message = scopeViewModelTag() + ", scopeViewModel:: qualifier:null,ownerProducer:" + ownerProducer +
                ",extrasProducer:null,parameters:null"
            if (logger.isAt(Level.DEBUG)) {
                logger.log(Level.DEBUG, message)
            }
        }
        // The lookup runs on first access rather than at construction, since parentFragment is
        // null until the fragment is attached.
        lazy(LazyThreadSafetyMode.NONE) {
            if (LiveBaseModule.config.debug) {
                val logger = getKoin().logger
                val message = scopeViewModelTag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer +
                    ",extrasProducer:null,parameters:null"
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            val viewModelStore = ownerProducer().viewModelStore
            val extras = defaultViewModelCreationExtras
            val linkLogger = getKoin().logger
            val linkMessage = scopeViewModelTag() + ", getScopeLinkParent::"
            if (linkLogger.isAt(Level.DEBUG)) {
                linkLogger.log(Level.DEBUG, linkMessage)
            }
            // Example: this fragment's scope is root, parent A has scope SA and grandparent B has
            // scope SB. Then currentScope becomes SA, and SA is linked to SB.
            var currentScope = scopeOf(this)
            var parent = parentFragment
            while (parent != null) {
                // Parents that expose no scope, or only a root scope, are skipped, but the walk
                // still continues upward.
                val scope: DiScope? = when (parent) {
                    is ScopeComponent -> parent.scope
                    is ScopeHolder -> parent.scope
                    else -> null
                }
                if (scope != null && !scope.isRoot) {
                    if (currentScope.isRoot) {
                        if (LiveBaseModule.config.debug) {
                            val logger = getKoin().logger
                            val message = scopeViewModelTag() +
                                ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                scope
                            if (logger.isAt(Level.DEBUG)) {
                                logger.log(Level.DEBUG, message)
                            }
                        }
                        currentScope = scope
                    } else {
                        // Checks the scope's private list of linked scopes so a scope is linked only once
                        val isContains = try {
                            val declaredField = DiScope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val linkedScopes = declaredField.get(currentScope) as ArrayList<*>
                            val contains = linkedScopes.contains(scope)
                            if (LiveBaseModule.config.debug) {
                                val logger = currentScope.getKoin().logger
                                val message = scopeViewModelTag() + ", containsScope :: currentScope:" + currentScope +
                                    ",linkScope:" + scope + ", isContains=" + contains
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.log(Level.DEBUG, message)
                                }
                            }
                            contains
                        } catch (e: Exception) {
                            val logger = currentScope.getKoin().logger
                            val message = scopeViewModelTag() + ", containsScope :: error, e=" + e
                            if (logger.isAt(Level.ERROR)) {
                                logger.log(Level.ERROR, message)
                            }
                            false
                        }
                        if (!isContains) {
                            // linkTo changes currentScope in place, and currentScope may be a
                            // parent's scope, so the link is visible to everything else using that
                            // scope.
                            currentScope.linkTo(scope)
                            if (LiveBaseModule.config.debug) {
                                val logger = getKoin().logger
                                val message = scopeViewModelTag() +
                                    ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" +
                                    currentScope + ", lastScope=" + scope
                                if (logger.isAt(Level.DEBUG)) {
                                    logger.log(Level.DEBUG, message)
                                }
                            }
                        }
                    }
                }
                parent = parent.parentFragment
            }
            if (LiveBaseModule.config.debug) {
                val logger = getKoin().logger
                val message = scopeViewModelTag() + ", getScopeLinkParent:: currentFragment=" + this +
                    ",scope=" + currentScope
                if (logger.isAt(Level.DEBUG)) {
                    logger.log(Level.DEBUG, message)
                }
            }
            // Resolved against the final current scope. Definitions it lacks are looked up in the
            // scopes linked to it.
            resolveViewModel(
                AngelStageViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = null,
                scope = currentScope,
                parameters = null
            ) as AngelStageViewModel
        }
    }

    /**
     * Read afresh from the room state on every access, with 0 when the state holds no value yet;
     * the same holds for mode and roomId.
     */
    private val liveId: Long
        get() = mRoomViewModel.roomState.value?.liveId ?: 0

    private val mode: Int
        get() = mRoomViewModel.roomState.value?.mode ?: 0

    private val roomId: Long
        get() = mRoomViewModel.roomState.value?.roomId ?: 0

    /**
     * The simple class name serves as the tag. If a fragment with that tag is already added, for
     * example one restored by the child fragment manager, nothing new is added.
     */
    private fun addProcessFragment() {
        val oldF =
            childFragmentManager.findFragmentByTag(Angel7RoomProcessFragment::class.java.simpleName)
        if (oldF != null && oldF.isAdded) return
        val fragment = Angel7RoomProcessFragment()
        // commit is asynchronous, so the child fragment appears when the transaction runs, not
        // when this method returns.
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.process_container,
                fragment,
                Angel7RoomProcessFragment::class.java.simpleName
            )
            .commit()
    }

    private fun initListener() {
        // The presenter check is repeated at click time. The button's visibility is set only once,
        // in initView.
        binding?.groupTools?.setOnSingleClick {
            if (mRoomViewModel.isCurrentUserPresenter()) {
                showMembersDialog()
            }
        }
        binding?.prilaFenProcessSetting?.setOnSingleClick {
            AngelProcessSettingDialog.show(childFragmentManager)
        }
        // Exit is handled entirely by the room view model.
        binding?.exitButton?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                mRoomViewModel.handleExitAction()
            }
        })
    }

    private fun initView() {
        // Evaluated once, so a later change of presenter role does not update visibility here.
        binding?.groupTools?.isVisible = mRoomViewModel.isCurrentUserPresenter()
        // The process fragment is added first, then the flows are collected, then the listeners
        // are set. This is where both view models are first resolved.
        addProcessFragment()
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collection runs while the fragment is at least CREATED, including while it is
            // stopped. It is cancelled when the fragment is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    mViewModel.memberCountFlow.collect { count ->
                        binding?.onlineCountText?.text = count.toString()
                    }
                }
                launch {
                    // A null state leaves the setting button as it was. Any non-null state other
                    // than Success hides it.
                    mViewModel.stageState.collect { state ->
                        state?.let {
                            binding?.prilaFenProcessSetting?.isVisible =
                                state is AngelProcessUiState.Success
                        }
                    }
                }
                launch {
                    // Every emitted settle delay is passed to the room view model to finish the
                    // active session.
                    mViewModel.settleDelayFlow.collect {
                        mRoomViewModel.finishAngel7Active(it)
                    }
                }
            }
        }
    }

    private fun showMembersDialog() {
        // Returns early unless LifecycleUtils.isSafe accepts this fragment and it is added, so
        // show is never called through a detached fragment's child manager.
        if (!LifecycleUtils.isSafe(this) || !isAdded) return
        val mode = mRoomViewModel.currentRoom?.mode ?: 0
        // The invite tool is requested only when the stage info is missing or its id is null or
        // empty. If the route returns anything other than a DialogFragment, nothing is shown.
        val isVoiceRoom = mRoomViewModel.angelStageInfo.value?.id.isNullOrEmpty()
        (Router.navigate(
            "/live/live_room_members_dialog",
            "mode" to mode,
            "show_invite_tool" to isVoiceRoom
        ) as? DialogFragment)?.show(childFragmentManager, "LiveRoomMembersDialog")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only once per instance; later calls return the same root and ignore the new
        // container.
        if (binding == null) {
            binding = Angel7RoomTopBinding.inflate(inflater, container, false)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, because initView reads the binding and adds a child into
        // process_container.
        initView()
    }
}
