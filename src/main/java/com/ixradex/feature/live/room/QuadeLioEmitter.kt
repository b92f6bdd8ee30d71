/*
 * Opens the gift panel for each emitted pair of a tab name and an optional target member. If a
 * panel tagged live_gift_panel is already added, only an EventSetQuadeLioTab carrying the room id,
 * live id, mode and tab is posted on the event bus. Otherwise the current room fills
 * QuadeLioParams, and the Router returns a new panel carrying the mapped target and that scene.
 * The panel is shown on the child fragment manager, or, once that manager has saved state, added
 * later through a posted transaction whose exceptions are caught and not rethrown.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.event.EventSetQuadeLioTab
import eventbus.EventBusHelper
import quadelio.QuadeLioMemberMapper
import quadelio.model.QuadeLioParams
import kotlinx.coroutines.flow.FlowCollector
import live.logging.LiveLogger
import app.live.room.RoomMember
import app.page.types.PageTypes
import router.Router
import app.res3.LiveRoomLogTag

class QuadeLioEmitter(
    private val fragment: MatchmakingRoomFragment,
) : FlowCollector<Pair<String, RoomMember?>> {

    override suspend fun emit(value: Pair<String, RoomMember?>) {
        val room = fragment.mRoomViewModel.liveRoomFlow().value
        // A panel that is found and added only switches tab; a missing or unadded one leads to
        // building a new panel.
        val panel = fragment.childFragmentManager.findFragmentByTag("live_gift_panel")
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
        // Ids and mode go in as strings here, while the tab event takes numbers.
        val quadeLioParams = QuadeLioParams(
            room?.roomId.toString(),
            PageTypes.liveRoom,
            liveId = room?.liveId.toString(),
            mode = room?.mode.toString(),
            tab = value.first
        )
        // This local shadows the fragment property, hence this.fragment below. The cast gives null
        // for any other route result, and the safe call then skips show.
        val fragment = Router.build("route://gift/gift_panel")
            .withParam("target", value.second?.let { gMember ->
                QuadeLioMemberMapper.map(gMember, true)
            })
            .withParam("gift_scene", quadeLioParams)
            .navigate() as? BottomSheetDialogFragment

        // DialogFragment.show commits normally, which throws once state is saved, so that case is
        // deferred to a view post.
        if (!this.fragment.childFragmentManager.isStateSaved) {
            fragment?.show(this.fragment.childFragmentManager, "live_gift_panel")
        } else {
            // If the binding is already cleared, nothing is posted and the panel is not shown.
            this.fragment._binding?.root?.post {
                showQuadeLio(fragment)
            }
        }
    }

    // 打开礼物面板
    private fun showQuadeLio(dialogFragment: BottomSheetDialogFragment?) {
        try {
            val manager = fragment.childFragmentManager
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.setReorderingAllowed(true)
            // A null dialog makes !! throw; the catch below sends its message to the logger, so
            // nothing is shown and no exception escapes.
            transaction.add(dialogFragment!!, "live_gift_panel")
            transaction.k()
            LiveLogger.get().d(MatchmakingRoomFragment.TAG, "childFragmentManager show :: success")
        } catch (throwable: Exception) {
            LiveLogger.get().e(MatchmakingRoomFragment.TAG, "childFragmentManager isStateSaved error :: ${throwable.message}")
        }
    }
}

/**
 * This relation-room variant follows the same flow, but reads liveRoomState() and its roomId_2 and
 * liveId_2 fields and logs through LiveRoomLogTag.
 */
internal fun QuadeLioEmitter(fragment: RelationRoomFragment): FlowCollector<Pair<String, RoomMember?>> = object : FlowCollector<Pair<String, RoomMember?>> {
    override suspend fun emit(value: Pair<String, RoomMember?>) {
        showQuadeLio(value)
    }

    private fun showQuadeLio(pair: Pair<String, RoomMember?>) {
        // A null state makes the tab event carry 0L ids and mode 0.
        val value = fragment.mRoomViewModel.liveRoomState().value
        val fragmentManager = fragment.childFragmentManager
        val quadeLio = fragmentManager.findFragmentByTag("live_gift_panel")
        if (quadeLio != null && quadeLio.isAdded) {
            EventBusHelper.post(
                EventSetQuadeLioTab(
                    value?.roomId_2 ?: 0L,
                    value?.liveId_2 ?: 0L,
                    value?.mode ?: 0,
                    pair.first
                )
            )
            return
        }

        val sendMessageScene = QuadeLioParams(
            value?.roomId_2.toString(),
            PageTypes.liveRoom,
            liveId = value?.liveId_2.toString(),
            mode = value?.mode.toString(),
            tab = pair.first
        )

        val fragmentAny = Router.build("route://gift/gift_panel")
            .withParam(
                "target",
                pair.second?.let { member ->
                    QuadeLioMemberMapper.map(member, true)
                }
            )
            .withParam("gift_scene", sendMessageScene)
            .navigate()

        val bottomSheetDialogFragment = fragmentAny as? BottomSheetDialogFragment

        // 检查状态并决定是否延迟显示
        if (!fragment.childFragmentManager.isStateSaved) {
            bottomSheetDialogFragment?.show(fragment.childFragmentManager, "live_gift_panel")
        } else {
            fragment._binding?.root?.post {
                showQuadeLioDelayed(fragment, bottomSheetDialogFragment)
            }
        }
    }

    // Adds the dialog under the shared tag so later lookups find it; exceptions are caught, their
    // message goes to the logger, and none are rethrown.
    private fun showQuadeLioDelayed(fragment: RelationRoomFragment, dialog: BottomSheetDialogFragment?) {
        try {
            val fm = fragment.childFragmentManager
            fm.beginTransaction().apply {
                C(true)
                // 面板为空时抛出异常，由下方记录错误日志
                add(dialog!!, "live_gift_panel")
                k()
            }
            LiveRoomLogTag.logTag.d(RelationRoomFragment.TAG, "childFragmentManager show :: success")
        } catch (e: Exception) {
            LiveRoomLogTag.logTag.e(RelationRoomFragment.TAG, "childFragmentManager isStateSaved error :: " + e.message)
        }
    }
}
