/*
 * Opens or retargets the gift panel when the room view model asks for it. If a fragment tagged
 * live_gift_panel is already added, the code only posts an EventSetQuadeLioTab with the room ids
 * and the requested tab. Otherwise it builds a panel through the router with the target member and
 * a QuadeLioParams scene. It shows that panel at once, or adds it later from a post on the root
 * view when the child fragment manager has saved its state.
 */
package com.ixradex.feature.live.room

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.event.EventSetQuadeLioTab
import eventbus.EventBusHelper
import quadelio.QuadeLioMemberMapper
import quadelio.model.QuadeLioParams
import kotlinx.coroutines.flow.FlowCollector
import logging.LogProvider
import app.live.room.RoomMember
import app.page.types.PageTypes
import router.Router

/**
 * 收集流式数据，GiftPanel流。
 */
suspend fun Angel7RoomFragment.QuadeLioCollector() = mRoomViewModel.quadeLioFlow().collect(QuadeLioHandler(this))

internal class QuadeLioCollector(
    private val fragment: LiveRoomFragment
) : FlowCollector<Pair<String, RoomMember?>> {
    override suspend fun emit(value: Pair<String, RoomMember?>) {
        handleQuadeLio(value)
    }

    private fun handleQuadeLio(value: Pair<String, RoomMember?>) {
        val pair = value
        // With no room, the event gets 0 for each id, and the scene gets the string "null", since
        // a null value's toString() returns that.
        val room = fragment.mRoomViewModel.liveRoomFlow().value
        val instance = fragment.childFragmentManager.findFragmentByTag("live_gift_panel")
        if (instance != null && instance.isAdded) {
            EventBusHelper.post(
                EventSetQuadeLioTab(
                    room?.roomId ?: 0,
                    room?.liveId ?: 0,
                    room?.mode ?: 0,
                    pair.first
                )
            )
            return
        }
        val scene = QuadeLioParams(
            roomId = room?.roomId.toString(),
            source = PageTypes.liveRoom,
            liveId = room?.liveId.toString(),
            mode = room?.mode.toString(),
            tab = pair.first
        )
        val panel = Router.build("route://gift/gift_panel")
            .withParam("target", pair.second?.let { QuadeLioMemberMapper.toGiftTarget(it, true) })
            .withParam("gift_scene", scene)
            .navigation()

        // show commits a transaction, which fails once state is saved, so that case is deferred to
        // the view's message queue. A router result that is not a BottomSheetDialogFragment is not
        // shown in the immediate branch.
        if (!fragment.childFragmentManager.isStateSaved) {
            if (panel is BottomSheetDialogFragment) {
                panel.show(fragment.childFragmentManager, "live_gift_panel")
            }
        } else {
            fragment._binding?.root?.post {
                showQuadeLio(panel as? BottomSheetDialogFragment)
            }
        }
    }

    // Adds the panel under the same tag so the next request finds it. A null panel makes the !!
    // throw; that and any other exception is caught and logged instead of crashing.
    private fun showQuadeLio(instance: BottomSheetDialogFragment?) {
        try {
            val trans = fragment.childFragmentManager.beginTransaction()
            with(trans) {
                setReorderingAllowed(true)
                add(instance!!, "live_gift_panel")
                k()
            }
            LogProvider.getLogger().d(LiveRoomFragment.TAG, "childFragmentManager show :: success")
        } catch (e: Exception) {
            LogProvider.getLogger().e("TAG", "childFragmentManager isStateSaved error :: ${e.message}")
        }
    }
}

// 收集打开礼物面板的事件
private suspend fun MatchmakingRoomFragment.collectQuadeLio() {
    mRoomViewModel.quadeLioFlow().collect(QuadeLioEmitter(this@collectQuadeLio))
}

/**
 * 收集礼物面板显示事件
 */
internal suspend fun RelationRoomFragment.collectQuadeLio() {
    mRoomViewModel.quadeLioFlow().collect(QuadeLioEmitter(this))
}
