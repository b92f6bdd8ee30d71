/*
 * Shows IM error states in a top floating error view by listening for sticky EventTopFloatError
 * events between onCreate and onDestroy. Each event cancels any pending delayed display. Its error
 * state then goes to handleErrorMsg at once if the fragment is resumed, or after 100 ms in a
 * lifecycleScope coroutine if not. Clicking the subtitle posts an IM status update request.
 */
package com.obrovan.core.liveroom.ui.toperror

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.obrovan.core.liveroom.event.EventTopFloatError
import livebase.LiveBaseLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import eventbus.EventBusHelper
import click.setOnClick

class ChatTopFloatErrorFragment : TopFloatErrorFragment() {
    private var mTopFloatErrorJob: Job? = null

    private fun initListener() {
        binding?.subtitleText?.setOnClick(UpdateImStatusAction)
    }

    override fun initView() {
        LiveBaseLog.logger.logDebug(TAG, "initView :: mIsOpen = ${isOpen}")
        if (!isOpen) {
            return
        }
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here means a sticky event posted earlier is delivered on the main thread
        // right after registration.
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun receiverTopFloatErrorEvent(event: EventTopFloatError) {
        LiveBaseLog.logger.logError(TAG, "im_state -> receiverTopFloatErrorEvent :: error msg = ${event.errorState?.errorMsg()}")
        // Only the latest event's pending display may run, so two quick events never both show.
        mTopFloatErrorJob?.cancel()
        if (isResumed) {
            event.errorState?.let {
                handleErrorMsg(it)
            }
        } else {
            // Not resumed yet: show the error after a short delay
            mTopFloatErrorJob = lifecycleScope.launch {
                delay(100L)
                event.errorState?.let {
                    handleErrorMsg(it)
                }
            }
        }
        // The event is removed on every path, even when errorState is null or display is still
        // pending.
        EventBusHelper.removeStickyEvent(event)
    }
}
