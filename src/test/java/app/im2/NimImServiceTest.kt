/*
 * Drives NimImService through NimHub. setUp builds and connects a fresh service for each test, and
 * a test signs an account in through AccountFacade and then the service. It then pushes messages,
 * room events or refusals through NimHub and checks what reaches the callbacks and listeners. The
 * IM answers on a worker thread, so results are polled with await, which idles the main looper
 * between short sleeps. tearDown logs out of both the service and AccountFacade, so the next test
 * starts unlogged.
 */
package app.im2

import account2.AccountFacade
import app.model.ImConnectionStatus
import app.model.KickOutInfo
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import callback.ResultCallback
import chat.ChatRoomInfo
import chat.RoomChatMessage
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.im.common.bean.ImLoginBean
import errors.ErrorCodes
import im.NimImConfig
import listener3.EventHandler
import listener3.ValueCallback2
import message.ChatMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class NimImServiceTest {
    private lateinit var service: NimImService

    /**
     * Records the outcome of one IM call: the success value, the failure code, or -2 when an
     * exception is reported.
     */
    private class Result<T> : ResultCallback<T> {
        var value: T? = null
        var code: Int? = null
        override fun onSuccess(result: T) { value = result }
        override fun onFailed(code: Int) { this.code = code }
        override fun onException(exception: Throwable?) { code = -2 }
        /**
         * A success that carries a null result leaves done false, so await would time out on such
         * a call.
         */
        val done get() = value != null || code != null
    }

    /** Runs the main looper until the condition holds (the IM answers from a worker thread). */
    private fun await(condition: () -> Boolean) {
        // 200 rounds of one main-looper pass plus a 10 ms sleep give roughly two seconds before
        // the AssertionError.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun login(account: String, imToken: String): Result<ImLoginBean> {
        // service.login takes no account of its own, so the credential with its IM token is put
        // into AccountFacade first.
        AccountFacade.login(Credential("1", account, imToken), true)
        val result = Result<ImLoginBean>()
        service.login(true, false, result)
        await { result.done }
        return result
    }

    @Before
    fun setUp() {
        // Storage is initialised before the service is built, and connect runs once per test
        // before any login.
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        service = NimImService(RuntimeEnvironment.getApplication(), NimImConfig("app-key"))
        service.connect()
    }

    @After
    fun tearDown() {
        // Logging out of both sides and draining the main looper keeps one test's session and
        // queued callbacks from reaching the next test.
        service.logout()
        AccountFacade.logout()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun logsInAndReceivesTheAppsMessages() {
        assertTrue(login("alice", "im-a").value != null)
        // getCurrentUser returns the connection status, which is LOGINED after a successful login.
        assertEquals(ImConnectionStatus.LOGINED, service.getCurrentUser())

        val received = mutableListOf<ChatMessage>()
        val handler = object : EventHandler<ChatMessage> {
            override fun onEvent(event: ChatMessage) { received.add(event) }
        }
        service.addChatListener(handler)
        // A custom message whose JSON holds an im_messages array reaches chat listeners as one
        // ChatMessage per element, with that element's JSON as content.
        NimHub.sendMessage("server", "alice", MsgTypeEnum.custom, null, """{"im_messages":[{"a":1},{"b":2}]}""")
        // A text message is not passed to chat listeners, so the count stays at the two messages
        // from the array.
        NimHub.sendMessage("server", "alice", MsgTypeEnum.text, "plain text is not the app's")
        await { received.size == 2 }
        assertEquals(listOf("""{"a":1}""", """{"b":2}"""), received.map { it.content })
        assertEquals("server", received[0].fromAccount)

        // Once the handler is removed, a further custom message must leave the list at two.
        service.removeChatListener(handler)
        NimHub.sendMessage("server", "alice", MsgTypeEnum.custom, null, """{"c":3}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, received.size)
    }

    @Test
    fun aWrongTokenIsRefused() {
        // bob is registered with the token right, so logging in with wrong gets NimHub's
        // wrong-token code and the status stays UNLOGIN.
        NimHub.registerAccount("bob", "right")
        assertEquals(NimHub.CODE_WRONG_TOKEN, login("bob", "wrong").code)
        assertEquals(ImConnectionStatus.UNLOGIN, service.getCurrentUser())
    }

    @Test
    fun chatRoomMessagesAndKickOutReachTheRoomListeners() {
        login("carol", "im-c")
        val entered = Result<ChatRoomInfo>()
        service.enterChatRoom("room-1", entered)
        await { entered.done }
        // Entering yields the room id paired with the account that is signed in.
        assertEquals(ChatRoomInfo("room-1", "carol"), entered.value)

        val messages = mutableListOf<RoomChatMessage>()
        service.addRoomListener(object : EventHandler<RoomChatMessage> {
            override fun onEvent(event: RoomChatMessage) { messages.add(event) }
        })
        val kicks = mutableListOf<KickOutInfo>()
        // The member listener is added under an empty key, and a kick-out reaches it as a
        // KickOutInfo carrying the reason and the room id.
        service.addMemberListener("", object : ValueCallback2<KickOutInfo> {
            override fun onValue(value: KickOutInfo, type: app.model.ImChannelType) { kicks.add(value) }
        })
        NimHub.sendChatRoomMessage("room-1", "host", MsgTypeEnum.text, "hello room")
        await { messages.isNotEmpty() }
        assertEquals(RoomChatMessage.Type.TEXT, messages.single().type)
        assertEquals("hello room", messages.single().content)

        NimHub.kickOut("room-1", ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER)
        await { kicks.isNotEmpty() }
        assertEquals(KickOutInfo.KickOutStatus.KICK_OUT_BY_MANAGER, kicks.single().status)
        assertEquals("room-1", kicks.single().roomId)
    }

    @Test
    fun enteringARoomNeedsAnIdAndAnOpenRoom() {
        login("dave", "im-d")
        val blank = Result<ChatRoomInfo>()
        // A blank id fails at once with the generic error code, with no await needed, so it is
        // rejected before any IM call.
        service.enterChatRoom(" ", blank)
        assertEquals(ErrorCodes.errorCode(), blank.code)

        // A closed room is refused with NimHub's no-room code, which reaches the callback
        // asynchronously.
        NimHub.closeChatRoom("closed-room")
        val closed = Result<ChatRoomInfo>()
        service.enterChatRoom("closed-room", closed)
        await { closed.done }
        assertEquals(NimHub.CODE_NO_ROOM, closed.code)
    }
}
