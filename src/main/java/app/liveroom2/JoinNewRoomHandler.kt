/*
 * Shows the message's toast, then navigates to the join-live-room route with its room, live id and
 * mode, and returns navigate()'s result.
 */
package app.liveroom2

import router.Router
import toast.ToastHelper
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.JoinNewRoomMsg

class JoinNewRoomHandler(private val msg: AbsControlMsg) {
    operator fun invoke(): Any? {
        // msg must be a JoinNewRoomMsg, or the cast throws.
        val joinMsg = msg as JoinNewRoomMsg
        ToastHelper.show(joinMsg.toast)
        return Router.build("/live/join_live_room")
            .withParam("room_id", joinMsg.roomId)
            .withParam("live_id", joinMsg.liveId)
            .withParam("mode", joinMsg.mode)
            .withParam("start_room_ignore_mic", "yes")
            .navigate()
    }
}
