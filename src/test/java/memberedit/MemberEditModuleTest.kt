package memberedit

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.ixradex.member_edit.ui.dialog.EditInfoWritingDialog
import com.pelvinix.ixradex.R
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowDialog
import router.Route
import stubs.server.StubServer

/** The profile prompt: the server's missing fields open the edit dialog, and its answer is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberEditModuleTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        // A client another test left configured would send these requests elsewhere.
        ApiClientFactory.release()
        ApiClient.reset()
        server.table("tokens")["token-7"] = "7"
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven", "height" to "170", "weight" to "60", "hometown" to "3")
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
        MemberEditModule.clear()
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun theMissingIntroIsAskedForAndSaved() {
        Robolectric.buildActivity(Activity::class.java).setup()
        MemberEditModule.requestEditInfo(Route(null, "/member/request_edit_info", mapOf("source" to "home", "show_dialog" to true)))

        waitFor { ShadowDialog.getLatestDialog() is EditInfoWritingDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Add your bio", dialog.findViewById<TextView>(R.id.title_view)!!.text.toString())
        dialog.findViewById<EditText>(R.id.edit_text)!!.setText("likes tea")
        dialog.findViewById<TextView>(R.id.text_ok)!!.performClick()

        waitFor { (server.table("members")["7"] as Map<*, *>)["intro"] == "likes tea" }
        // Once shown, the prompt is not offered again to this account.
        assertTrue(MemberEditModule.isDialogShowCountLimit())
    }
}
