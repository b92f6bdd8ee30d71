/*
 * Builds the nickname screen directly from an intent that carries the current nickname, types a
 * new one and taps next. It then polls the server's "members" row 7 until its nickname changes.
 * Each poll idles the main looper and sleeps 20 ms, for at most five seconds, and the final
 * assertion fails if the write never arrived.
 */
package com.ixradex.member_edit.ui.nickname

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StubSession

/** The nickname screen saves the typed nickname into the signed-in member at the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EditNicknameActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Test
    fun savingTheNicknameWritesItAtTheServer() {
        val app = RuntimeEnvironment.getApplication()
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven")

        // The screen is started without the router; the "nickname" extra carries the current
        // value.
        val intent = Intent(app, EditNicknameActivity::class.java).putExtra("nickname", "Seven")
        Robolectric.buildActivity(EditNicknameActivity::class.java, intent).setup().use { host ->
            val activity = host.get()
            activity.findViewById<EditText>(R.id.et_input)!!.setText("Nova")
            activity.findViewById<android.view.View>(R.id.btn_next)!!.performClick()

            val deadline = System.currentTimeMillis() + 5000
            // The row is looked up again on each pass, because the saved value is observed in the
            // server's table, not in the activity.
            while ((server.table("members")["7"] as Map<*, *>)["nickname"] != "Nova" && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("Nova", (server.table("members")["7"] as Map<*, *>)["nickname"])
        }
    }
}
