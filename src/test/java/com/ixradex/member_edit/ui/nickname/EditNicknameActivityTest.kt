package com.ixradex.member_edit.ui.nickname

import android.content.Intent
import android.os.Looper
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import android.widget.EditText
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
import stubs.server.StubServer

/** The nickname screen saves the typed nickname into the signed-in member at the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EditNicknameActivityTest {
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
    fun savingTheNicknameWritesItAtTheServer() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.initialize(app, StorageConfig())
        server.table("tokens")["token-7"] = "7"
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven")
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        startKoin { modules(KoinBootstrap.modules) }

        val intent = Intent(app, EditNicknameActivity::class.java).putExtra("nickname", "Seven")
        val activity = Robolectric.buildActivity(EditNicknameActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.et_input)!!.setText("Nova")
        activity.findViewById<android.view.View>(R.id.btn_next)!!.performClick()

        val deadline = System.currentTimeMillis() + 5000
        while ((server.table("members")["7"] as Map<*, *>)["nickname"] != "Nova" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Nova", (server.table("members")["7"] as Map<*, *>)["nickname"])
    }
}
