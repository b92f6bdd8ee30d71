package app.liveroom2

import app.live.repo.LiveRoomStateSource
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The room's face check: a second with no face and no guest online shows the no-face tip when it is switched on. */
@RunWith(RobolectricTestRunner::class)
class RoomFaceStatusViewModelTest {
    private val online = MutableStateFlow<Int?>(0)
    private val source = object : LiveRoomStateSource {
        override fun observeLiveRoom() = MutableStateFlow<LiveRoom?>(null)
        override fun observeOnlineCount() = online
        override fun reportRoomAction(roomId: Long, itemId: Long, itemFromType: Int, type: Int, duration: Long, handler: () -> Unit) {}
    }

    @Test
    fun aSecondWithoutAFaceShowsTheTipAndAnOnlineGuestCountsAsAFace() = runBlocking {
        val model = RoomFaceStatusViewModel(source)
        model.updateFaceStatus(60, true, "test")
        withTimeout(5000) { model.noFaceFlow.first() }

        online.value = 1
        assertEquals(true, withTimeout(5000) { model.faceDetectedFlow.first { it } })
        model.stopFaceStatusCheck(false)
    }
}
