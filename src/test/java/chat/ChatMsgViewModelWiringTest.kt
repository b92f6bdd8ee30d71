/*
 * Builds the chat view model and the IM data source from a Koin application made from
 * KoinBootstrap.modules, with a real NimImService connected and registered on ImBusRegistry and
 * account erin logged in. The test collects the view model's main message flow into a list and
 * waits until NimHub shows erin in room-7. It then sends a text there and expects it as the single
 * shown message.
 */
package chat

import account2.AccountFacade
import android.os.Looper
import app.im.ImBusRegistry
import app.im2.NimImService
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import im.NimImConfig
import im.source.ImDataSource
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A room text message pushed over the IM reaches the chat list's main flow (the view model as KoinBootstrap.modules builds it). */
@RunWith(RobolectricTestRunner::class)
class ChatMsgViewModelWiringTest {
    /**
     * Set inside the test and needed by tearDown to log the service out.
     */
    private lateinit var service: NimImService

    /**
     * Gives up after 500 rounds of about 10 ms each, running the main looper before every check.
     */
    private fun await(condition: () -> Boolean) {
        repeat(500) {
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
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun roomTextMessageReachesTheChatList() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        service = NimImService(RuntimeEnvironment.getApplication(), NimImConfig("app-key"))
        service.connect()
        ImBusRegistry.register(service)
        AccountFacade.login(Credential("1", "erin", "im-e"), true)

        // koinApplication builds a standalone Koin instance without starting the global context.
        val koin = koinApplication { modules(KoinBootstrap.modules) }.koin
        val dataSource = koin.get<ImDataSource>()
        val viewModel = koin.get<ChatMsgViewModel>()
        val shown = mutableListOf<AbsChatRoomMsg>()
        // Unconfined with UNDISPATCHED starts collecting at once on this thread, before any room
        // message is sent.
        val job = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { viewModel.observeMainMsgs().collect { shown.addAll(it) } }
        dataSource.removeKey("room-7")
        await { NimHub.membersOf("room-7").contains("erin") }
        Thread.sleep(300)

        NimHub.sendChatRoomMessage("room-7", "host", MsgTypeEnum.text, "hello room")
        await { shown.isNotEmpty() }
        // single() also fails if more than one message reached the list.
        assertEquals("hello room", (shown.single() as NormalChatRoomMsg).content)
        job.cancel()
    }
}
