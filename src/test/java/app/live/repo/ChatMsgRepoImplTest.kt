/*
 * Signs erin into NimImService and registers the service with ImBusRegistry, then builds Koin from
 * KoinBootstrap.modules. Once NimHub lists erin in chat room room-7, each test takes the chat
 * repository, pushes room messages through NimHub and collects what the repository's flows emit.
 * Collection starts undispatched on Dispatchers.Unconfined, so the collector is subscribed before
 * the first message is sent. tearDown logs out of the service and AccountFacade.
 */
package app.live.repo

import account2.AccountFacade
import android.os.Looper
import app.im.ImBusRegistry
import app.im2.NimImService
import app.lifecycle.KoinBootstrap
import app.live.room.Member2
import app.live.room.RoomMember
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import chat.medal.MedalInjector
import com.google.gson.Gson
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.ChatMsgModel
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import im.NimImConfig
import im.source.ImDataSource
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import live.datasource.LiveDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** A room text message pushed over the IM reaches the chat repository's flow (the repo as KoinBootstrap.modules builds it). */
@RunWith(RobolectricTestRunner::class)
class ChatMsgRepoImplTest {
    private lateinit var service: NimImService

    /**
     * Up to 300 rounds of one main-looper pass and a 10 ms sleep, about three seconds, before
     * failing.
     */
    private fun await(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @After
    fun tearDown() {
        service.logout()
        AccountFacade.logout()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs in to the IM, enters chat room "room-7" and gives the chat repository as KoinBootstrap.modules builds it. */
    private fun enterRoom(): ChatMsgRepo {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        service = NimImService(RuntimeEnvironment.getApplication(), NimImConfig("app-key"))
        service.connect()
        // The service is registered and the account signed in before Koin is built, since the
        // objects Koin builds enter the room through the IM.
        ImBusRegistry.register(service)
        AccountFacade.login(Credential("1", "erin", "im-e"), true)

        val koin = koinApplication { modules(KoinBootstrap.modules) }.koin
        koin.get<ImDataSource>().removeKey("room-7")
        // The wait passes only once NimHub lists erin among room-7's members, and only then is the
        // repository returned.
        await { NimHub.membersOf("room-7").contains("erin") }
        return koin.get<ChatMsgRepo>()
    }

    @Test
    fun roomTextMessageReachesTheChatFlow() {
        val repo = enterRoom()
        val shown = mutableListOf<AbsChatRoomMsg>()
        // UNDISPATCHED with Unconfined runs the collector up to its first suspension right here,
        // so the flow is already subscribed when the message is sent.
        val job = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { repo.observeChatMsg().collect { shown.add(it) } }

        NimHub.sendChatRoomMessage("room-7", "host", MsgTypeEnum.text, "hello room")
        await { shown.isNotEmpty() }
        val msg = shown.single() as NormalChatRoomMsg
        assertEquals("hello room", msg.content)
        // The job runs in GlobalScope, so it is cancelled or the collector would outlive the test.
        job.cancel()
    }

    @Test
    fun aCustomMessageThatIsNoFloatingScreenIsSkippedAndTheNextFloatingScreenStillComes() {
        val repo = enterRoom()
        val shown = mutableListOf<AbsChatRoomMsg>()
        val job = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { repo.observeGlobalMsg().collect { shown.add(it) } }

        // A gift message is not a floating-screen message and must not reach the global flow, so
        // exactly one message is expected afterwards.
        NimHub.sendChatRoomMessage("room-7", "host", MsgTypeEnum.custom, null, """{"type":"gift","gift_id":3}""")
        val state = """{"allow_float":1}"""
        // state is encoded twice: the allow_float object becomes a JSON string in context, and
        // that object becomes the content string inside the entity.
        val floating = """{"context":${Gson().toJson(state)}}"""
        val entity = mapOf("info" to "Nova is here", "ext_info" to mapOf("room_id" to 7), "content" to floating)
        NimHub.sendChatRoomMessage("room-7", "host", MsgTypeEnum.custom, null, Gson().toJson(entity))
        await { shown.isNotEmpty() }
        val msg = shown.single() as FloatingScreenRepo
        // info becomes the message content, and ext_info.room_id, the number 7, arrives as the
        // string "7".
        assertEquals("Nova is here" to "7", msg.content to msg.room_id)
        job.cancel()
    }
}
