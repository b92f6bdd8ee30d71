package com.pelvinix.ixradex.products.purchase.quadatix

import android.os.Looper
import android.view.View
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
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

/** The seller's auto-reply page (by its route) shows the server's reply; a new text and an image reach the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoldBeanImageActivityTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.table("coin_seller_reply")["text"] = "hello"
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
    fun theReplysTextAndImageAreSaved() {
        val app = RuntimeEnvironment.getApplication()
        Router.navigate("/feature/products/gold_bean_image")
        val page = Robolectric.buildActivity(GoldBeanImageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val input = page.binding.inputEdit
        await { input.text.toString().takeIf { it == "hello" } }
        input.setText("bye")
        page.binding.primaryStateText.performClick()
        await { server.table("coin_seller_reply")["text"]?.takeIf { it == "bye" } }
        val f = java.io.File(app.filesDir, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        page.binding.actionImage.performClick()
        val pick = shadowOf(page).nextStartedActivityForResult
        shadowOf(page).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().putStringArrayListExtra("request_pick_result", arrayListOf(f.path)))
        val img = await { server.table("coin_seller_reply")["image"] as? ByteArray }
        assertEquals(listOf<Byte>(1, 2, 3), img.toList())
        page.viewModel.loadImage()
        await { if (page.binding.badgeImage.visibility == View.VISIBLE) true else null }
    }
}
