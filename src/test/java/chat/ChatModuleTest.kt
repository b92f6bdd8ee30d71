/*
 * Runs ChatModule against the stub server with an in-memory Room database handed to
 * ImServiceHolder, so the repository's writes can be read back through giftDao. One test sends
 * through the chat repository and polls until the server-assigned message id 101 is stored. The
 * other logs in an account and the IM, pushes a custom IM message and waits for id 201. Tear-down
 * logs the module out and detaches the database before closing it.
 */
package chat

import android.os.Looper
import androidx.room.Room
import account2.AccountFacade
import app.bootstrap.ImManager
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import imstate.ImStateChecker
import org.robolectric.Shadows.shadowOf
import app.im.ImServiceHolder
import com.obrovan.data.message.db.RealAppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.junit.Rule
import testing.StubSession

/**
 * A text sent from a chat reaches the server, and the store keeps the server's message in its place;
 * a message pushed over the IM to the logged-in member lands in the store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatModuleTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server
    /**
     * allowMainThreadQueries lets the test read the store directly from the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }

    @After
    fun tearDown() {
        ChatModule.logout(null)
        // The holder is cleared before close so that it no longer references a closed database.
        ImServiceHolder.database = null
        db.close()
    }

    @Test
    fun sendsATextAndStoresTheServersMessage() {
        ChatModule.initialize(RuntimeEnvironment.getApplication()) {}
        // The text is sent with surrounding spaces; the server record and the store both hold it
        // trimmed and wrapped as {"content":"hi there"}.
        ChatModule.getChatRepository()!!.sendMessage("c9", "8", "Text", "  hi there ", "input")

        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds without running the main looper; 101 is the id the stub
        // server assigns to the message.
        while (db.giftDao().getMessage("101") == null && System.currentTimeMillis() < end) Thread.sleep(20)
        @Suppress("UNCHECKED_CAST")
        val sent = server.table("msgs")["101"] as Map<String, Any?>
        // member_id 7 is the sender the session supplies; receiver 8 and chat c9 come from the
        // send call.
        assertEquals(listOf("c9", "7", "8", """{"content":"hi there"}"""), listOf(sent["chat_id"], sent["member_id"], sent["receiver_id"], sent["content"]))
        val stored = db.giftDao().getMessage("101")!!
        assertEquals("""{"content":"hi there"}""", stored.content)
        assertEquals("c9", stored.conversationId)
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            // Each round runs the main looper's queued work, so callbacks posted there can make
            // the condition true.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun storesAMessagePushedOverTheIm() {
        val app = RuntimeEnvironment.getApplication()
        AccountFacade.login(Credential("1", "8", "im-8"), true)
        ImManager.connect(app, "im-8")
        // The chat module is set up only after the IM reports a valid login for this account.
        await("the IM did not log in") { ImStateChecker.isValid(true) }
        ChatModule.initialize(app) {}
        ChatModule.setUid("8")

        val chatMsg = """{"id":"201","member_id":"7","msg_type":"Text","content":"over the IM","created_at":"1700000000000",""" +
            """"conversation":{"chat_id":"c9"}}"""
        // The chat message travels inside an im_messages array as a Push_Msg entry of a custom
        // message from 7 to 8.
        NimHub.sendMessage("7", "8", MsgTypeEnum.custom, null, """{"im_messages":[{"msgType":"Push_Msg","chat_msg":$chatMsg}]}""")
        await("the pushed message was not stored") { db.giftDao().getMessage("201") != null }
        assertEquals("over the IM", db.giftDao().getMessage("201")?.content)
        ImManager.disconnect()
        AccountFacade.logout()
    }
}
