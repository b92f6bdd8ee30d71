package com.ixradex.member_edit.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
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

/** The edit-profile route opens the page, which lists the signed-in member's fields as the server holds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberEditActivityTest {
    private val server = StubServer()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun thePageShowsTheMembersNickname() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.initialize(app, StorageConfig())
        server.table("tokens")["token-7"] = "7"
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven")
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        startKoin { modules(KoinBootstrap.modules) }
        Router.start(app)

        Router.build("/member/member_edit").navigate()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MemberEditActivity::class.java.name, started.component?.className)
        val controller = Robolectric.buildActivity(MemberEditActivity::class.java, started).setup()
        val root = controller.get().window.decorView
        val deadline = System.currentTimeMillis() + 5000
        while ("Seven" !in texts(root) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(0, 0)
            root.layout(0, 0, 1080, 1920)
            Thread.sleep(20)
        }
        assertTrue(texts(root).toString(), "Seven" in texts(root))
    }
}
