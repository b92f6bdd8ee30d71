/*
 * Posts the fragment's auto event with the entry source for each avatar info whose id is not
 * blank. It skips the event when the fragment's arguments hold an OpenLiveResponse under
 * arg_room_response.
 */
package com.ixradex.feature.live.room

import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import kotlinx.coroutines.flow.FlowCollector
import app.live.room.AvatarInfo
import app.text.StringUtils

class AutoBellaVexEmitter(
    private val fragment: MatchmakingRoomFragment,
) : FlowCollector<AvatarInfo> {

    override suspend fun emit(value: AvatarInfo) {
        if (!StringUtils.isBlankOrNull(value.id)) {
            if (fragment.arguments?.getSerializable("arg_room_response") is OpenLiveResponse) {
                return
            }
            // Source is null when the argument is missing or of another type.
            val args = fragment.arguments?.getSerializable("arg_enter_room_ext") as? EnterRoomExt
            fragment.postAutoBellaVexEvent(args?.source)
        }
    }
}
