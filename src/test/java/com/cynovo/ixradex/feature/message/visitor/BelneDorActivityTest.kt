package com.cynovo.ixradex.feature.message.visitor

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.belnedor.ui.RecentVisitorViewHolder
import app.lifecycle.KoinBootstrap
import app.messageresources.MessageViewIds
import app.storage.AppContextHolder
import app.storage2.StorageConfig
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
import stubs.server.StubServer

/** The recent visitors screen lists who viewed the signed-in member's detail, newest first, each with a hello button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BelneDorActivityTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        ApiClientFactory.release()
        ApiClient.reset()
        server.table("tokens")["token-7"] = "7"
        server.table("members")["8"] = mapOf("nickname" to "Eight")
        server.table("members")["9"] = mapOf("nickname" to "Nine")
        server.table("visits")["8:7"] = 100L
        server.table("visits")["9:7"] = 200L
        server.table("visits")["9:8"] = 300L
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
        stopKoin()
    }

    @Test
    fun theVisitorsAreListedNewestFirst() {
        val activity = Robolectric.buildActivity(BelneDorActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(MessageViewIds.recyclerView)!!
        val end = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it) as RecentVisitorViewHolder }
        assertEquals(listOf("Nine", "Eight"), rows.map { it.binding.textThird.text.toString() })
        // No conversation yet: each row offers to say hi.
        assertEquals(View.VISIBLE, rows[0].binding.stateLayoutSecond.visibility)
    }
}
