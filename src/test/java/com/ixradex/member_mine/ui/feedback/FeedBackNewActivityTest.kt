package com.ixradex.member_mine.ui.feedback

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.pelvinix.ixradex.R
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** The settings' feedback route opens the feedback page; a text sent there reaches the server and the page closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedBackNewActivityTest {
    private val server = StubServer()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun sentFeedbackReachesTheServer() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.initialize(app, StorageConfig())
        server.table("tokens")["token-7"] = "7"
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        startKoin { modules(KoinBootstrap.modules) }
        Router.start(app)

        Router.build("/mine/feedbackNew").navigate()
        val activity = Robolectric.buildActivity(FeedBackNewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val submit = activity.findViewById<View>(R.id.btn_submit)!!
        activity.findViewById<EditText>(R.id.edit_content)!!.setText("The gift list stays empty")
        waitFor { submit.isEnabled }
        submit.performClick()
        waitFor { activity.isFinishing }

        val sent = server.table("feedback").values.single() as Map<*, *>
        assertEquals("7", sent["member"])
        assertEquals("0", sent["category"])
        assertEquals("The gift list stays empty", sent["content"])
        assertTrue(activity.isFinishing)
    }
}
