/*
 * Opens the hello dialog through its link handler, picks the member's own hello in the dialog's
 * list, and checks the message the stub server receives and that the dialog closes. An in-memory
 * Room database is handed to ImServiceHolder when the test class is built, before setUp
 * initialises ChatModule and Router. tearDown logs ChatModule out, detaches the database and then
 * closes it.
 */
package com.ixradex.feature.message.tordanor

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.deeplink.TordaNorDialogHandler
import app.im.ImServiceHolder
import chat.ChatModule
import com.ixradex.feature.message.tordanor.fragment.MessageTordaNorDialog
import com.ixradex.feature.message.tordanor.fragment.MessageTordaNorListFragment
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import router.Router
import testing.StubSession
import testing.waitFor

/** The AI hello link opens the hello dialog by its route; it lists the member's own hellos and sends the chosen one to the chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageTordaNorDialogTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed so database work may run on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, com.obrovan.data.message.db.RealAppDatabase::class.java).allowMainThreadQueries().build()
        .also { ImServiceHolder.database = it }

    @Before
    fun setUp() {
        // Member 7 is seeded with one hello of its own.
        server.table("member_hellos")["7"] = listOf(mapOf("id" to "h1", "content" to "Hi, nice to meet you"))
        ChatModule.initialize(app) {}
        Router.start(app)
    }

    @After
    fun tearDown() {
        ChatModule.logout(null)
        ImServiceHolder.database = null
        db.close()
    }

    @Test
    fun helloLinkOpensTheDialogWhichSendsTheChosenHello() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The link carries the target conversation and receiver, which come back in the sent
        // message.
        TordaNorDialogHandler().onNavigate(Uri.parse("app://open/ai_hello?conversationId=c9&targetId=8"))
        val dialog = { page.supportFragmentManager.findFragmentByTag("MessageTordaNorDialog") as MessageTordaNorDialog? }
        // Of the dialog's list fragments, the one whose is_ai_hello_type argument is false holds
        // the member's own hellos.
        val custom = { dialog()?.childFragmentManager?.fragments?.filterIsInstance<MessageTordaNorListFragment>()?.firstOrNull { it.arguments?.getBoolean("is_ai_hello_type") == false } }
        // The lookups are lambdas so every poll re-reads the current dialog, fragment and view.
        val list = { custom()?.view?.findViewById<RecyclerView>(R.id.listRecyclerView) }
        waitFor { (list()?.adapter?.itemCount ?: 0) == 1 }
        list()!!.measure(0, 0)
        list()!!.layout(0, 0, 1080, 1920)

        list()!!.getChildAt(0).performClick()
        // Picking a row enables the title view, which acts as the send control here.
        waitFor { custom()!!.view!!.findViewById<android.view.View>(R.id.listTitleText)!!.isEnabled }
        custom()!!.view!!.findViewById<android.view.View>(R.id.listTitleText)!!.performClick()
        waitFor { server.table("msgs").isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val sent = server.table("msgs").values.single() as Map<String, Any?>
        // The hello's text is sent wrapped in a JSON object under content.
        assertEquals(listOf("c9", "8", """{"content":"Hi, nice to meet you"}"""), listOf(sent["chat_id"], sent["receiver_id"], sent["content"]))
        waitFor { dialog() == null }
        assertEquals(null, dialog())
    }
}
