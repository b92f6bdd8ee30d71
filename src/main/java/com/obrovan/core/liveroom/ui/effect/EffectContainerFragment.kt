package com.obrovan.core.liveroom.ui.effect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pelvinix.ixradex.R
import com.obrovan.core.liveroom.event.EventGiftEffect
import com.obrovan.data.message.event.EventGiftEffectTarget
import com.obrovan.core.effect.queue.ui.EffectComponentFragment
import effectstate.EffectUiState
import eventbus.EventBusHelper
import kotlinx.coroutines.launch
import koinscope.scopeViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.Router

/**
 * The layer of a room (or of a chat with targetId) where effects play: it holds the effect
 * players (EffectComponentFragment) and plays each effect the room's EffectViewModel asks for,
 * and in a chat the gift effects (EventGiftEffect) sent by targetId.
 */
class EffectContainerFragment : Fragment() {

    private val viewModel by scopeViewModel<EffectViewModel>()

    private var isLiveRoom = false
    private var targetId: String? = null

    fun setLiveRoom(liveRoom: Boolean) {
        isLiveRoom = liveRoom
    }

    fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Router.inject(this, EffectContainerFragment::class.java)
        EventBusHelper.register(this)
    }

    override fun onDestroy() {
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /** A gift effect the chat's gift play fragment posts: played here when it is from the member this layer is for. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftEffect(event: EventGiftEffect) {
        val request = event.data ?: return
        if (event.isLiveRoom == isLiveRoom && event.senderId == targetId) viewModel.playEffect(request)
    }

    /** The member of the chat whose gift effects this layer plays, once the chat knows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftEffectTarget(event: EventGiftEffectTarget) {
        targetId = event.senderId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.effect_player_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val player = childFragmentManager.findFragmentByTag(PLAYER_TAG) as? EffectComponentFragment
            ?: EffectComponentFragment().also {
                childFragmentManager.beginTransaction().add(view.id, it, PLAYER_TAG).commitNow()
            }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getUiState().collect { state ->
                    when (state) {
                        is EffectUiState.PlayComponent -> player.playEffect(state.request)
                        is EffectUiState.PlaySidebar -> player.playEffect(state.request)
                        else -> {}
                    }
                }
            }
        }
    }

    private companion object {
        const val PLAYER_TAG = "effect_player"
    }
}
