/*
 * Sends a report through ReportActivity, opened by the report route, and checks what the server
 * stored. The server gets a member and two report categories. A temporary three-byte file is
 * passed as image_path, along with target_id 42. The test waits for both reason rows, picks the
 * second, types a reason, waits for submit to enable and clicks it. It then reads report 1:
 * category 5, the target id and reason in its fields, and one image.
 */
package com.cynovo.ixradex.feaure.member.report

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router
import java.io.File
import org.junit.Rule
import testing.StubSession

/** A member reported through the report route's screen: the chosen reason and the text reach the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    /**
     * Local poll with a five-second cap; it returns quietly on timeout, so the assertions after
     * each call carry the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aReportSentThroughTheScreenReachesTheServer() {
        val app = RuntimeEnvironment.getApplication()
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven")
        server.table("report_categories")["list"] = listOf(mapOf("id" to 3, "name" to "Spam"), mapOf("id" to 5, "name" to "Abuse"))

        // Written to disk so the screen has a real file to attach; the report is then expected to
        // count one image.
        val picture = File.createTempFile("evidence", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        Router.start(app)
        Router.build("/member/report").withParam("target_id", "42").withParam("image_path", picture.path).navigate()
        Robolectric.buildActivity(ReportActivity::class.java, shadowOf(app).nextStartedActivity).setup().use { host ->
            val activity = host.get()
            val reasons = activity.findViewById<RecyclerView>(R.id.rvReportType)!!
            // Waits for childCount too, so that the second row is attached before it is clicked.
            waitFor { reasons.adapter!!.itemCount == 2 && reasons.childCount == 2 }
            // Row 1 is the second category, id 5, hence the expected categories list of 5 below.
            reasons.getChildAt(1).performClick()
            activity.findViewById<EditText>(R.id.etReportReason)!!.setText("sends spam")
            // Enabling is awaited rather than assumed, since it may follow the text change only
            // after the main looper runs.
            waitFor { activity.findViewById<View>(R.id.btnSubmit)!!.isEnabled }
            activity.findViewById<View>(R.id.btnSubmit)!!.performClick()

            waitFor { server.table("reports").isNotEmpty() }
            val report = server.table("reports")["1"] as Map<*, *>
            assertEquals(listOf(5), report["categories"])
            assertEquals("42", (report["fields"] as Map<*, *>)["target_id"])
            assertEquals("sends spam", (report["fields"] as Map<*, *>)["reason"])
            assertEquals(1, report["images"])
        }
    }
}
