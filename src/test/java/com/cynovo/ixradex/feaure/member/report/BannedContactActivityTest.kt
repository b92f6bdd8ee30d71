/*
 * Tests the appeal screen for a banned member with manual setup instead of StubSession. It starts
 * a StubServer and points ApiClient at it through a system property. It then initialises storage,
 * the API factory, Koin and the router before opening the route with report and member ids. The
 * submit button must start disabled and become enabled once text is entered. A click must finish
 * the activity and store one appeal whose fields carry the trimmed text. tearDown undoes each of
 * these process-wide settings so later tests do not inherit them.
 */
package com.cynovo.ixradex.feaure.member.report

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.pelvinix.ixradex.R
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** A banned member's appeal, opened by its route: submit waits for a text, which then reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannedContactActivityTest {
    private val server = StubServer()

    @After
    fun tearDown() {
        // Stops Koin, then the server, then clears the base URL and the API client state; each is
        // process-wide and would otherwise carry into the next test class.
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

    @Test
    fun anAppealReachesTheServer() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.initialize(app, StorageConfig())
        // start returns the server's base URL, and it is set before the factory and Koin are
        // started.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { }
        startKoin { modules(KoinBootstrap.modules) }
        Router.start(app)

        Router.build("/report/banned_contact").withParam("report_id", "9").withParam("member_id", "7").navigate()
        Robolectric.buildActivity(BannedContactActivity::class.java, shadowOf(app).nextStartedActivity).setup().use { host ->
            val activity = host.get()
            val submit = activity.findViewById<TextView>(R.id.actionText)!!
            assertFalse(submit.isEnabled)
            // The text has leading and trailing spaces so the stored content, expected trimmed,
            // shows that the screen trims it.
            activity.findViewById<EditText>(R.id.editText)!!.setText(" I did nothing wrong ")
            assertTrue(submit.isEnabled)
            submit.performClick()

            // Polls for up to five seconds for the screen to finish once the appeal has been sent.
            val deadline = System.currentTimeMillis() + 5000
            while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue(activity.isFinishing)
            // The server stores untyped maps, so the cast assumes the appeal is record 1 and has a
            // fields map of strings.
            @Suppress("UNCHECKED_CAST")
            val fields = (server.table("appeals")["1"] as Map<String, Any?>)["fields"] as Map<String, String>
            assertEquals(mapOf("report_id" to "9", "content" to "I did nothing wrong", "member_id" to "7"), fields)
        }
    }
}
