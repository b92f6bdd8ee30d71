package com.pelvinix.ixradex.feature.message.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.chat.ui.ConversationAdapter
import app.im.ImServiceHolder
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import chat.ChatModule
import com.obrovan.data.message.db.RealAppDatabase
import com.pelvinix.ixradex.feature.message.detail.view.MessageInputView
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router
import stubs.server.StubServer

/** The chat, opened on a conversation as its route starts it, shows the server's messages, and a text sent from its input reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServer()
    private val db = Room.inMemoryDatabaseBuilder(app, RealAppDatabase::class.java)
        .allowMainThreadQueries().build().also { ImServiceHolder.database = it }

    @Before
    fun setUp() {
        server.table("tokens")["token-7"] = "7"
        server.table("members")["8"] = mapOf("nickname" to "Eight")
        server.table("msgs")["101"] = mapOf("id" to "101", "chat_id" to "c9", "member_id" to "8", "receiver_id" to "7",
            "msg_type" to "Text", "content" to """{"content":"hello"}""", "created_at" to "1700000000000")
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        AppContextHolder.initialize(app, StorageConfig())
        startKoin { modules(KoinBootstrap.modules) }
        Router.start(app)
        ChatModule.initialize(app) {}
    }

    @After
    fun tearDown() {
        ChatModule.logout(null)
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
        stopKoin()
        ImServiceHolder.database = null
        db.close()
    }

    private inline fun <reified T : View> findAll(view: View): List<T> = listOfNotNull(view as? T) +
        if (view is ViewGroup) (0 until view.childCount).flatMap { findAll<T>(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheConversationAndSendsAText() {
        // The extras MessageRouteHandler.startConversation gives the chat.
        val intent = Intent(app, MessageActivity::class.java).putExtra("key_conversation_id", "c9").putExtra("key_sync", true)
        val activity = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        await("the conversation's message was not listed") {
            val list = findAll<RecyclerView>(root).firstOrNull { it.adapter is ConversationAdapter } ?: return@await false
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            "hello" in texts(list)
        }

        val input = findAll<MessageInputView>(root).single()
        input.getEditView().setText("hi there")
        input.getBtnSendView().performClick()
        await("the text did not reach the server") { server.table("msgs").values.any { (it as Map<*, *>)["content"] == "hi there" } }
        @Suppress("UNCHECKED_CAST")
        val sent = server.table("msgs").values.map { it as Map<String, Any?> }.first { it["content"] == "hi there" }
        assertEquals(listOf("c9", "7", "8"), listOf(sent["chat_id"], sent["member_id"], sent["receiver_id"]))
    }
}
