package com.pelvinix.ixradex.feature.message.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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

/** The chat, opened on a conversation as its route starts it, gets its top bar, message list and input through MessageDetailModule's routes. */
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

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun opensTheChatWithItsListAndInput() {
        // The extras MessageRouteHandler.startConversation gives the chat.
        val intent = Intent(app, MessageActivity::class.java).putExtra("key_conversation_id", "c9").putExtra("key_sync", true)
        val activity = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val main = activity.supportFragmentManager.findFragmentByTag("MessageFragment")!!
        // MessageDetailModule's routes give the main fragment its top bar, message list and input.
        assertEquals(
            listOf("MessageTopFragment", "MessageListFragment", "MessageBottomFragment"),
            listOf("MessageTopFragment", "MessageListFragment", "MessageBottomFragment")
                .filter { main.childFragmentManager.findFragmentByTag(it)?.view != null }
        )
        val root = activity.window.decorView
        assertEquals(1, views(root).filterIsInstance<RecyclerView>().count { it.adapter is ConversationAdapter })
        assertEquals(1, views(root).filterIsInstance<MessageInputView>().size)
    }
}
