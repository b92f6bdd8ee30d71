package com.ixradex.feature.live.room

import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.event.EventSetQuadeLioTab
import eventbus.EventBusHelper
import quadelio.QuadeLioMemberMapper
import gift.QuadeLioParams
import kotlinx.coroutines.flow.FlowCollector
import live.logging.LiveLogger
import app.live.room.RoomMember
import app.page.types.PageTypes
import router.Router

class QuadeLioEmitter(
    private val fragment: MatchmakingRoomFragment,
) : FlowCollector<Pair<String, RoomMember?>> {

    /**
     * first is the tab to open; second is the optional gift target.
     */
    override suspend fun emit(value: Pair<String, RoomMember?>) {
        val room = fragment.mRoomViewModel.liveRoomFlow().value
        val panel = fragment.childFragmentManager.findFragmentByTag("live_gift_panel")
        // An attached panel only switches tabs, so a second panel never stacks.
        if (panel != null && panel.isAdded) {
            EventBusHelper.post(
                EventSetQuadeLioTab(
                    room?.roomId ?: 0,
                    room?.liveId ?: 0,
                    room?.mode ?: 0,
                    value.first,
                )
            )
            return
        }
        // With no room, Kotlin's null toString yields the text "null".
        val quadeLioParams = QuadeLioParams(
            room?.roomId.toString(),
            PageTypes.instance.liveRoom,
            liveId = room?.liveId.toString(),
            mode = room?.mode.toString(),
            tab = value.first
        )
        // This local shadows the fragment property, hence this.fragment below.
        val fragment = Router.build("route://gift/gift_panel")
            .withParam("target", value.second?.let { gMember ->
                QuadeLioMemberMapper.map(gMember, true)
            })
            .withParam("gift_scene", quadeLioParams)
            .navigate() as? BottomSheetDialogFragment

        // show commits a transaction, which throws once state is saved, so it is deferred.
        if (!this.fragment.childFragmentManager.isStateSaved) {
            fragment?.show(this.fragment.childFragmentManager, "live_gift_panel")
        } else {
            // With a null binding the deferred show never happens.
            this.fragment._binding?.root?.post {
                showQuadeLio(fragment)
            }
        }
    }

    // 打开礼物面板
    private fun showQuadeLio(dialogFragment: BottomSheetDialogFragment?) {
        // A null dialog fails the !! and is logged, not thrown.
        try {
            val manager = fragment.childFragmentManager
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.add(dialogFragment!!, "live_gift_panel")
            transaction.k()
            LiveLogger.get().d(MatchmakingRoomFragment.TAG, "childFragmentManager show :: success")
        } catch (throwable: Exception) {
            LiveLogger.get().e(MatchmakingRoomFragment.TAG, "childFragmentManager isStateSaved error :: ${throwable.message}")
        }
    }
}
