/*
 * Shows a button that lets a participant end the current matching session and hides it once the
 * session has ended or there is no info. The fragment inflates its binding once, then collects
 * matching-info state from a shared matchmaking view model and checks the room's mic users to
 * decide visibility. A click opens a confirmation dialog, and its OK answer calls endMatching.
 * Both view models are resolved lazily by walking up the parent fragments' view model stores,
 * creating one in a BaseLiveContainerFragment ancestor when none is found and throwing if the walk
 * finds nothing.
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
import viewclick.setClickListener
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import app.ui.state.ImageTextBinding
import reflect.key.ValueHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import app.logging2.LogManager
import app.logging.Level
import live.matchmaking.viewmodel.MatchmakingViewModel
import live.matchmaking.bean.MatchingInfo
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.fragment.getSharedSet
import app.fragment.getTag
import app.typenames.nameOf

class MatchingEndButtonFragment : Fragment() {

    /**
     * Set only in onCreateView and never reset to null here, so a later onCreateView returns the
     * same root without running initView again.
     */
    private var _binding: ImageTextBinding? = null
    private val TAG = MatchingEndButtonFragment::class.java.simpleName
    /**
     * Throws if read before onCreateView has created the binding.
     */
    private val mBinding: ImageTextBinding
        get() = _binding!!

    /**
     * Resolved on first access, either in handleMatchingInfo when state arrives or on a button
     * click, by searching the parent fragment chain.
     */
    internal val mViewModel by shareViewModel<MatchmakingViewModel>(this, null, null, null)

    private val mRoomViewModel by shareViewModel<LiveRoomViewModel>(this, null, null, null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The guard keeps a recreated view from registering a second state collector and click
        // listener.
        if (_binding == null) {
            _binding = ImageTextBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }

    private fun initView() {
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Tied to the fragment's own lifecycleScope rather than a view lifecycle, so collection
        // pauses below CREATED and stops only when the fragment is destroyed.
        lifecycleScope.launchWhenCreated {
            launch(Dispatchers.Main) {
                mViewModel.getMatchingInfoState().collect {
                    handleMatchingInfo(it)
                }
            }
        }
    }

    /**
     * Derives the user's role from their own entry among the video mic seats, then sets the
     * button's visibility from whether matching info exists and has ended.
     */
    internal fun handleMatchingInfo(matchingInfo: MatchingInfo?) {
        val presenterUser =
            mRoomViewModel.micUsers.value.find { it.seat.type == "video" && it.seat.status == 1 && it.user.uid == AccountFacade.uid }
        val isMeMale = presenterUser != null
        val meSeatInfo =
            mRoomViewModel.micUsers.value.find { it.seat.type == "video" && it.seat.status == 3 && it.user.uid == AccountFacade.uid }

        var isMeFemale = false
        if (meSeatInfo != null) {
            isMeFemale = true
        }

        LogManager.get().i(TAG, "matching_end -> handleMatchingInfo :: isPresenter = $isMeMale, isMeFemale = $isMeFemale, isEnded = ${matchingInfo?.isEnded}")

        // A user on either seat kind gets a two-way switch; for example, status 1 with isEnded
        // false gives VISIBLE, and a null info gives GONE.
        if (isMeMale || isMeFemale) {
            mBinding.matchingEndButtonRoot.visibility =
                if (matchingInfo == null || matchingInfo.isEnded) View.GONE else View.VISIBLE
        } else {
            // A user on neither seat can only have the button hidden here, so a non-ended session
            // leaves its visibility as it was.
            if (matchingInfo == null || matchingInfo.isEnded) {
                mBinding.matchingEndButtonRoot.visibility = View.GONE
            }
        }
    }

    private fun initListener() {
        mBinding.matchingEndButtonRoot.setClickListener {
            showEndMatchingDialog()
        }
    }

    private fun showEndMatchingDialog() {
        // When show returns null, no listener is attached; the listener returns true for both
        // answers, and only OK ends matching.
        MatchingEndDialog.show(childFragmentManager)?.setListener { isOK ->
            if (isOK) {
                LogManager.get().i(TAG, "matching_end -> showEndMatchingDialog :: on click end, endMatching()")
                mViewModel.endMatching()
            }
            true
        }
    }
}

/**
 * Lazily looks up a view model of type [T] shared by one of the ancestors of [fragment].
 */
