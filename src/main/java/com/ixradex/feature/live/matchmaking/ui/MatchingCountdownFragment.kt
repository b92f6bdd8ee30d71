/*
 * Shows a minutes:seconds countdown while the shared matchmaking view model reports a running
 * match, and hides it otherwise. Each emission of the matching info state goes through
 * handleMatchingInfo, which sets the view's visibility, posts an EventMatchingCountdownVisibility
 * so other listeners can react, and starts or cancels the ticking coroutine in initCountdown. When
 * the countdown reaches zero, the view is hidden and endMatching(true) is called only if a video
 * seat with status 1 or 3 belongs to the user whose id equals AccountFacade.token. Both view
 * models come from sharedViewModel, which searches the parent fragments' stores instead of this
 * fragment's own.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.ixradex.feature.live.matchmaking.ui

import account2.AccountFacade
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import app.fragment.getSharedSet
import utils.LifecycleUtils
import app.liveroom2.LiveRoomViewModel
import app.logging2.LogManager
import app.ui.state.TextStateBinding
import com.obrovan.core.liveroom.event.EventMatchingCountdownVisibility
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import eventbus.EventBusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live.matchmaking.bean.MatchingInfo
import live.matchmaking.viewmodel.MatchmakingViewModel
import livebase.LiveBaseModule
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName

class MatchingCountdownFragment : Fragment() {
    private var _binding: TextStateBinding? = null
    /**
     * Throws if read while _binding is null; the binding is never cleared here, so the same views
     * survive view recreation.
     */
    private val mBinding get() = _binding!!
    private var mCountdownJob: Job? = null
    /**
     * Remaining time in milliseconds, set from matchingInfo.duration and lowered by 1000 on each
     * tick of the countdown coroutine.
     */
    private var mTimerDuration: Long = 0
    private val TAG = this::class.java.simpleName

    /**
     * Lazy, so the parent search runs on first access; it throws IllegalStateException if no
     * ancestor holds or can create the view model.
     */
    private val mViewModel by sharedViewModel<MatchmakingViewModel>()
    private val mRoomViewModel by sharedViewModel<LiveRoomViewModel>()

    private fun handleMatchingInfo(matchingInfo: MatchingInfo?) {
        mBinding.apply {
            LogManager.getLogger()
                .v(TAG, "matching_countdown -> handleMatchingInfo :: isEnded = ${matchingInfo?.isEnded}, countdown visibility = ${contentLayout.visibility}")

            // Only react when the running state and the countdown visibility disagree
            if ((matchingInfo?.isEnded == false || contentLayout.visibility == View.VISIBLE) && (matchingInfo?.isEnded != false || contentLayout.visibility != View.VISIBLE)) {
                LogManager.getLogger().v(TAG, "matching_countdown -> handleMatchingInfo :: duration = ${matchingInfo?.duration}")

                when {
                    matchingInfo == null -> {
                        contentLayout.visibility = View.GONE
                        EventBusHelper.post(EventMatchingCountdownVisibility(View.GONE))
                        mCountdownJob?.cancel()
                    }
                    matchingInfo.isEnded -> {
                        contentLayout.visibility = View.GONE
                        EventBusHelper.post(EventMatchingCountdownVisibility(View.GONE))
                        mCountdownJob?.cancel()
                    }
                    // A running match whose duration is zero or negative falls through to the
                    // hidden case.
                    matchingInfo.duration > 0 -> {
                        this@MatchingCountdownFragment.mTimerDuration = matchingInfo.duration
                        contentLayout.visibility = View.VISIBLE
                        EventBusHelper.post(EventMatchingCountdownVisibility(View.VISIBLE, contentLayout.height))
                        // Cancels any earlier job before starting, so only one countdown ticks at
                        // a time.
                        initCountdown()
                    }
                    else -> {
                        contentLayout.visibility = View.GONE
                        EventBusHelper.post(EventMatchingCountdownVisibility(View.GONE))
                        mCountdownJob?.cancel()
                    }
                }
            }
        }
    }

    private fun initCountdown() {
        mCountdownJob?.cancel()
        // Ticks on IO and switches to Main for every view change; the text is set before each
        // delay, so 2500 ms shows 0:02, 0:01, 0:00 and the loop ends when the value reaches -500.
        mCountdownJob = lifecycleScope.launch(Dispatchers.IO) {
            while (mTimerDuration > 0) {
                withContext(Dispatchers.Main) {
                    setCountdownText()
                }
                delay(1000)
                mTimerDuration -= 1000
            }

            withContext(Dispatchers.Main) {
                LogManager.getLogger().v(TAG, "matching_countdown -> initCountdown :: countdown end, endMatching()")

                mBinding.contentLayout.visibility = View.GONE
                EventBusHelper.post(EventMatchingCountdownVisibility(View.GONE))

                // Both lookups match a video seat whose user id equals AccountFacade.token; the
                // first requires status 1 and the second status 3, and either one is enough to end
                // matching.
                val micUsers = mRoomViewModel.micUsers.value
                val cameraMicUser = micUsers.firstOrNull {
                    it.seatInfo.type == "video" && it.seatInfo.status == 1 && it.user.id == AccountFacade.token
                }
                val localCameraErrorStatus = cameraMicUser != null
                val wheatCameraErrorStatus = mRoomViewModel.micUsers.value.firstOrNull {
                    it.seatInfo.type == "video" && it.seatInfo.status == 3 && it.user.id == AccountFacade.token
                }

                if (localCameraErrorStatus || wheatCameraErrorStatus != null) {
                    mViewModel.endMatching(true)
                }
            }
            mCountdownJob?.cancel()
        }
    }

    private fun initView() {
        initViewModel()
    }

    private fun initViewModel() {
        // Collection is tied to the fragment's lifecycleScope, not the view's, and runs only once
        // because initView is reached only on first inflation.
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.Main) {
                mViewModel.getMatchingInfoState().collect {
                    handleMatchingInfo(it)
                }
            }
        }
    }

    private fun setCountdownText() {
        // When the fragment is inactive or detached the text is left alone, but the loop keeps
        // counting down.
        if (LifecycleUtils.isActive(this@MatchingCountdownFragment) && isAdded) {
            // Example: 65000 ms gives minutes 1 and seconds 5, shown as "1:05".
            val minutes = mTimerDuration / 1000 / 60
            val seconds = mTimerDuration / 1000 - (minutes * 60)
            val secondsString = if (seconds < 10) "0$seconds" else "$seconds"
            mBinding.messageText.text =
                "$minutes:$secondsString"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Later calls return the same root view and do not start a second collector.
        if (_binding == null) {
            _binding = TextStateBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    override fun onDestroy() {
        // The countdown is cancelled in onDestroy rather than onDestroyView, matching the binding
        // that outlives the view.
        mCountdownJob?.cancel()
        super.onDestroy()
    }
}

/**
 * LazyThreadSafetyMode.NONE assumes first access from a single thread; here that happens on Main,
 * inside the collector and the end-of-countdown block.
 */
private inline fun <reified T : ViewModel> Fragment.sharedViewModel(
    qualifier: Qualifier? = null,
    noinline extrasProducer: (() -> CreationExtras)? = null,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // The Koin debug log is written only when LiveBaseModule.config.debug is set.
    if (LiveBaseModule.config.debug) {
        getKoin().logger.debug("${app.fragment.getTag()}, shareViewModel:: class:${T::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters")
    }
    getSharedViewModel<T>(qualifier, extrasProducer, parameters)
}

// Walks up the parent fragments looking for an existing view model; the first
// BaseLiveContainerFragment without one gets it created in its store.
@OptIn(KoinInternalApi::class)
private inline fun <reified T : ViewModel> Fragment.getSharedViewModel(
    qualifier: Qualifier?,
    noinline extrasProducer: (() -> CreationExtras)?,
    noinline parameters: ParametersDefinition?
): T {
    if (LiveBaseModule.config.debug) {
        getKoin().logger.debug("${app.fragment.getTag()}, getSharedViewModel:: currentFragment:$this, targetViewModel:${T::class.getFullName()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters")
    }
    // The search starts at the parent, so a view model held in this fragment's own store is never
    // found.
    var parentFragment = this.parentFragment
    var viewModel: ViewModel? = null
    while (parentFragment != null) {
        val viewModelStore = parentFragment.viewModelStore
        if (qualifier != null) {
            // With a qualifier, only the key qualifier.value is checked, and a value of another
            // type casts to null.
            viewModel = viewModelStore.get(qualifier.value) as? T
            if (LiveBaseModule.config.debug) {
                getKoin().logger.debug("${app.fragment.getTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$this,parent:$parentFragment, find targetViewModel:$viewModel")
            }
        } else {
            // Without a qualifier, every key from getSharedSet is checked and the loop does not
            // break, so the last matching value at this level wins; a null key set means nothing
            // is found at this level.
            val keys = getSharedSet(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val value = viewModelStore.get(key as String)
                    if (LiveBaseModule.config.debug) {
                        getKoin().logger.debug("${app.fragment.getTag()}, getSharedViewModel:: currentFragment:$this, targetViewModel:${T::class.getFullName()},parent:$parentFragment,key:$key,value:$value")
                    }
                    if (value is T) {
                        viewModel = value
                    }
                }
            }
        }
        if (viewModel == null) {
            if (parentFragment is BaseLiveContainerFragment) {
                // Creation extras come from extrasProducer if given, else from this child
                // fragment's defaults, while the store and Koin scope are the parent's.
                val extras = extrasProducer?.invoke() ?: defaultViewModelCreationExtras
                viewModel = resolveViewModel(
                    T::class,
                    viewModelStore,
                    extras = extras,
                    qualifier = qualifier,
                    scope = parentFragment.getKoinScope(),
                    parameters = parameters
                )
            }
            // The walk moves up one level whether or not a view model was just created.
            parentFragment = parentFragment.parentFragment
            continue
        }
        if (LiveBaseModule.config.debug) {
            getKoin().logger.debug("${app.fragment.getTag()}, getSharedViewModel:: currentFragment:$this, find the targetModel:$viewModel from $parentFragment; break")
        }
        break
    }
    if (viewModel == null) {
        // Reached when the walk runs out of parents with nothing found or created, for example
        // when no ancestor is a BaseLiveContainerFragment.
        throw IllegalStateException("$this can not find sharedViewModel:${T::class.getFullName()}")
    }
    return viewModel as T
}
