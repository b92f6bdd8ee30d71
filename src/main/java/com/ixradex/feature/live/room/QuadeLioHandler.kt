/*
 * Shows the gift panel for an Angel7RoomFragment. An added live_gift_panel fragment only receives
 * an EventSetQuadeLioTab with the new tab. Otherwise a panel is routed with the target member and
 * a QuadeLioParams scene, then shown now, or added on a later post to the root view if the child
 * fragment manager has saved state.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.event.EventSetQuadeLioTab
import eventbus.post
import quadelio.model.QuadeLioParams
import quadelio.toQuadeLioParam
import kotlinx.coroutines.flow.FlowCollector
import app.live.room.RoomMember
import app.page.types.PageTypes
import app.res3.LiveRoomLogTag
import router.route

/**
 * 显示礼物面板。
 */
class QuadeLioHandler(private val fragment: Angel7RoomFragment) : FlowCollector<Pair<String, RoomMember?>> {

    override suspend fun emit(value: Pair<String, RoomMember?>) {
        showQuadeLio(value)
    }

    private fun showQuadeLio(r: Pair<String, RoomMember?>) {
        val room = fragment.mRoomViewModel.roomFlow().value
        // Checking the tag first stops repeated requests from adding a second panel; the existing
        // one switches tabs through the event bus instead.
        val existQuadeLioDialog: Fragment? = fragment.childFragmentManager.findFragmentByTag("live_gift_panel")
        if (existQuadeLioDialog != null && existQuadeLioDialog.isAdded) {
            post(EventSetQuadeLioTab(room?.roomId ?: 0, room?.liveId ?: 0, room?.mode ?: 0, r.first))
        } else {
            val giftSource = r.first
            val targetMember = r.second
            val giftSceneBean =
                QuadeLioParams(roomId = room?.roomId.toString(),
                    source = PageTypes.liveRoom,
                    liveId = room?.liveId.toString(),
                    mode = room?.mode.toString(),
                    tab = giftSource)
            // The cast yields null when the route result is not a BottomSheetDialogFragment. The
            // immediate branch then shows nothing, while the deferred branch's !! throws and is
            // caught.
            val quadeLioDialog = route("route://gift/gift_panel")
                .param("target", targetMember?.toQuadeLioParam(hideBottom = true))
                .param("gift_scene", giftSceneBean)
                .result() as? BottomSheetDialogFragment
            // Uses an explicit transaction with reordering allowed and catches any failure, since
            // the manager may still be in saved state when the post runs.
            fun showQuadeLioSafely() {
                try {
                    val ft = fragment.childFragmentManager.beginTransaction()
                    ft.setReorderingAllowed(true)
                    ft.add(quadeLioDialog!!, "live_gift_panel")
                    ft.commit()
                    LiveRoomLogTag.getLogTag().logDebug(fragment.TAG, "childFragmentManager show :: success")
                } catch (e: Exception) {
                    LiveRoomLogTag.getLogTag().logError("TAG", "childFragmentManager isStateSaved error :: ${e.message}")
                }
            }
            if (!fragment.childFragmentManager.isStateSaved) {
                quadeLioDialog?.show(fragment.childFragmentManager, "live_gift_panel")
            } else {
                fragment._binding?.root?.post {
                    showQuadeLioSafely()
                }
            }
        }
    }
}
