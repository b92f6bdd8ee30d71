package com.ixradex.feature.live.room

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.event.EventSetQuadeLioTab
import eventbus.EventBusHelper
import quadelio.QuadeLioMemberMapper
import gift.QuadeLioParams
import kotlinx.coroutines.flow.FlowCollector
import app.live.room.RoomMember
import app.page.types.PageTypes
import app.res3.LiveRoomLogTag
import router.Router

internal class QuadeLioEmitter(private val fragment: RelationRoomFragment) : FlowCollector<Pair<String, RoomMember?>> {
    override suspend fun emit(value: Pair<String, RoomMember?>) {
        showQuadeLio(value)
    }

    private fun showQuadeLio(pair: Pair<String, RoomMember?>) {
        val value = fragment.mRoomViewModel.liveRoomState().value
        val fragmentManager = fragment.childFragmentManager
        val quadeLio = fragmentManager.findFragmentByTag("live_gift_panel")
        // If a panel is already attached, an event switches it to the requested tab instead of
        // opening a second one. Missing room state falls back to zero.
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
            PageTypes.instance.liveRoom,
            liveId = value?.liveId_2.toString(),
            liveMode = value?.mode.toString(),
            tabName = pair.first
        )

        // With no target member, the "target" param is null.
        val fragmentAny = Router.build("route://gift/gift_panel")
            .withParam(
                "target",
                pair.second?.let { member ->
                    QuadeLioMemberMapper.map(member, true)
                }
            )
            .withParam("gift_scene", sendMessageScene)
            .navigate()

        // If navigation does not return a bottom sheet, nothing is shown.
        val bottomSheetDialogFragment = fragmentAny as? BottomSheetDialogFragment

        // 检查状态并决定是否延迟显示
        if (!fragment.childFragmentManager.isStateSaved) {
            // show() commits a transaction, and commits throw once state is saved. In that case
            // the add is queued on the root view instead, and it is skipped if the binding is
            // already gone.
            bottomSheetDialogFragment?.show(fragment.childFragmentManager, "live_gift_panel")
        } else {
            fragment._binding?.root?.post {
                showQuadeLioDelayed(fragment, bottomSheetDialogFragment)
            }
        }
    }

    companion object {
        private fun showQuadeLioDelayed(fragment: RelationRoomFragment, dialog: BottomSheetDialogFragment?) {
            // Failures such as a null dialog are logged here instead of crashing the room.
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
}
