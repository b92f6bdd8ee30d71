package app.res3

import app.lifecycle.KoinBootstrap
import com.ixradex.feature.live.room.RoomPageFixture
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import live.repo.LiveRoomService
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

/** The room view model (from the app's Koin modules) refreshes a stub-server room through the room service and sees its seats. */
@RunWith(RobolectricTestRunner::class)
class RoomViewModel2Test {
    @get:Rule val room = RoomPageFixture(guests = listOf(mapOf("id" to "8", "mic_type" to "video", "mic_id" to 2, "nickname" to "Noa")))

    @Test
    fun aRoomRefreshPublishesTheRoomsSeats() {
        val koin = koinApplication { modules(KoinBootstrap.modules) }.koin
        koin.get<RoomViewModel2>().updateRoom(LiveRoom(2, 1002, 1001, "live-1001", "rtc-1001", "chat-1001"))

        val seats = koin.get<LiveRoomService>().seats
        room.await { runBlocking { seats.first() }.map { it.member.nickname }.toSet() == setOf("Mira", "Noa") }
    }
}
