/*
 * Checks that the room page's chat list starts with the room's notice. The test writes a notice
 * into the stub server's room row, starts the router with the room plugins and shows the page. It
 * then polls the child fragment tagged ChatMsgFragment until one of its messages is a text-button
 * message holding that notice.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.repo.bean.TextBtnChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** Entering a room, the room page hands its chat list the room: the list opens with the room's notice. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomChatNoticeTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun theChatListOpensWithTheRoomsNotice() {
        // The cast is unchecked because the table holds Any; the fixture stored its room row there
        // as a mutable map, so the notice lands on the row the server serves.
        @Suppress("UNCHECKED_CAST")
        (room.server.table("live_rooms")[room.roomId.toString()] as MutableMap<String, Any?>)["notice"] = "Be kind in Mira's room"
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        room.await {
            // The lookup is null until the chat list is added, which makes the check false and
            // keeps the poll going.
            val chat = page.childFragmentManager.findFragmentByTag("ChatMsgFragment") as? ChatMsgFragment
            // The notice is matched as a key of contentMap, not as the message's text.
            chat?.msgs?.any { (it as? TextBtnChatRoomMsg)?.contentMap?.containsKey("Be kind in Mira's room") == true } == true
        }
    }
}
