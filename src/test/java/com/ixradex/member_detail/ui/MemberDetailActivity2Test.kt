package com.ixradex.member_detail.ui

import android.os.Looper
import android.widget.TextView
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.pelvinix.ixradex.R
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The member detail route opens the detail page for the member id and shows that member from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberDetailActivity2Test {
    private val server = StubServer()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
    }

    @Test
    fun detailRouteShowsTheMembersNickname() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.initialize(app, StorageConfig())
        server.table("tokens")["token-7"] = "7"
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven")
        server.table("members")["8"] = mapOf("id" to "8", "member_id" to 8, "nickname" to "Eight")
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        startKoin { modules(KoinBootstrap.modules) }
        Router.start(app)

        Router.build("/member/member_detail").withParam("target_id", "8").navigate()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MemberDetailActivity2::class.java.name, started.component?.className)
        // Not made visible: laid out, the collapsing bar's offset listener asks for a new layout on
        // every pass, which Robolectric's frames can run without end
        val activity = Robolectric.buildActivity(MemberDetailActivity2::class.java, started).create().start().postCreate(null).resume().get()

        val nickname = activity.findViewById<TextView>(R.id.text_nickname)!!
        val deadline = System.currentTimeMillis() + 5000
        while (nickname.text.toString() != "Eight" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Eight", nickname.text.toString())
    }
}