private inline fun <reified T : ViewModel> shareViewModel(
    fragment: Fragment,
    qualifier: Qualifier?,
    noinline extrasProducer: (() -> CreationExtras)?,
    noinline parameters: ParametersDefinition?,
): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // Debug logging runs only when the module's debug flag is on and the Koin logger accepts
    // DEBUG.
    if (LiveBaseModule.config.debug) {
        val logger = fragment.getKoin().logger
        val message = "${getTag()}, shareViewModel:: class:${T::class.simpleName}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
        val level = Level.DEBUG
        if (logger.isAt(level)) {
            logger.log(level, message)
        }
    }
    // LazyThreadSafetyMode.NONE does no synchronization, so the first access must not race across
    // threads.
    getSharedViewModel<T>(fragment, qualifier, extrasProducer, parameters)
}

/**
 * Walks up the parent fragments looking for a view model of type [T]; when none is found,
 * it is created in the store of a [BaseLiveContainerFragment] ancestor.
 */
private inline fun <reified T : ViewModel> getSharedViewModel(
    fragment: Fragment,
    qualifier: Qualifier?,
    noinline extrasProducer: (() -> CreationExtras)?,
    noinline parameters: ParametersDefinition?,
): T {
    if (LiveBaseModule.config.debug) {
        val logger = fragment.getKoin().logger
        val message = "${getTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${T::class.nameOf()}, qualifier:$qualifier,extrasProducer:$extrasProducer,parameters:$parameters"
        val level = Level.DEBUG
        if (logger.isAt(level)) {
            logger.log(level, message)
        }
    }
    // The search starts at the parent, so the calling fragment's own store is never checked.
    var parentFragment = fragment.parentFragment
    var target: T? = null
    while (parentFragment != null) {
        val viewModelStore = parentFragment.viewModelStore
        if (qualifier != null) {
            // With a qualifier, its value is used directly as the store key, and a missing or
            // wrongly typed entry gives null.
            target = viewModelStore.get(qualifier.value) as? T
            if (LiveBaseModule.config.debug) {
                val logger = fragment.getKoin().logger
                val message = "${getTag()}, getSharedViewModel:: by qualifier:$qualifier, currentFragment:$fragment,parent:$parentFragment, find targetViewModel:$target"
                val level = Level.DEBUG
                if (logger.isAt(level)) {
                    logger.log(level, message)
                }
            }
        } else {
            // Without a qualifier, every key of the store is checked by type, and the keys are
            // assumed to be Strings.
            val keys = getSharedSet(viewModelStore)
            if (keys != null) {
                for (key in keys) {
                    val viewModel = viewModelStore.get(key as String)
                    if (LiveBaseModule.config.debug) {
                        val logger = fragment.getKoin().logger
                        val message = "${getTag()}, getSharedViewModel:: currentFragment:$fragment, targetViewModel:${T::class.nameOf()},parent:$parentFragment,key:$key,value:$viewModel"
                        val level = Level.DEBUG
                        if (logger.isAt(level)) {
                            logger.log(level, message)
                        }
                    }
                    // No early exit, so the last matching key wins: with keys a and b both holding
                    // a T, b is kept.
                    if (viewModel is T) {
                        target = viewModel
                    }
                }
            }
        }
        if (target == null) {
            // Creation happens only in a container ancestor, using that ancestor's Koin scope but
            // extras that default to the calling fragment's. The walk then moves up; without a
            // qualifier the created model survives the next pass and the loop breaks, or the loop
            // ends at the top.
            if (parentFragment is BaseLiveContainerFragment) {
                val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                val scope = parentFragment.getKoinScope()
                target = resolveViewModel(
                    T::class,
                    viewModelStore,
                    extras = extras,
                    qualifier = qualifier,
                    scope = scope,
                    parameters = parameters,
                )
            }
            parentFragment = parentFragment.parentFragment
            continue
        }
        if (LiveBaseModule.config.debug) {
            val logger = fragment.getKoin().logger
            val message = "${getTag()}, getSharedViewModel:: currentFragment:$fragment, find the targetModel:$target from $parentFragment; break"
            val level = Level.DEBUG
            if (logger.isAt(level)) {
                logger.log(level, message)
            }
        }
        break
    }
    // Reaching the top of the chain with nothing found or created is treated as a setup error.
    if (target == null) {
        val name = T::class.nameOf()
        throw IllegalStateException("$fragment can not find sharedViewModel:$name")
    }
    return target
}

/**
 * Gives the binding's contentLayout the button-specific name used above.
 */
private val ImageTextBinding.matchingEndButtonRoot get() = contentLayout
