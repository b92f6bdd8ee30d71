/*
 * Sets up its own stub server, storage, global Koin with KoinBootstrap.modules and the router,
 * then opens each guardian route for member 8 and reads the screen. The server holds member 5,
 * Ana, and one gift from 5 to 8 scored 520, so Ana is expected as the top guardian. Tear-down
 * closes the opened activities in reverse order and undoes the Koin, server and API client setup.
 */
package com.cynovo.ixradex.feature.member.guardian.ui

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.pelvinix.ixradex.R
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

/** The guardian routes open their screens for the member, which show the guardian the server holds for them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GuardianScreensTest {
    private val pages = mutableListOf<AutoCloseable>()
    private val server = StubServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppContextHolder.initialize(app, StorageConfig())
        server.table("members")["5"] = mapOf("id" to "5", "nickname" to "Ana")
        // created_at is in seconds: the current time in milliseconds divided by 1000.
        server.table("received_gifts")["1"] = mapOf("from" to "5", "to" to "8", "gift_url" to "", "content" to "sent a rose",
            "score" to 520, "created_at" to System.currentTimeMillis() / 1000)
        // server.start returns the address that the API client reads from this system property.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        startKoin { modules(KoinBootstrap.modules) }
        Router.start(app)
    }

    @After
    fun tearDown() {
        pages.asReversed().forEach { it.close() }
        stopKoin()
        server.stop()
        // After Koin and the server are stopped, the property is cleared and the API client state
        // is released and reset.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

    /**
     * Navigates with member_id 8, checks which activity the route started, then builds that
     * activity from the started intent and records it for closing.
     */
    private fun <T : Activity> open(route: String, type: Class<T>): T {
        Router.build(route).withParam("member_id", "8").navigate()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(type.name, started.component?.className)
        return Robolectric.buildActivity(type, started).setup().also { pages += it }.get()
    }

    /**
     * Waits up to 5 seconds without failing; the assertions after it report a timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun guardianShipShowsTheTopGuardianAndTheGift() {
        val activity = open("/member/guardian_ship", GuardianShipActivity::class.java)
        val name = activity.findViewById<TextView>(R.id.first_name)!!
        val gifts = activity.findViewById<RecyclerView>(R.id.rank_list)!!
        waitFor { name.text.toString() == "Ana" && (gifts.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Ana", name.text.toString())
        assertEquals("520", activity.findViewById<TextView>(R.id.first_score)!!.text.toString())
        // Both measure specs of 0 are UNSPECIFIED with size 0; the layout pass then creates the
        // row views read below.
        gifts.measure(0, 0)
        gifts.layout(0, 0, 1080, 1920)
        // The first row shows the gift's content text.
        assertEquals("sent a rose", gifts.getChildAt(0).findViewById<TextView>(R.id.tv_content)!!.text.toString())
    }

    @Test
    fun guardianListShowsTheTopGuardian() {
        val activity = open("/member/guardian_list_activity", GuardianListActivity::class.java)
        waitFor { activity.findViewById<TextView>(R.id.tv_first_name)?.text?.toString() == "Ana" }
        assertEquals("Ana", activity.findViewById<TextView>(R.id.tv_first_name)!!.text.toString())
    }
}
