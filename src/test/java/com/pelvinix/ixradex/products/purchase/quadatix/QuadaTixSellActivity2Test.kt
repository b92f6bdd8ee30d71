package com.pelvinix.ixradex.products.purchase.quadatix

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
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

/** The gold-bean sell page shows the wallet's beans; an order created for a member reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuadaTixSellActivity2Test {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.table("wallet")["bean_count"] = 500L
        server.table("members")["7"] = mapOf("id" to "7", "member_id" to "1007", "nickname" to "Seven")
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        Router.start(RuntimeEnvironment.getApplication())
        startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
        stopKoin()
    }

    private fun <T : Any> await(find: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun createsAnOrderForTheMember() {
        val page = Robolectric.buildActivity(QuadaTixSellActivity2::class.java).setup().get()
        await { page.findViewById<TextView>(R.id.subtitle_text)!!.text.toString().takeIf { it == "500" } }
        page.findViewById<TextView>(R.id.panel_text)!!.performClick()
        val create = await { page.supportFragmentManager.findFragmentByTag("QuadaTixCreateOrderDialog") as? DialogFragment }
        val form = await { create.view }
        form.findViewById<EditText>(R.id.transToIdEdit)!!.setText("7")
        form.findViewById<EditText>(R.id.transAmountEdit)!!.setText("200")
        form.findViewById<TextView>(R.id.beansCreateOrderBtn)!!.performClick()
        val confirm = await { create.childFragmentManager.findFragmentByTag("QuadaTixTransDialog2")?.view }
        confirm.findViewById<android.view.View>(R.id.beansTransDialogConfirmBtn)!!.performClick()
        val order = await { server.table("bean_orders")["1"] as? Map<*, *> }
        assertEquals(mapOf("id" to "7"), order["target"])
        assertEquals(200L, (order["count"] as Number).toLong())
    }
}
