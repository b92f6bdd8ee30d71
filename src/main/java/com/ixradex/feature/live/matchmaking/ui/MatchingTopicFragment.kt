/*
 * Shows the current matching topic of a live-room match inside a child fragment and hides it when
 * the match ends. Once the view is inflated, two coroutines collect the match info from
 * MatchmakingViewModel and the current topic from MatchingTopicsViewModel. The match info decides
 * visibility and asks for a topic load, and each non-null topic then fills the title or subtitle
 * views. The room and matchmaking view models are found in, or created in, the view model stores
 * of ancestor fragments, so other fragments can share them. The topic view model lives in this
 * fragment's own store, under a Koin scope linked to the ancestors' scopes, and visibility changes
 * are also posted on the event bus.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.matchmaking.ui

import account2.AccountFacade
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import service.scope.AndroidScopeComponent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixradex.feature.live.matchmaking.bean.MatchingTopicData
import com.ixradex.feature.live.matchmaking.event.EventMatchingTopicVisibility
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import component.ScopeHolder
import app.ui.state.EmptyStateBinding
import eventbus.EventBusHelper
import app.fragment.getScopeTag
import app.fragment.getSharedSet
import app.fragment.getSharedTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import logging.logger
import app.liveroom2.LiveRoomViewModel
import app.logging.Level
import app.logging.Logger
import live.matchmaking.bean.MatchingInfo
import live.matchmaking.viewmodel.MatchingTopicsViewModel
import live.matchmaking.viewmodel.MatchmakingViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import viewext.click
import kotlin.reflect.KClass

class MatchingTopicFragment : Fragment() {
    private val TAG = MatchingTopicFragment::class.java.simpleName

    /**
     * Set in the first onCreateView and never cleared here, so later view creations reuse the same
     * binding.
     */
    private var _binding: EmptyStateBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreateView has inflated the layout throws
     * NullPointerException.
     */
    private val mBinding: EmptyStateBinding
        get() = _binding!!
    /**
     * Resolved on first access, which happens in handleMatchingInfo, so by then the fragment must
     * sit under an ancestor that holds or can create this view model.
     */
    private val mRoomViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(LiveRoomViewModel::class, null, null, null)
    }
    private val mMatchmakingViewModel: MatchmakingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(MatchmakingViewModel::class, null, null, null)
    }
    /**
     * The run block executes during construction, so the debug log is written once when the
     * fragment is created, while the view model itself is resolved lazily on first use; the owner
     * is this fragment, so the instance lives in this fragment's own store.
     */
    private val mViewModel: MatchingTopicsViewModel by run {
        val ownerProducer: () -> Fragment = { this }
        if (LiveBaseModule.config.debug) {
            logAt(
                getKoin().logger,
                Level.DEBUG,
                getScopeTag() + ", scopeViewModel:: qualifier:" + null + ",ownerProducer:" + ownerProducer +
                    ",extrasProducer:" + null + ",parameters:" + null
            )
        }
        lazy(LazyThreadSafetyMode.NONE) {
            getScopeViewModel(MatchingTopicsViewModel::class, null, ownerProducer, null, null)
        }
    }


    private fun handleMatchingInfo(matchingInfo: MatchingInfo?) {
        var isPresenter = false
        // A user counts as presenter when they sit on a seat of type video with status 1 and their
        // uid equals the value returned by AccountFacade.getToken().
        mRoomViewModel.micUsers.value.forEach { user ->
            if (
                user.seat.type == "video"
                && user.seat.status == 1
                && user.user.uid == AccountFacade.getToken()
            ) {
                isPresenter = true
                // return@forEach only ends the current lambda call, so the loop still visits the
                // remaining users, but isPresenter can no longer turn back to false.
                return@forEach
            }
        }
        logger.v(TAG, "matching_topic -> handleMatchingInfo :: isPresenter = $isPresenter")
        if (isPresenter) {
            val isMatchEnded = matchingInfo?.isEnded
            val std_visibility = mBinding.contentLayout.visibility
            logger.v(TAG, "matching_topic -> handleMatchingInfo :: isEnded = " + isMatchEnded +", topic visibility = " + std_visibility)
            // Only act when the running state of the match and the topic's visibility disagree
            if ((matchingInfo != null && !matchingInfo.isEnded || mBinding.contentLayout.visibility == View.VISIBLE)
                && (matchingInfo == null || matchingInfo.isEnded || mBinding.contentLayout.visibility != View.VISIBLE)
            ) {
                // Example: info arrives running while the content is GONE, so the topic is loaded
                // and the content shown; info arrives ended while the content is VISIBLE, so it is
                // hidden; info arrives running while the content is already VISIBLE, so nothing
                // happens and the topic is not reloaded on repeat emissions.
                if (matchingInfo != null && !matchingInfo.isEnded) {
                    mViewModel.loadCurrentMatchingTopic(mMatchmakingViewModel.getMatchId())
                }
                val newVisibility = if (matchingInfo != null && !matchingInfo.isEnded) View.VISIBLE else View.GONE
                // The event is posted before the local view changes, and only when the visibility
                // actually flips.
                EventBusHelper.post(EventMatchingTopicVisibility(newVisibility))
                mBinding.contentLayout.visibility = newVisibility
            }
        } else {
            // Non-presenters never show the topic here; they only hide it when the info is null or
            // ended, and an already hidden view still gets the GONE event again.
            if (matchingInfo == null || matchingInfo.isEnded) {
                EventBusHelper.post(EventMatchingTopicVisibility(View.GONE))
                mBinding.contentLayout.visibility = View.GONE
            }
        }
    }

    private fun initListener() {
        with(mBinding) {
            // Asks for another topic for the current match id; the result comes back through
            // currentMatchingTopic and setMatchingTopic.
            icon.click {
                mViewModel.changeMatchingTopic(matchId = mMatchmakingViewModel.getMatchId())
            }

            secondIcon.click {
                MatchingTopicsDialog.show(childFragmentManager)
            }
        }
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Both collectors start once the lifecycle reaches CREATED and are suspended while it is
        // below that state; each collect never returns on its own, so they run as two separate
        // child coroutines.
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.Main) {
                mMatchmakingViewModel.getMatchingInfoState().collect { value ->
                    handleMatchingInfo(value)
                }
            }
            // Without an explicit dispatcher this child inherits the main dispatcher of
            // lifecycleScope, so both collectors touch views on the main thread.
            launch {
                mViewModel.currentMatchingTopic.collect { value ->
                    value?.let {
                        setMatchingTopic(it)
                    }
                }
            }
        }
    }

    private fun setMatchingTopic(it: MatchingTopicData) {
        logger.v(TAG, "matching_topic -> setMatchingTopic :: id = " + it.id + ", content = " + it.content)
        with(mBinding) {
            // An id of 0 switches to a plain title without the container and both icons; any other
            // id shows the subtitle with both icons. Null content becomes an empty string in
            // either layout.
            if (it.id == 0) {
                linearContainer.visibility = View.GONE
                icon.visibility = View.GONE
                secondIcon.visibility = View.GONE
                titleText.visibility = View.VISIBLE
                titleText.text = it.content ?: ""
            } else {
                titleText.visibility = View.GONE
                linearContainer.visibility = View.VISIBLE
                icon.visibility = View.VISIBLE
                secondIcon.visibility = View.VISIBLE
                subtitleText.text = it.content ?: ""
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating and wiring happen only on the first call; a later call returns the same root
        // and keeps the existing listeners and collectors.
        if (_binding == null) {
            _binding = EmptyStateBinding.inflate(inflater, container, false)
            initView()
        }
        return mBinding.root
    }

    /**
     * The message is already built by the caller; this only drops it when the logger is not at the
     * given level. Most callers also check the debug flag first, so the strings are not built
     * outside debug.
     */
    private fun logAt(logManager: Logger, level: Level, message: String) {
        if (logManager.isAt(level)) {
            logManager.display(level, message)
        }
    }

    // Looks the view model up in the parents' stores; while none holds it, the first live container parent creates it
    private fun <T : ViewModel> getSharedViewModel(
        clazz: KClass<T>,
        qualifier: Qualifier?,
        extrasProducer: (() -> CreationExtras)?,
        parameters: ParametersDefinition?
    ): T {
        val fragment: Fragment = this
        if (LiveBaseModule.config.debug) {
            logAt(
                fragment.getKoin().logger,
                Level.DEBUG,
                getSharedTag() + ", shareViewModel:: class:" + clazz.simpleName + ", qualifier:" + qualifier +
                    ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            )
        }
        if (LiveBaseModule.config.debug) {
            logAt(
                fragment.getKoin().logger,
                Level.DEBUG,
                getSharedTag() + ", getSharedViewModel:: currentFragment:" + fragment + ", targetViewModel:" +
                    clazz.getFullName() + ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer +
                    ",parameters:" + parameters
            )
        }
        // The walk starts at the direct parent, so the nearest ancestor holding a matching view
        // model wins.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                // With a qualifier, the parent's store is read by the qualifier's value as key,
                // and a value of another class counts as not found.
                val found = viewModelStore.get(qualifier.value)
                viewModel = if (clazz.isInstance(found)) found else null
                if (LiveBaseModule.config.debug) {
                    logAt(
                        fragment.getKoin().logger,
                        Level.DEBUG,
                        getSharedTag() + ", getSharedViewModel:: by qualifier:" + qualifier + ", currentFragment:" +
                            fragment + ",parent:" + parentFragment + ", find targetViewModel:" + viewModel
                    )
                }
            } else {
                // Without a qualifier, every key in the parent's shared set is tried, and because
                // the loop does not break, the last key whose value is an instance of clazz wins.
                val keys = getSharedSet(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config.debug) {
                            logAt(
                                fragment.getKoin().logger,
                                Level.DEBUG,
                                getSharedTag() + ", getSharedViewModel:: currentFragment:" + fragment +
                                    ", targetViewModel:" + clazz.getFullName() + ",parent:" + parentFragment + ",key:" +
                                    key + ",value:" + value
                            )
                        }
                        if (clazz.isInstance(value)) {
                            viewModel = value
                        }
                    }
                }
            }
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    // Only a BaseLiveContainerFragment ancestor may create the view model, which
                    // goes into that ancestor's store under its Koin scope; other ancestors are
                    // just passed over.
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    val parentScope = parentFragment.getKoinScope()
                    viewModel = resolveViewModel(
                        clazz,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parentScope,
                        parameters = parameters
                    )
                }
                // Creation does not stop the walk: the loop moves to the next ancestor and, with
                // the null qualifier every call here passes, breaks there on the created instance
                // unless that ancestor's shared set holds another match, which then replaces it.
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config.debug) {
                logAt(
                    fragment.getKoin().logger,
                    Level.DEBUG,
                    getSharedTag() + ", getSharedViewModel:: currentFragment:" + fragment + ", find the targetModel:" +
                        viewModel + " from " + parentFragment + "; break"
                )
            }
            break
        }
        // Reached when no ancestor held the view model and none was a live container, including
        // when this fragment has no parent at all.
        if (viewModel == null) {
            throw IllegalStateException(fragment.toString() + " can not find sharedViewModel:" + clazz.getFullName())
        }
        return clazz.java.cast(viewModel)
    }

    // Creates the view model in this fragment's scope after linking that scope to the scopes of its parents
    private fun <T : ViewModel> getScopeViewModel(
        clazz: KClass<T>,
        qualifier: Qualifier?,
        ownerProducer: () -> ViewModelStoreOwner,
        extrasProducer: (() -> CreationExtras)?,
        parameters: ParametersDefinition?
    ): T {
        val fragment: Fragment = this
        if (LiveBaseModule.config.debug) {
            logAt(
                fragment.getKoin().logger,
                Level.DEBUG,
                getScopeTag() + ", getScopeViewModel:: ownerProducer:" + ownerProducer + ",extrasProducer:" +
                    extrasProducer + ",parameters:" + parameters
            )
        }
        // The store comes from ownerProducer, here this fragment, while the scope chosen below may
        // belong to an ancestor.
        val viewModelStore = ownerProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        logAt(fragment.getKoin().logger, Level.DEBUG, getScopeTag() + ", getScopeLinkParent::")
        var currentScope = fragment.getKoinScope()
        var parentFragment = fragment.parentFragment
        while (parentFragment != null) {
            val parentScope: Scope? = when (parentFragment) {
                is AndroidScopeComponent -> parentFragment.scope
                is ScopeHolder -> parentFragment.scope
                else -> null
            }
            // Root scopes and parents without a scope are ignored.
            if (parentScope != null && !parentScope.isRoot) {
                // While the current scope is root, it is replaced by the nearest ancestor's
                // non-root scope, and the scopes of later ancestors are then linked onto that
                // ancestor's scope rather than onto one owned by this fragment.
                if (currentScope.isRoot) {
                    if (LiveBaseModule.config.debug) {
                        logAt(
                            fragment.getKoin().logger,
                            Level.DEBUG,
                            getScopeTag() +
                                ", getScopeLinkParent:: findPrentScope currentScope is root ,set current lastScope ,currentScope=" +
                                parentScope
                        )
                    }
                    currentScope = parentScope
                } else {
                    // The linked scopes are only reachable through the private field "e"
                    val alreadyLinked = try {
                        val declaredField = Scope::class.java.getDeclaredField("e")
                        declaredField.isAccessible = true
                        val linkedScopes = declaredField.get(currentScope) as ArrayList<*>
                        val isContains = linkedScopes.contains(parentScope)
                        if (LiveBaseModule.config.debug) {
                            logAt(
                                currentScope.getKoin().logger,
                                Level.DEBUG,
                                getScopeTag() + ", containsScope :: currentScope:" + currentScope + ",linkScope:" +
                                    parentScope + ", isContains=" + isContains
                            )
                        }
                        isContains
                    } catch (e: Exception) {
                        logAt(
                            currentScope.getKoin().logger,
                            Level.ERROR,
                            getScopeTag() + ", containsScope :: error, e=" + e
                        )
                        // If the reflective read fails, the scope is treated as not linked and
                        // linkTo runs anyway.
                        false
                    }
                    if (!alreadyLinked) {
                        // Linking lets definitions missing from currentScope be resolved from
                        // parentScope; the contains check keeps the same scope from being added
                        // twice when this runs again.
                        currentScope.linkTo(parentScope)
                        if (LiveBaseModule.config.debug) {
                            logAt(
                                fragment.getKoin().logger,
                                Level.DEBUG,
                                getScopeTag() + ", getScopeLinkParent:: findPrentScope link lastScope ,currentScope=" +
                                    currentScope + ", lastScope=" + parentScope
                            )
                        }
                    }
                }
            }
            parentFragment = parentFragment.parentFragment
        }
        if (LiveBaseModule.config.debug) {
            logAt(
                fragment.getKoin().logger,
                Level.DEBUG,
                getScopeTag() + ", getScopeLinkParent:: currentFragment=" + fragment + ",scope=" + currentScope
            )
        }
        // Resolves with the chosen scope into this fragment's store, so the instance is cleared
        // with this fragment while its dependencies may come from ancestor scopes.
        return resolveViewModel(
            clazz,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = currentScope,
            parameters = parameters
        )
    }
}
