/*
 * Shows a penguin-game entry strip on the message detail screen, driven by two flows collected
 * while the view is started. Each conversation the parent's view model emits stores the target and
 * conversation ids and asks the penguin view model to load the game for that target. The game
 * state it publishes is rendered into the binding, and a tap opens the game URL with both ids
 * appended. A bus event can open a game dialog fragment instead, and placeholder chat messages
 * trigger reloads from onCreate onward.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment.penguin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding4.ItemMessageTimeBinding
import app.chat.event.MessageOpenPenguinGameEvent
import app.image.ImageLoader
import app.message.penguin.PenguinGameState
import chat.ChatModule
import com.obrovan.core.webview.WebTransparentDialogFragment
import com.obrovan.data.message.bean.im.IMPlaceholderMsg
import eventbus.EventBusHelper
import kotlinx.coroutines.launch
import webview.config.LoggerFactory
import message.detail.viewmodel.MessageViewModel
import message.detail.viewmodel.MessagePenguinGameViewModel as PenguinGameViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import analytics.Analytics
import viewclick.setClickHandler

class MessagePenguinEnterFragment : Fragment() {

    private var _binding: ItemMessageTimeBinding? = null

    /**
     * Throws unless called between onCreateView and onDestroyView, because _binding is only
     * non-null in that span.
     */
    private val binding: ItemMessageTimeBinding
        get() = _binding!!

    /**
     * Shares the parent fragment's instance, so this fragment must be added as a child fragment or
     * requireParentFragment throws.
     */
    private val viewModel: MessageViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val penguinViewModel: PenguinGameViewModel by viewModel()
    private val TAG : String = "MessagePenguinEnterFragment"

    /**
     * Both ids stay null until the first conversation is emitted; the click handler, the message
     * collector and the event handler all read them.
     */
    var mTargetId: String? = null
    var mConversationId: String? = null

    /**
     * 监听数据变化
     */
    private fun initViewModel() {
        // Collection is tied to the view lifecycle and restarts on each return to STARTED, so
        // binding is not touched after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.getConversationFlowState().collect { conversation ->
                        mTargetId = conversation.targetId
                        mConversationId = conversation.conversationId
                        penguinViewModel.loadPenguinGame(mTargetId.orEmpty())
                    }
                }
                launch {
                    penguinViewModel.penguinGameState.collect { penguinGame ->
                        when (penguinGame) {
                            is PenguinGameState.Hide -> {
                                // Hides the container holding this fragment's view, not the view
                                // itself; if the view has no ViewGroup parent, nothing changes.
                                rootParent()?.visibility = View.GONE
                            }
                            is PenguinGameState.Show -> {
                                rootParent()?.visibility = View.GONE
                                ImageLoader.loadUrlDrawable(binding.timeIcon, penguinGame.icon)
                                binding.timeText.text = penguinGame.rank
                                binding.stateText.text = penguinGame.gameNum.toString()
                                // Re-registered on each Show emission so the URL comes from the
                                // latest state, while the ids are read at tap time.
                                binding.root.setClickHandler {
                                    val gameUrl = penguinGame.url
                                    if (!mConversationId.isNullOrEmpty()&& !mTargetId.isNullOrEmpty()){
                                        // The separator depends on an existing query: "game?a=1"
                                        // becomes "game?a=1&conversation_id=C&target_id=T", while
                                        // "game" becomes "game?conversation_id=C&target_id=T".
                                        val url =if (gameUrl.contains("?")) "${gameUrl}&conversation_id=$mConversationId&target_id=${mTargetId}" else "${gameUrl}?conversation_id=$mConversationId&target_id=${mTargetId}"
                                        WebTransparentDialogFragment.show(url, true, childFragmentManager)
                                    }else{
                                        // With either id missing, no dialog opens and only this
                                        // analytics event records the ids.
                                        Analytics.instance.track("/message/penguin/error") {
                                            put("conversation_id", mConversationId)
                                            put("target_id", mTargetId)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun rootParent(): ViewGroup? {
        // Returns null when the binding is cleared or the root is not attached to a ViewGroup.
        return _binding?.root?.parent as? ViewGroup
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events also arrive while no view
        // exists; openPenguinGame checks the lifecycle itself.
        EventBusHelper.register(this)
        // Reload the penguin game whenever a penguin activity update message arrives
        lifecycleScope.launch {
            launch {
                // With no repository, no reloads happen; collection runs in the fragment's
                // lifecycleScope and ends when the fragment is destroyed.
                ChatModule.chatRepository?.let { chatRepository ->
                    chatRepository.getLatestMessage()?.collect { message ->
                        if (message is IMPlaceholderMsg) {
                            LoggerFactory.getLogger().d(TAG, "IMPenguinActivityUpdate mTargetId :: ${mTargetId} ")
                            // Messages arriving before the conversation flow sets a target id are
                            // ignored.
                            if (!mTargetId.isNullOrEmpty()) {
                                penguinViewModel.loadPenguinGame(mTargetId.orEmpty())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ItemMessageTimeBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openPenguinGame(event: MessageOpenPenguinGameEvent) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val targetId = event.targetId
        // Only events for the conversation and target shown here open the dialog.
        if (targetId != mTargetId || event.conversationId != mConversationId) {
            return
        }
        // Showing a dialog after state is saved would fail the fragment transaction, so the event
        // is dropped.
        if (childFragmentManager.isStateSaved) {
            return
        }
        // Reads the current state only; if the game is hidden or not loaded yet, nothing opens.
        val state = penguinViewModel.penguinGameState.value
        if (state is PenguinGameState.Show) {
            val fragment = MessagePenguinGameFragment()
            val arg = Bundle().apply {
                putString("penguin_target_id", mTargetId)
                putString("penguin_image", state.gameIcon)
                putInt("penguin_game_count", state.gameNum)
            }
            fragment.arguments = arg
            fragment.show(childFragmentManager, "MessagePenguinGameFragment")
        }
    }

}
