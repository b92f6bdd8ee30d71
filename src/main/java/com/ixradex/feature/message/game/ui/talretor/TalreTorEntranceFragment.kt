/*
 * Shows a clickable image that opens a finger-guessing game from a conversation, driven by
 * TalreTorEntranceViewModel. In onCreate, route arguments are injected into the three public
 * fields and passed to the view model. The view model's state flow decides whether the parent
 * container is shown and which icon is loaded. Its event flow sends the user to the
 * game-in-progress screen. Tapping the image opens the game dialog unless the live-room route
 * returns something, in which case a toast is shown instead; both routes get the same chat id,
 * target id and source.
 */
package com.ixradex.feature.message.game.ui.talretor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.databinding2.ImageBinding
import talretor.EntranceState
import app.game.finger.TalreTorEntranceViewModel
import app.i18n.getStringForFragment
import res.Drawables
import app.ids.MessageGameLog
import app.resources.ReportItem
import app.image.ImageLoader
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import router.Router
import click.setOnClick
import uikit.toast

class TalreTorEntranceFragment : Fragment() {

    companion object {
        private const val TAG = "TalreTorEntranceFragment"
        private const val KEY_CONVERSATION_ID = "conversation_id"
        private const val KEY_TARGET_ID = "target_id"
        private const val KEY_SOURCE = "source"
    }

    /**
     * Set by Router.inject from the "conversation_id" argument and left unchanged when that
     * argument is absent; targetId and source below are filled the same way.
     */
    var conversationId: String? = null

    var targetId: String? = null

    /**
     * A null source is sent as "conversation" by both navigations.
     */
    var source: String? = null

    private val entryViewModel: TalreTorEntranceViewModel by viewModel()

    private var _binding: ImageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = ImageBinding.inflate(inflater, container, false)
        // 背景机制：默认隐藏，等 EntranceState 确认后再显示
        (binding.root.parent as? ViewGroup)?.visibility = View.GONE
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 监听状态变化
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts when the view reaches STARTED, is cancelled when it stops and
            // begins again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Visibility is set on the parent rather than the root, so the surrounding
                    // container appears and hides with the entrance.
                    entryViewModel.state.collect { state ->
                        when (state) {
                            is EntranceState.EmptyState -> {
                                (binding.root.parent as? ViewGroup)?.visibility = View.GONE
                            }

                            is EntranceState.LiveTreasureBoxList -> {
                                (binding.root.parent as? ViewGroup)?.visibility = View.VISIBLE
                                // getGameIcon may return null; showEntrance passes
                                // Drawables.USER_AVATAR to the image loader as the default.
                                showEntrance(state.getGameIcon())
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills conversationId, targetId and source from the route arguments. It must run before
        // the log and talreTorEntrance below, or both see nulls.
        Router.inject(this)
        MessageGameLog.logger.i(
            TAG,
            "finger_guessing -> onCreate :: conversationId = $conversationId, targetId = $targetId, source = $source"
        )
        entryViewModel.talreTorEntrance(conversationId, targetId, source)

        // Collected in the fragment's lifecycleScope rather than the view's, so it keeps running
        // after the view is destroyed, until the fragment itself is destroyed; every event,
        // whatever its value, calls restoreGame.
        lifecycleScope.launch {
            launch {
                entryViewModel.events.collect {
                    restoreGame()
                }
            }
        }
    }

    /**
     * Sends the conversation id under "chat_id", the same key the game dialog route uses.
     */
    private fun restoreGame() {
        Router.navigationWith(
            "/message/show_finger_guessing_gaming_fragment",
            Pair("chat_id", conversationId),
            Pair(KEY_TARGET_ID, targetId),
            Pair(KEY_SOURCE, source ?: "conversation")
        )
    }

    private fun showEntrance(iconUrl: String?) {
        val icon = iconUrl
        ImageLoader.loadUrlDrawableWithDefaults(binding.image, icon, Drawables.USER_AVATAR)
        binding.root.contentDescription = "finger_guessing_game_enter/click/TalreTorEntranceFragment"

        binding.root.setOnClick {
            // 拦截直播间内进入游戏功能
            val liveRoom = Router.navigation("/live/get_live_room_activity")
            if (liveRoom != null) {
                toast(
                    getStringForFragment(ReportItem.LIVE_ROOM_GAME_TIP)
                )
            } else {
                // If the route returns null or something that is not a DialogFragment, fragment is
                // null and the click does nothing.
                val fragment =
                    (Router.navigationWith(
                        "/message/finger_guessing_game_fragment",
                        Pair("chat_id", conversationId),
                        Pair(KEY_TARGET_ID, targetId),
                        Pair(KEY_SOURCE, source ?: "conversation"),
                    ) as? DialogFragment)
                fragment?.show(parentFragmentManager, "TalreTorGameFragment")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to stop holding
        // destroyed views.
        _binding = null
    }
}
