/*
 * Checks that the member page's SVIP click handler starts the SVIP centre, and that the centre
 * shows the privileges of the member's current level. It wires the app by hand instead of using
 * StubSession. A StubServer is started and its URL is set as ApiClient's base URL, and storage,
 * the router and Koin are initialized. tearDown undoes each of these so later tests start clean.
 */
package com.pelvinix.ixradex.products.purchase.vip

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.ixradex.member_mine.ui.SvipCenterClickHandler
import com.pelvinix.ixradex.R
import network.ApiClient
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

/** The member page's SVIP entry opens the SVIP centre by its route, on the member's level, with that card's privileges from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SvipCenterActivityTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        // current_level 2 matches the detail with id 2, whose title is SVIP2 and whose benefits
        // are Badge and Entrance. The id 1 card is there so the level choice matters.
        val svip = server.table("svip_info")
        svip["current_level"] = 2
        svip["amount"] = 150
        svip["svip_details"] = listOf(
            mapOf("id" to 1, "value" to 100, "benefit_title" to "SVIP1", "benefits" to listOf(mapOf("name" to "Badge"))),
            mapOf("id" to 2, "value" to 400, "benefit_title" to "SVIP2", "benefits" to listOf(mapOf("name" to "Badge"), mapOf("name" to "Entrance")))
        )
        // start returns the server's base URL, which is set as a system property before any
        // network use.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        Router.start(RuntimeEnvironment.getApplication())
        // Koin is started per test, and stopKoin in tearDown is needed because startKoin throws if
        // a Koin application is already running.
        startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        // Resetting ApiClient drops any client built against this test's server URL.
        ApiClient.reset()
        stopKoin()
    }

    @Test
    fun showsThePrivilegesOfTheMembersLevel() {
        val app = RuntimeEnvironment.getApplication()
        // A plain View on the application context is enough to trigger the handler. The started
        // intent is then read from the application's shadow.
        SvipCenterClickHandler.onClick(android.view.View(app))
        Robolectric.buildActivity(SvipCenterActivity::class.java, shadowOf(app).nextStartedActivity).setup().use { host ->
            val screen = host.get()
            val list = screen.findViewById<RecyclerView>(R.id.svipPrivilegeList)!!
            val end = System.currentTimeMillis() + 10_000
            // Waits until row 1 is bound, so both privileges of level 2 are on screen.
            while (list.findViewHolderForAdapterPosition(1) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // Each privilege name is read from the row's effectPlayerHintText, in server order.
            val names = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.effectPlayerHintText)!!.text.toString() }
            assertEquals(listOf("Badge", "Entrance"), names)
            assertEquals("SVIP2", screen.findViewById<TextView>(R.id.svipPrivilegeTitle)!!.text.toString())
        }
    }
}
