/*
 * Feeds RoomTopViewModel a hand-built control-message flow and checks which member counts reach
 * memberCount. Both the main dispatcher and runTest use UnconfinedTestDispatcher, so each emit is
 * handled by the model, and its count is appended to counts, before the next emit line runs.
 */
package live.room.top

import app.live.repo.ControlMsgSource
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.RoomTopOffMicMembers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import live.room.top.repo.TopRepo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric, so that the Android main dispatcher is loaded inside the sandbox.
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCoroutinesApi::class)
class RoomTopViewModelTest {

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun memberCountFollowsTheNewestControlMessageAndSkipsOlderOnes() = runTest(UnconfinedTestDispatcher()) {
        val messages = MutableSharedFlow<AbsControlMsg>()
        val model = RoomTopViewModel(object : ControlMsgSource {
            // MutableSharedFlow() keeps no replay, so a message emitted while nothing collects it
            // is lost.
            override fun observeControlMsg() = messages
        }, object : TopRepo {})
        val counts = mutableListOf<Int>()
        val job = launch { model.memberCount.collect { counts += it } }

        // Going by the expected list, the third argument orders the messages. 50 is older than
        // 100, so its count 3 is skipped. A second 100 is kept with 7, and 200 adds 9, giving 5,
        // 7, 9.
        messages.emit(RoomTopOffMicMembers("1", 5, 100))
        messages.emit(RoomTopOffMicMembers("1", 3, 50))
        messages.emit(RoomTopOffMicMembers("1", 7, 100))
        messages.emit(RoomTopOffMicMembers("1", 9, 200))

        assertEquals(listOf(5, 7, 9), counts)
        // The collector never completes by itself, so it is cancelled to let runTest finish.
        job.cancel()
    }
}
