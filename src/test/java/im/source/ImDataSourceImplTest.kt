/*
 * Starts a NimImService, registers it with ImBusRegistry and logs an account in through
 * AccountFacade. It then takes ImDataSource from a standalone koinApplication built from
 * KoinBootstrap.modules. Two collectors record observeGifts and observeMessages before
 * removeKey("room-7") enters the room, and membership of "erin" in NimHub shows the entry. A text
 * message pushed by NimHub reaches the gift flow. A custom SET_ADMIN message reaches the event
 * flow as a SwitchEvent and adds nothing to the gift flow. tearDown logs out both the IM service
 * and the account.
 */
package im.source

import account2.AccountFacade
import android.os.Looper
import app.im.ImBusRegistry
import app.im2.NimImService
import app.lifecycle.KoinBootstrap
import app.live.event.LiveEvent
import app.live.event.SwitchEvent
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import chat.RoomChatMessage
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import im.NimImConfig
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.koin.dsl.koinApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Entering a room through the app's IM data source (from its Koin modules): the room's messages pushed over the IM reach its flows. */
@RunWith(RobolectricTestRunner::class)
class ImDataSourceImplTest {
    private lateinit var service: NimImService

    /**
     * Polls up to 300 times, idling the main looper and sleeping 10 ms between tries, then fails.
     */
    private fun await(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @After
    fun tearDown() {
        service.logout()
        AccountFacade.logout()
        // Idling lets the logout work posted to the main thread finish before the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun roomMessagesReachTheRoomAndControlFlows() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        service = NimImService(RuntimeEnvironment.getApplication(), NimImConfig("app-key"))
        service.connect()
        ImBusRegistry.register(service)
        AccountFacade.login(Credential("1", "erin", "im-e"), true)

        // koinApplication builds a Koin instance that is not registered globally, so the data
        // source comes from it alone.
        val dataSource = koinApplication { modules(KoinBootstrap.modules) }.koin.get<ImDataSource>()
        val roomMessages = mutableListOf<RoomChatMessage>()
        val events = mutableListOf<LiveEvent>()
        // Unconfined with UNDISPATCHED subscribes both collectors immediately, before the room is
        // entered or any message is sent.
        val jobs = listOf(
            GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { dataSource.observeGifts().collect { roomMessages.add(it) } },
            GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { dataSource.observeMessages().collect { events.add(it) } }
        )
        // Not logged in yet: entering logs in first, then enters the room.
        dataSource.removeKey("room-7")
        await { NimHub.membersOf("room-7").contains("erin") }

        NimHub.sendChatRoomMessage("room-7", "host", MsgTypeEnum.text, "hello room")
        await { roomMessages.isNotEmpty() }
        assertEquals("hello room", roomMessages.single().content)

        // SET_ADMIN aimed at "erin" should come out as an enabled SwitchEvent with that id.
        NimHub.sendChatRoomMessage("room-7", "host", MsgTypeEnum.custom, null, """{"msgType":"SET_ADMIN","toAccount":"erin"}""")
        await { events.isNotEmpty() }
        val admin = events.single() as SwitchEvent
        assertTrue(admin.enabled)
        assertEquals("erin", admin.id)
        // The custom message must not reach the gift flow as well.
        assertEquals(1, roomMessages.size)
        jobs.forEach { it.cancel() }
    }
}
