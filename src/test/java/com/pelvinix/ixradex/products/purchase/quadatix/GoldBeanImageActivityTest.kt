/*
 * Opens the gold bean image page through its route and checks both of its writes to the server.
 * First, editing the input and tapping primaryStateText stores the new text in coin_seller_reply.
 * Second, returning a file path from the image picker stores that file's bytes there. Last,
 * reloading through the view model makes badgeImage visible. Polling is done by waitFor.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.app.Activity
import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router
import testing.StubSession
import testing.waitFor

/** The seller's auto-reply page (by its route) shows the server's reply; a new text and a picked image reach the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoldBeanImageActivityTest {
    @get:Rule
    val session = StubSession()

    @Test
    fun theReplysTextAndImageAreSaved() {
        val app = RuntimeEnvironment.getApplication()
        // The test reads reply again later and expects it to reflect what the page saves, so it
        // keeps the table returned here.
        val reply = session.server.table("coin_seller_reply").apply { put("text", "hello") }
        Router.start(app)
        Router.navigate("/feature/products/gold_bean_image")
        // Router.navigate only requests the activity. The intent it started is taken from the
        // application's shadow, so the page is built from exactly what the route produced.
        Robolectric.buildActivity(GoldBeanImageActivity::class.java, shadowOf(app).nextStartedActivity).setup().use { host ->
            val page = host.get()
            // Waiting for the seeded "hello" ensures the loaded reply is in place before the text
            // is replaced.
            waitFor { page.binding.inputEdit.text.toString() == "hello" }
            page.binding.inputEdit.setText("bye")
            page.binding.primaryStateText.performClick()
            waitFor { reply["text"] == "bye" }
            assertEquals("bye", reply["text"])
            // A three-byte file in filesDir stands for the picked image. Its bytes are compared
            // after upload.
            val file = java.io.File(app.filesDir, "a.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            page.binding.actionImage.performClick()
            val pick = shadowOf(page).nextStartedActivityForResult
            // The picker's result is delivered by hand, with the file path in the
            // request_pick_result string list.
            shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("request_pick_result", arrayListOf(file.path)))
            waitFor { reply["image"] != null }
            // The stored image must equal the bytes written above, 1, 2, 3.
            assertEquals(listOf<Byte>(1, 2, 3), (reply["image"] as ByteArray).toList())
            // loadImage is called directly to reload, and then badgeImage must become visible.
            page.viewModel.loadImage()
            waitFor { page.binding.badgeImage.visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, page.binding.badgeImage.visibility)
        }
    }
}
