/*
 * Reacts to each avatar from the enter-room flow by posting the fragment's auto event, unless the
 * avatar id is blank or the fragment's arguments hold an OpenLiveResponse.
 */
package com.ixradex.feature.live.room

import com.obrovan.data.live.bean.EnterRoomExt
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import kotlinx.coroutines.flow.FlowCollector
import app.live.room.AvatarInfo
import app.text.StringUtils

internal class EnterRoomEmitter(private val fragment: RelationRoomFragment) : FlowCollector<AvatarInfo> {
    override suspend fun emit(value: AvatarInfo) {
        handleEnterRoom(value)
    }

    private fun handleEnterRoom(avatarInfo: AvatarInfo) {
        if (StringUtils.isBlankOrNull(avatarInfo.id)) {
            return
        }
        val args = fragment.arguments
        val roomResponse = args?.getSerializable("arg_room_response")
        // When an OpenLiveResponse is stored under this key, nothing is posted.
        if (roomResponse is OpenLiveResponse) {
            return
        }
        // A missing or differently typed extra gives null here, so the event is then posted with a
        // null source.
        val enterRoomExt = fragment.arguments?.getSerializable("arg_enter_room_ext") as? EnterRoomExt
        fragment.postAutoBellaVexEvent(enterRoomExt?.source)
    }
}
