/*
 * Click listener that opens the live room described by a member's live status, passing the profile
 * as the source, along with the recommendation id and the followed member id.
 */
package com.ixradex.member_detail.ui

import android.view.View
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.member_info.bean.LiveStatus
import router.Router
import util.ActivityUtils

public class JoinLiveRoomAction(
    private val status: LiveStatus,
    private val activity: MemberDetailActivity2
) : Function1<View?, Unit> {
    override fun invoke(view: View?) {
        onViewClick(view)
    }

    fun onViewClick(view: View?) {
        try {
            // Missing or non-numeric live and room ids become 0, so a null or non-digit id still
            // builds a room, with id 0, rather than failing the parse.
            val liveRoom = LiveRoom(
                status.mode,
                status.liveId?.toLongOrNull() ?: 0L,
                status.roomId?.toLongOrNull() ?: 0L,
                "", "", ""
            )
            val source = "profile"
            val recomId = ActivityUtils.getRecomId(activity)
            val memberId = activity.memberId
            Router.navigate(
                "/live/join_live_room",
                "room" to liveRoom,
                "source" to source,
                "sensors_prop.recom_id" to recomId,
                "follow_who" to memberId.orEmpty()
            )
        } catch (e: Exception) {
            // no-op
        }
    }
}
