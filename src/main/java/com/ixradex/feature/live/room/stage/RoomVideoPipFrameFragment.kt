/*
 * Shows a picture-in-picture video frame for one fixed mic slot, with a mic icon and toast tips
 * for the current account's mic state. On view creation, init() swaps in a RoomVideoFrameFragment
 * child for that slot. It then collects the shared room view model's mic user list and passes the
 * matching member to updateMicStatus. The room view model is taken from the nearest ancestor that
 * holds or can create one. The guest view model is resolved in this fragment's store, through a
 * Koin scope linked up the parent chain.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import account2.AccountFacade
import app.binding3.ChatMessageRenderer
import app.i18n.getStringForFragment
import app.live.room.RoomMember
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.logging.Logger
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.ext.getFullName
import app.text.StringUtils
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import component.ScopeHolder
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import app.res.DrawableIds
import app.resources.ResourceIds
import live.room.stage.RoomGuestViewModel
import live.room.stage.StageModule
import app.resources.ViewIds
import org.koin.core.scope.Scope
import service.scope.AndroidScopeComponent
import toast.ToastHelper
import app.fragment.scopeLogTag
import app.fragment.sharedLogTag
import app.fragment.viewModelKeys

class RoomVideoPipFrameFragment : Fragment() {


    // Room view model shared by a parent fragment; a live container parent creates it when none is found
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Walks up the parent chain and scans every view model in each parent's store; the last
        // LiveRoomViewModel found in a store wins, since the inner loop does not stop early.
        // Throws IllegalStateException when the chain runs out with nothing found.
        val fragment: Fragment = this
        if (LiveBaseModule.config.debug) {
            log(
                fragment.getKoin().logger,
                Level.DEBUG,
                sharedLogTag() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                    ", qualifier:" + null + ",extrasProducer:" + null + ",parameters:" + null
            )
        }
        if (LiveBaseModule.config.debug) {
            log(
                fragment.getKoin().logger,
                Level.DEBUG,
                sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", targetViewModel:" + LiveRoomViewModel::class.getFullName() +
                    ", qualifier:" + null + ",extrasProducer:" + null + ",parameters:" + null
            )
        }
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            val keys = viewModelKeys(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val value = viewModelStore.get(key as String)
                    if (LiveBaseModule.config.debug) {
                        log(
                            fragment.getKoin().logger,
                            Level.DEBUG,
                            sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                                ", targetViewModel:" + LiveRoomViewModel::class.getFullName() +
                                ",parent:" + parentFragment + ",key:" + key + ",value:" + value
                        )
                    }
                    if (value is LiveRoomViewModel) {
                        viewModel = value
                    }
                }
            }
            // With no match, a BaseLiveContainerFragment parent creates the view model in its own
            // store and Koin scope, using this fragment's creation extras. The loop still climbs
            // one more level, and a LiveRoomViewModel found there replaces the created one before
            // the break.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = fragment.defaultViewModelCreationExtras
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = null,
                        scope = parentFragment.getKoinScope(),
                        parameters = null
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                log(
                    fragment.getKoin().logger,
                    Level.DEBUG,
                    sharedLogTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                        ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                )
            }
            break
        }
        if (viewModel == null) {
            throw IllegalStateException(
                "$fragment can not find sharedViewModel:" + LiveRoomViewModel::class.getFullName()
            )
        }
        viewModel as LiveRoomViewModel
    }

    // View model in this fragment's store, resolved in its scope linked to the parents' scopes
    private val mViewModel: RoomGuestViewModel by run {
        val ownerProducer: () -> Fragment = { this }
        if (LiveBaseModule.config.debug) {
            log(
                getKoin().logger,
                Level.DEBUG,
                scopeLogTag() + ", scopeViewModel:: qualifier:" + null + ",ownerProducer:" + ownerProducer +
                    ",extrasProducer:" + null + ",parameters:" + null
            )
        }
        lazy(LazyThreadSafetyMode.NONE) {
            val fragment: Fragment = this
            if (LiveBaseModule.config.debug) {
                log(
                    fragment.getKoin().logger,
                    Level.DEBUG,
                    scopeLogTag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer +
                        ",extrasProducer:" + null + ",parameters:" + null
                )
            }
            val viewModelStore = ownerProducer().viewModelStore
            val extras = fragment.defaultViewModelCreationExtras
            log(fragment.getKoin().logger, Level.DEBUG, scopeLogTag() + ", getScopeLinkParent::")
            // Starts from this fragment's own scope. An ancestor's non-root scope is adopted
            // outright while the current one is root; later ones are linked to it. Ancestors
            // without a scope, or with the root scope, are passed over.
            var currentScope: Scope = fragment.getKoinScope()
            for (parentFragment in generateSequence(fragment.parentFragment) { it.parentFragment }) {
                val scope: Scope? = when (parentFragment) {
                    is AndroidScopeComponent -> parentFragment.scope
                    is ScopeHolder -> parentFragment.scope
                    else -> null
                }
                if (scope != null && !scope.isRoot) {
                    if (currentScope.isRoot) {
                        if (LiveBaseModule.config.debug) {
                            log(
                                fragment.getKoin().logger,
                                Level.DEBUG,
                                scopeLogTag() +
                                    ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                    scope
                            )
                        }
                        currentScope = scope
                    } else {
                        try {
                            // Skip scopes that are already linked
                            val declaredField = Scope::class.java.getDeclaredField("e")
                            declaredField.isAccessible = true
                            val isContains = (declaredField.get(currentScope) as ArrayList<*>).contains(scope)
                            if (LiveBaseModule.config.debug) {
                                log(
                                    currentScope.getKoin().logger,
                                    Level.DEBUG,
                                    scopeLogTag() + ", containsScope :: currentScope:" + currentScope +
                                        ",linkScope:" + scope + ", isContains=" + isContains
                                )
                            }
                            if (isContains) {
                                continue
                            }
                        } catch (e: Exception) {
                            log(
                                currentScope.getKoin().logger,
                                Level.ERROR,
                                scopeLogTag() + ", containsScope :: error, e=" + e
                            )
                        }
                        currentScope.linkTo(scope)
                        if (LiveBaseModule.config.debug) {
                            log(
                                fragment.getKoin().logger,
                                Level.DEBUG,
                                scopeLogTag() + ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" +
                                    currentScope + ", lastScope=" + scope
                            )
                        }
                    }
                }
            }
            if (LiveBaseModule.config.debug) {
                log(
                    fragment.getKoin().logger,
                    Level.DEBUG,
                    scopeLogTag() + ", getScopeLinkParent:: currentFragment=" + fragment + ",scope=" + currentScope
                )
            }
            // Resolution uses the linked scope, so definitions from ancestor scopes are visible,
            // while the instance lives in this fragment's own store.
            resolveViewModel(
                RoomGuestViewModel::class,
                viewModelStore,
                extras = extras,
                qualifier = null,
                scope = currentScope,
                parameters = null
            )
        }
    }
    private var binding: ChatMessageRenderer? = null
    /**
     * Last mic state shown. It starts at MIC_STATUS_DEFAULT, so the first computed state is
     * recorded without a toast.
     */
    private var mMicStatus = MIC_STATUS_DEFAULT
    private val TAG = RoomVideoPipFrameFragment::class.java.simpleName

    /**
     * Always evaluates to 1. The child frame and the room member request both use this slot
     * number.
     */
    private val micId: Int by lazy {
        return@lazy 1
    }

    /**
     * Messages are only passed on when the logger is enabled for the given level. The debug blocks
     * above are additionally gated on the module config.
     */
    private fun log(logger: Logger, level: Level, message: String) {
        if (logger.isAt(level)) {
            logger.display(level, message)
        }
    }

    /**
     * The order is: the child frame is added first, then the mic user collector starts, then the
     * guest view model is asked for the member on slot "1".
     */
    private fun init() {
        initFrameModules()
        initViewModel()
        mViewModel.getRoomMember(micId.toString())
    }

    private fun initFrameModules() {
        val pipFramesTag = "VideoFramePipFragment"
        val fragmentManager = (childFragmentManager)
        // Removing any earlier frame with this tag and adding the new one in the same transaction
        // leaves one frame under the tag. The commit is asynchronous.
        var removePipFragment: Fragment? = fragmentManager.findFragmentByTag(pipFramesTag)
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (removePipFragment != null) {
            fragmentTransaction.remove(removePipFragment)
        }
        val pipFragment =
            RoomVideoFrameFragment.newInstance(micId)
        StageModule.module.logDebug(
            TAG,
            "addVideoFrameFragment pip micId = $micId, fragment = $pipFragment"
        )
        fragmentTransaction.add(ViewIds.x, pipFragment, pipFramesTag)
        fragmentTransaction.commit()
    }

    private fun initViewModel() {
        // Collects in the fragment's lifecycleScope, so the collector is cancelled when the
        // fragment is destroyed. Each emitted list is rescanned in full.
        lifecycleScope.launch {
            mRoomViewModel.micUsers.collect { memberList ->
                val member =
                    memberList.firstOrNull { member -> member.user.id == AccountFacade.getToken() }
                updateMicStatus(member)
            }
        }
    }

    /**
     * 麦克风 开关状态 显示
     */
    fun updateMicStatus(member: RoomMember?) {
        // A present member gives OPEN or CLOSE from micInfo.mute, with the matching icon. A null
        // member hides the icon and gives OFF.
        val micStatus: Int = if (member != null) {
            binding?.micStatus?.visibility = VISIBLE
            binding?.micStatus?.setImageResource(
                if (member.micInfo.mute) DrawableIds.g else DrawableIds.h
            )
            if (member.micInfo.mute) MIC_STATUS_CLOSE else MIC_STATUS_OPEN
        } else {
            binding?.micStatus?.visibility = GONE
            MIC_STATUS_OFF
        }

        StageModule.module.logDebug(
            TAG,
            "updateMicStatus :: micStatus = $micStatus, mMicStatus = $mMicStatus"
        )
        // A toast appears only on a change between two real states. Example: the first emission
        // has a muted member, so 3 replaces 0 with no toast. A later unmuted emission gives 2,
        // which differs from 3, so a tip is shown and 2 is stored. If the member then leaves, the
        // result is 1 and another tip is shown.
        if (micStatus != mMicStatus) {
            if (mMicStatus != MIC_STATUS_DEFAULT) {
                var tips: String? = ""
                when (micStatus) {
                    MIC_STATUS_OFF -> {
                        tips = getStringForFragment(this, ResourceIds.z)
                    }

                    MIC_STATUS_OPEN -> {
                        tips = getStringForFragment(this, ResourceIds.A)
                    }

                    MIC_STATUS_CLOSE -> {
                        tips = getStringForFragment(this, ResourceIds.y)
                    }
                }
                // tips is set on every reachable branch, because micStatus can only be OFF, OPEN
                // or CLOSE here. It is checked for blank so that an empty resource string shows no
                // toast.
                if (!StringUtils.isBlankOrNull(tips!!)) {
                    ToastHelper.show(tips)
                }
            }
            mMicStatus = micStatus
        }

    }


    companion object {
        /**
         * DEFAULT is only an initial marker and is never produced by updateMicStatus. The other
         * three values are compared by identity to pick the toast text.
         */
        const val MIC_STATUS_DEFAULT: Int = 0
        const val MIC_STATUS_OFF: Int = 1
        const val MIC_STATUS_OPEN: Int = 2
        const val MIC_STATUS_CLOSE: Int = 3
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept across view recreation, so a later onCreateView returns the same
        // root view instead of inflating a new one.
        if (null == binding) {
            binding =
                ChatMessageRenderer.inflate(
                    inflater,
                    container,
                    false
                )
        }
        return binding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs only after the view exists, because updateMicStatus writes to the binding's
        // views and the child frame is added into this fragment's layout.
        init()
    }
}
