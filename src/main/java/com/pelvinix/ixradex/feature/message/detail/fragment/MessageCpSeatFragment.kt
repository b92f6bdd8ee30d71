/*
 * Shows a seat widget for the current chat partner in a message detail screen. A positive effect
 * id in the seat state makes it play an animated effect, and an empty state hides it. Seat info is
 * reloaded whenever the parent's conversation flow emits. It is also reloaded when the IM
 * service's latest-message flow delivers a pendant update for the open conversation's target.
 * Results come back through the seat view model's flow and drive showCpSeat or hideCpSeat, with
 * binding and subscriptions set up once on the first onCreateView.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import chat.ChatModule
import com.obrovan.data.message.bean.im.UpdateConversationFriendPendant
import message.seat.MessageCPSeatState
import app.binding4.EffectPlayerBinding
import app.message.MessageKeys
import kotlinx.coroutines.launch
import webview.config.LoggerFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import router.Router
import app.text.StringUtils
import message.detail.viewmodel.MessageCpViewModel
import message.detail.viewmodel.MessageViewModel
import utils.setOnSingleClickListener

class MessageCpSeatFragment : Fragment() {

    private val TAG: String = MessageCpSeatFragment::class.java.simpleName

    /**
     * Kept for the fragment's lifetime; once non-null it stops onCreateView from inflating and
     * subscribing a second time.
     */
    private var binding: EffectPlayerBinding? = null

    // Shared with the parent fragment
    private val messageViewModel: MessageViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Fragment-scoped view model whose loadCpSeatInfo calls produce the states collected from
     * cpSeatInfoFlow.
     */
    private val cpSeatViewMode: MessageCpViewModel by viewModel()


    /**
     * Only hides the root; a click listener attached by an earlier show stays in place.
     */
    private fun hideCpSeat() {
        binding?.root?.visibility = View.GONE
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collection starts each time the lifecycle reaches CREATED and is cancelled when it
            // drops below; a null service means nothing is collected.
            this@MessageCpSeatFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    val repositoryFlow = ChatModule.imService()

                    repositoryFlow?.getLatestMessage()?.collect {
                        if (it is UpdateConversationFriendPendant) {
                            LoggerFactory.getLogger()
                                .logDebug(TAG, "UpdateConversationFriendPendant " + it.targetId)
                            // Updates for other conversations are ignored; if both ids are null
                            // they compare equal and an empty id is loaded.
                            if (it.targetId == messageViewModel.getTargetId()) {
                                cpSeatViewMode.loadCpSeatInfo(it.targetId ?: "")
                            }
                        }

                    }
                }
            }
        }

        // The conversation collector and the seat-state collector run side by side as child
        // coroutines, and only while the fragment is started.
        lifecycleScope.launchWhenStarted {
            launch {
                messageViewModel.getConversationFlowState().collect { conversation ->
                    val targetId = conversation.targetId
                    LoggerFactory.getLogger().logDebug(TAG, "messageViewModel.conversation targetId = $targetId")
                    cpSeatViewMode.loadCpSeatInfo(targetId)
                }
            }

            launch {
                cpSeatViewMode.cpSeatInfoFlow.collect {
                    // Any other state leaves the view as it is.
                    if (it is MessageCPSeatState.SeatStateShow) {
                        showCpSeat(it)
                    } else if (it is MessageCPSeatState.SeatStateEmpty) {
                        hideCpSeat()
                    }
                }
            }
        }
    }

    private fun showCpSeat(seatStateShow: MessageCPSeatState.SeatStateShow) {
        val friendFireId = seatStateShow.friendFireId
        val isLighting = seatStateShow.lighting
        // A zero or negative id skips showing and playing, but the description and click listener
        // below are still updated.
        if (friendFireId > 0) {
            binding?.root?.visibility = View.VISIBLE
            binding?.effectPlayerView?.visibility = View.VISIBLE
            binding?.effectPlayerView?.playEffect({
                effectId = friendFireId.toString()
                autoPlay = true
                // The current time gives each play request its own id.
                requestId = System.currentTimeMillis().toString()
                source =
                    MessageKeys.buildKey(
                        MessageKeys.mainKey,
                        MessageKeys.WidgetType.CP_SEAT
                    )

            }, {

                onError { error, _, _ ->
                    LoggerFactory.getLogger()
                        .logDebug(
                            TAG,
                            "friendFireId error = " + error.message
                        )
                }

                onStart { _, effectInfo ->
                    LoggerFactory.getLogger()
                        .logDebug(
                            TAG,
                            "friendFireId start " + effectInfo?.assetsName + " "
                        )
                }

                onSuccess { _, _ ->
                    LoggerFactory.getLogger()
                        .logDebug(TAG, "friendFireId onEnd ")
                }
            })
        }

        // The label is picked by the lighting flag.
        binding?.root?.contentDescription = if (isLighting) {
            "私聊好友座_点亮"
        } else {
            "私聊好友座_置灰"
        }

        binding?.root?.let {
            // Replaces any earlier listener and captures this state, while target and conversation
            // ids are read at click time.
            it.setOnSingleClickListener {
                val friendGradeDetail = seatStateShow.friendGradeDetail
                LoggerFactory.getLogger().logDebug(TAG, "friendGradeDetail = $friendGradeDetail")
                // A blank or null detail url makes the click do nothing.
                if (!StringUtils.isBlankOrNull(friendGradeDetail)) {
                    val targetId = messageViewModel.getTargetId()
                    val conversationId = messageViewModel.getConversationId()
                    LoggerFactory.getLogger()
                        .logDebug(TAG, "targetId = $targetId ,conversationId = $conversationId")

                    // Adds the ids with & when a query already exists, else with ?; e.g.
                    // "page?a=1" becomes "page?a=1&target_id=T&chat_id=C", and "page" becomes
                    // "page?target_id=T&chat_id=C".
                    val url = if (friendGradeDetail!!.contains("?")) {
                        "$friendGradeDetail&target_id=$targetId&chat_id=$conversationId"
                    } else {
                        "$friendGradeDetail?target_id=$targetId&chat_id=$conversationId"
                    }

                    Router.enterText(
                        "/webview/transparent",
                        "page_url" to url
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The guard means that if the view is created again, the same binding is returned and no
        // duplicate collectors start.
        if (binding == null) {
            binding = EffectPlayerBinding.inflate(inflater, container, false)
            initViewModel()
        }

        return binding?.root
    }

    override fun onDestroy() {
        // The player is released here, not per view, because the binding outlives individual
        // views.
        binding?.effectPlayerView?.release()
        super.onDestroy()
    }
}
