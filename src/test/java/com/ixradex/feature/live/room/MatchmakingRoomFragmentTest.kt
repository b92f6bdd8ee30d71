package com.ixradex.feature.live.room

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import room.RoomType

@RunWith(RobolectricTestRunner::class)
class MatchmakingRoomFragmentTest {
    @get:Rule val room = RoomPageFixture(3001, RoomType.MATCHMAKING_ROOM.value, mapOf("id" to "9", "mic_type" to "video", "mic_id" to 1, "nickname" to "Noor"))

    @Test
    fun theMatchmakingPageEntersItsRoom() {
        val page = room.show(MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null))
        room.await { page.mRoomViewModel.presenter.id == "9" }
        assertEquals(3001L, page.mRoomViewModel.getCurrentRoom()?.roomId)
    }
}
