/*
 * Shows live-room connection errors in the top float bar and reports them, using the room's shared
 * LiveRoomViewModel. The view model is found lazily by walking up the parent fragments, or is
 * created in the nearest BaseLiveContainerFragment ancestor. When the config switch is on,
 * initView runs after the base class first inflates the bar. It starts collecting the exit-dialog
 * state stream, passing each value to the base handleErrorMsg. It also wires the subtitle click to
 * a room state check plus an analytics event. The base class calls trackErrorMsgApm back with the
 * chosen error type, which goes out as an APM record tagged with the current room's ids.
 */
package com.obrovan.core.liveroom.ui.toperror

import analytics.Analytics
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livebase.LiveBaseLog
import livebase.LiveBaseModule
import app.liveroom2.LiveRoomViewModel
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import app.logging.Level
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.ext.getFullName
import room.OneClickGiftCost
import ui.onViewClick
import app.fragment.getViewModelKeys
import app.fragment.logPrefix

class LiveFloatErrorFragment : TopFloatErrorFragment() {

    // Looks the view model up in the parent fragments' stores, creating it in the live container if none is found.
    private val mViewModel: LiveRoomViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val fragment: Fragment = this
        // Qualifier, extras producer and parameters are all fixed to null. So the lookup always
        // scans every key of each store, and creation uses this fragment's default creation
        // extras.
        val qualifier: Qualifier? = null
        val extrasProducer: (() -> CreationExtras)? = null
        val parameters: ParametersDefinition? = null
        // Each debug message is built only in debug config and shown only when the Koin logger is
        // at DEBUG level.
        if (LiveBaseModule.config().isDebug) {
            val logger = fragment.getKoin().logger
            val message = logPrefix() + ", shareViewModel:: class:" + LiveRoomViewModel::class.simpleName +
                ", qualifier:" + qualifier + ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        if (LiveBaseModule.config().isDebug) {
            val logger = fragment.getKoin().logger
            val message = logPrefix() + ", getSharedViewModel:: currentFragment:" + fragment +
                ", targetViewModel:" + LiveRoomViewModel::class.getFullName() + ", qualifier:" + qualifier +
                ",extrasProducer:" + extrasProducer + ",parameters:" + parameters
            if (logger.isAt(Level.DEBUG)) {
                logger.display(Level.DEBUG, message)
            }
        }
        // The walk starts at the direct parent, not this fragment's own store; with no parent at
        // all it falls straight through to the exception below.
        var parentFragment = fragment.parentFragment
        var viewModel: ViewModel? = null
        while (parentFragment != null) {
            val viewModelStore = parentFragment.viewModelStore
            if (qualifier != null) {
                viewModel = viewModelStore.get(qualifier.value) as? LiveRoomViewModel
                if (LiveBaseModule.config().isDebug) {
                    val logger = fragment.getKoin().logger
                    val message = logPrefix() + ", getSharedViewModel:: by qualifier:" + qualifier +
                        ", currentFragment:" + fragment + ",parent:" + parentFragment +
                        ", find targetViewModel:" + viewModel
                    if (logger.isAt(Level.DEBUG)) {
                        logger.display(Level.DEBUG, message)
                    }
                }
            } else {
                // A null key list skips this store; when several keys hold a LiveRoomViewModel,
                // the last one iterated wins.
                val keys = getViewModelKeys(viewModelStore)
                if (keys != null) {
                    for (key in keys) {
                        val value = viewModelStore.get(key as String)
                        if (LiveBaseModule.config().isDebug) {
                            val logger = fragment.getKoin().logger
                            val message = logPrefix() + ", getSharedViewModel:: currentFragment:" + fragment +
                                ", targetViewModel:" + LiveRoomViewModel::class.getFullName() +
                                ",parent:" + parentFragment + ",key:" + key + ",value:" + value
                            if (logger.isAt(Level.DEBUG)) {
                                logger.display(Level.DEBUG, message)
                            }
                        }
                        if (value is LiveRoomViewModel) {
                            viewModel = value
                        }
                    }
                }
            }
            // With no match here, the first BaseLiveContainerFragment ancestor gets a new instance
            // created in its own store under its Koin scope, and the walk still moves one level
            // up. On the next pass that instance is kept and the loop breaks, unless the higher
            // store also holds a LiveRoomViewModel, which then replaces it. Non-container parents
            // are simply skipped.
            if (viewModel == null) {
                if (parentFragment is BaseLiveContainerFragment) {
                    val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
                    viewModel = resolveViewModel(
                        LiveRoomViewModel::class,
                        viewModelStore,
                        extras = extras,
                        qualifier = qualifier,
                        scope = parentFragment.getKoinScope(),
                        parameters = parameters
                    )
                }
                parentFragment = parentFragment.parentFragment
                continue
            }
            if (LiveBaseModule.config().isDebug) {
                val logger = fragment.getKoin().logger
                val message = logPrefix() + ", getSharedViewModel:: currentFragment:" + fragment +
                    ", find the targetModel:" + viewModel + " from " + parentFragment + "; break"
                if (logger.isAt(Level.DEBUG)) {
                    logger.display(Level.DEBUG, message)
                }
            }
            break
        }
        // Reached only when no ancestor store held the view model and no ancestor was a
        // BaseLiveContainerFragment; accessing mViewModel then throws.
        if (viewModel == null) {
            throw IllegalStateException(
                "$fragment can not find sharedViewModel:" + LiveRoomViewModel::class.getFullName()
            )
        }
        viewModel as LiveRoomViewModel
    }

    private fun initListener() {
        // The subtitle is shown by the base class only for Im and Rtc reasons. Clicking it asks
        // the view model to recheck the room and logs a join-IM click, sending missing room fields
        // as empty strings.
        binding?.subtitleText?.onViewClick {
            mViewModel.checkRoomState()
            val roomId = mViewModel.getCurrentRoom()?.roomId ?: ""
            val chatRoomId = mViewModel.getCurrentRoom()?.imRoomId ?: ""
            Analytics.instance().track("/feature/live/action/click_join_im") {
                put("room_id", roomId)
                put("chat_room_id", chatRoomId)
            }
        }
    }

    private fun initViewModel() {
        // Collection starts once the lifecycle reaches CREATED. Each emitted state is handled on
        // the main dispatcher because handleErrorMsg updates views.
        lifecycleScope.launchWhenCreated {
            launch {
                mViewModel.getExitDialogState().collect {
                    withContext(Dispatchers.Main) {
                        handleErrorMsg(it)
                    }
                }
            }
        }
    }

    override fun initView() {
        LiveBaseLog.logger().logDebug(TAG, "initView :: mIsOpen = $isOpen")
        // With the switch off, neither the state collection nor the click listener is set up, so
        // the bar stays as inflated.
        if (!isOpen) {
            return
        }
        initViewModel()
        initListener()
    }

    override fun trackErrorMsgApm(type: String, kv: OneClickGiftCost?) {
        // Without a current room, the ids are sent as empty strings and the scene as 0.
        val roomId = mViewModel.getCurrentRoom()?.roomId ?: ""
        val liveId = mViewModel.getCurrentRoom()?.liveId ?: ""
        val scene = mViewModel.getCurrentRoom()?.liveMode ?: 0

        Analytics.apm().trackApmMonitor("live_room", "network_error", "1") {
            put("room_id", roomId)
            put("live_id", liveId)
            put(
                "scene",
                scene.toString()
            )
            put(
                "error_type",
                type
            )
            put(
                "msg",
                kv?.message ?: ""
            )
        }
    }

}
