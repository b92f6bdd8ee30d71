/*
 * Opens MessageActivity on conversation c9 through route-style intent extras, against a
 * StubSession server and an in-memory Room database set as ImServiceHolder.database. The tests
 * check the chat's child fragments, the member card, the hello bubbles and CP seat, voice
 * playback, sending text, and read marking of a pushed message. Every test goes through
 * openChatWithErin, which seeds member 8 and message 101, builds the page and waits until the
 * ConversationAdapter list shows that message. views walks the view tree and texts reads it, and
 * await polls both for up to 20 seconds. Each page is recorded in pages, and tearDown destroys the
 * pages before releasing global state.
 */
package com.pelvinix.ixradex.feature.message.detail

import account2.AccountFacade
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.bootstrap.ImManager
import app.chat.ui.ConversationAdapter
import app.conversation.entity.ChatConversation
import app.im.ImServiceHolder
import chat.ChatModule
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.data.message.db.RealAppDatabase
import imstate.ImStateChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.pelvinix.ixradex.feature.message.detail.view.MessageInputView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import router.Router
import app.audio.AudioPlayerHolder
import com.pelvinix.ixradex.feature.message.detail.view.audio.AudioMessageView
import network.ApiClient
import org.junit.Rule
import testing.StubSession

/** The chat, opened on a conversation as its route starts it, gets its top bar, message list and input through MessageDetailModule's routes; it lists the conversation's messages and sends a typed text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val session = StubSession()
    private val server = session.server
    // Like the app's store, this one refuses queries on the main thread.
    private val db = Room.inMemoryDatabaseBuilder(app, RealAppDatabase::class.java)
        .build().also { ImServiceHolder.database = it }

    /**
     * Router.start comes before ChatModule.initialize, whose configuration block is left empty.
     */
    @Before
    fun setUp() {
        Router.start(app)
        ChatModule.initialize(app) {}
    }

    /** The chat pages a test opened, destroyed after it so that nothing of theirs runs into the next test. */
    private val pages = mutableListOf<org.robolectric.android.controller.ActivityController<MessageActivity>>()

    /**
     * The pages are destroyed first, so no chat is still running while the audio player, IM
     * connection, account and chat module are released. The holder is then cleared before the
     * database it points to is closed. The database is built when the instance is created, and
     * JUnit creates a new instance for each test.
     */
    @After
    fun tearDown() {
        pages.forEach { it.destroy() }
        AudioPlayerHolder.release()
        ImManager.disconnect()
        AccountFacade.logout()
        ChatModule.logout(null)
        ImServiceHolder.database = null
        db.close()
    }

    /**
     * Depth-first, in pre-order: the view itself, then each child's subtree in index order. A
     * parent with children A and B, where A has child A1, yields [parent, A, A1, B].
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun opensTheChatWithItsListAndInput() {
        val (activity, list) = openChatWithErin()
        // The !! fails the test if the activity has added no fragment tagged MessageFragment.
        val main = activity.supportFragmentManager.findFragmentByTag("MessageFragment")!!
        // MessageDetailModule's routes give the main fragment its top bar, message list and input.
        assertEquals(
            listOf("MessageTopFragment", "MessageListFragment", "MessageBottomFragment"),
            listOf("MessageTopFragment", "MessageListFragment", "MessageBottomFragment")
                .filter { main.childFragmentManager.findFragmentByTag(it)?.view != null }
        )
        // Counts every MessageInputView under the decor view; exactly one must exist.
        assertEquals(1, views(activity.window.decorView).filterIsInstance<MessageInputView>().size)
        // Above the messages, the member's card.
        await("the member's card is not shown") { texts(list).contains("Tea and hiking") }
    }

    /**
     * The condition is checked first, so a condition that already holds returns at once. Otherwise
     * each pass advances the main looper's clock by 20 ms, which also runs delayed posts, and
     * sleeps 20 ms of real time. After 20 seconds it throws an AssertionError with the given text.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Opens the chat c9 of member 8, who sent "hello from erin" to the signed-in member 7; its list once it shows the message. */
    private fun openChatWithErin(): Pair<MessageActivity, RecyclerView> {
        // Both nick_name and nickname are set to Erin. info is the card text that the first test
        // waits for.
        server.table("members")["8"] = mapOf("nick_name" to "Erin", "nickname" to "Erin", "info" to "Tea and hiking")
        // A text message from 8 to 7 in chat c9. Its content is itself a JSON string, whose
        // content field is the text the list should show.
        server.table("msgs")["101"] = mapOf("id" to "101", "chat_id" to "c9", "member_id" to "8", "receiver_id" to "7",
            "msg_type" to "Text", "content" to """{"content":"hello from erin"}""", "created_at" to "1700000000000")
        // The extras MessageRouteHandler.startConversation gives the chat.
        val intent = Intent(app, MessageActivity::class.java).putExtra("key_conversation_id", "c9").putExtra("key_sync", true)
        // setup() runs the activity up to resumed. The controller joins pages before anything is
        // awaited, so tearDown destroys it even if a wait below fails.
        val activity = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().also { pages += it }.get()
        // Other recyclers may sit in the window, so the list is the first one whose adapter is a
        // ConversationAdapter. first throws if there is none.
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is ConversationAdapter }
        // Returns only once the seeded text sits in a bound row of the list.
        await("the chat does not list the member's message") { texts(list).contains("hello from erin") }
        return activity to list
    }

    @Test
    fun showsTheHelloBubblesAndCpSeatTheServerHolds() {
        // The hello phrase and the CP seat for the pair 8:7 are both seeded before the chat opens.
        server.table("hello_phrases")["1"] = mapOf("content" to "Nice to meet you", "type" to 1)
        server.table("cp_seats")["8:7"] = mapOf("friend_fire_id" to 31, "friend_level_h5_url" to "h5/friend_level")
        val (activity, _) = openChatWithErin()
        // The bottom's bubbles offer the server's hello phrases.
        val bubbles = activity.supportFragmentManager.findFragmentByTag("MessageFragment")!!
            .childFragmentManager.findFragmentByTag("MessageBottomFragment")!!.requireView()
        await("the hello bubbles are not shown") { texts(bubbles).contains("Nice to meet you") }
        // The pair's CP seat shows its effect.
        await("the CP seat is not shown") {
            // The seat is found by the start of its content description. isShown also requires the
            // view and all of its ancestors to be visible.
            views(activity.window.decorView).any { it.contentDescription?.startsWith("私聊好友座") == true && it.isShown }
        }
    }

    @Test
    fun aTappedVoiceMessagePlaysItsClip() {
        // Set only when the stub route for the clip below is requested.
        var fetched = false
        // Serves a 64-byte body for the clip path.
        server.route("GET", "voice/102.aac") { fetched = true; ByteArray(64) }
        // The content URL is built from the base URL system property, so the player's request
        // reaches the stub route above.
        server.table("msgs")["102"] = mapOf("id" to "102", "chat_id" to "c9", "member_id" to "8", "receiver_id" to "7", "msg_type" to "Audio",
            "content" to """{"content":"${System.getProperty(ApiClient.BASE_URL_PROPERTY)}voice/102.aac","duration_in_second":3}""", "created_at" to "1700000000500")
        val (_, list) = openChatWithErin()
        await("the voice message is not listed") { views(list).any { it is AudioMessageView } }
        // single requires exactly one voice message view in the list.
        views(list).filterIsInstance<AudioMessageView>().single().performClick()
        // The app's one player loads the message's clip.
        await("the player did not load the clip") { fetched }
    }

    /**
     * Texts of every TextView in views order. An EditText is a TextView too, so typed input would
     * count if it lay in the searched subtree.
     */
    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun sendsATypedTextToTheMember() {
        val (activity, list) = openChatWithErin()
        val input = views(activity.window.decorView).filterIsInstance<MessageInputView>().single()
        // Types into the input's edit view, then clicks its send button.
        input.getEditView().setText("hi erin")
        input.getBtnSendView().performClick()

        await("the sent text is not listed") { texts(list).contains("hi erin") }
        // The server must hold a row with the wrapped text, addressed to member 8 in chat c9.
        await("the server did not get the text") {
            server.table("msgs").values.any { (it as Map<*, *>)["content"] == """{"content":"hi erin"}""" && it["receiver_id"] == "8" && it["chat_id"] == "c9" }
        }
    }

    @Test
    fun aMessagePushedToTheOpenChatLeavesItRead() {
        // Only this test signs the account in and connects the IM as im-7. It waits until
        // ImStateChecker reports the IM valid, then sets the chat module's uid.
        AccountFacade.login(Credential("7", "token-7", "im-7"), true)
        ImManager.connect(app, "im-7")
        await("the IM did not log in") { ImStateChecker.isValid(true) }
        ChatModule.setUid("7")
        // The conversation row for c9 is inserted on the IO dispatcher before the chat opens.
        runBlocking(Dispatchers.IO) { db.messageDao().insertConversations(listOf(ChatConversation(chatId = "c9", type = "single"))) }
        openChatWithErin()
        val chatMsg = """{"id":"202","member_id":"8","msg_type":"Text","content":"are you there","created_at":"1700000001000","conversation":{"chat_id":"c9"}}"""
        // Pushes a custom message from 8. Its payload wraps chat_msg in an im_messages list with
        // msgType Push_Msg, and chat_msg names conversation c9, the chat that is open.
        NimHub.sendMessage("8", "token-7", MsgTypeEnum.custom, null, """{"im_messages":[{"msgType":"Push_Msg","chat_msg":$chatMsg}]}""")
        // The store counts the message unread; the open chat's list marks it read.
        await("the pushed message was not stored") { runBlocking(Dispatchers.IO) { db.giftDao().getMessage("202") } != null }
        // Both reads run through runBlocking on the IO dispatcher. An unread count of 0 for c9
        // after message 202 is stored is what the test requires.
        await("the open chat's unread count was not reset") { runBlocking(Dispatchers.IO) { db.messageDao().getUnreadCount("c9") } == 0 }
    }
}
