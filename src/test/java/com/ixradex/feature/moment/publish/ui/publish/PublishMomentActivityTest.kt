/*
 * Runs the publish flow against the stub server held by the StubSession rule. A member row is
 * seeded, the router opens the publish route, and the intent it started builds the activity. The
 * test taps the first cell of the media grid, picks the second option of the dialog that appears
 * and hands a local PNG back as the album result. It then types the text, publishes and reads the
 * stored moment from the server's "moments" table.
 */
package com.ixradex.feature.moment.publish.ui.publish

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import router.Router
import java.io.File
import org.junit.Rule
import testing.StubSession
import testing.waitFor

/** The home's publish route opens the page; a text with a picture picked from the album is published and the server's moments hold it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PublishMomentActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Test
    fun aPublishedMomentReachesTheServersMoments() {
        val app = RuntimeEnvironment.getApplication()
        // Seeds member "7" with the nickname "Ana"; the final checks expect the published moment's
        // member to carry this nickname.
        server.table("members")["7"] = mapOf("member_id" to "7", "nickname" to "Ana")
        Router.start(app)

        Router.open("/moment/publish")
        // nextStartedActivity takes the intent the router just started, so Router.open must run
        // first.
        Robolectric.buildActivity(PublishMomentActivity::class.java, shadowOf(app).nextStartedActivity).setup().use { host ->
            val activity = host.get()
            val picture = File(app.cacheDir, "walk.png").apply {
                // A 40 by 30 bitmap is written out as a PNG; these are the same width and height
                // later expected in moment_images.
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            val grid = activity.requireViewById<RecyclerView>(R.id.publish_media_list)
            // Measuring and laying out by hand at 1080 by 1920 makes the grid bind its cells, so
            // getChildAt(0) has a view to click.
            grid.measure(1080, 1920)
            grid.layout(0, 0, 1080, 1920)
            grid.getChildAt(0).performClick()
            // The second dialog option leads to the album pick, which the next lines confirm by
            // its ACTION_GET_CONTENT action.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.secondOptionView)!!.performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            // Replies to the captured pick intent with RESULT_OK and the file's URI, which the
            // activity receives as its activity result.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            activity.requireViewById<EditText>(R.id.publish_content).setText("First walk of spring")
            val publish = activity.requireViewById<Button>(R.id.publish_button)
            // The pick result may be processed after receiveResult returns, so the test waits
            // until the grid holds two items and the button is enabled before tapping.
            waitFor { publish.isEnabled && grid.adapter!!.itemCount == 2 }
            publish.performClick()
            // Publishing completes asynchronously. The test treats the page finishing as the point
            // after which the server table can be read.
            waitFor { activity.isFinishing }

            // single() fails the test if the publish stored no moment or more than one.
            val moment = server.table("moments").values.single() as Map<*, *>
            assertEquals("First walk of spring", moment["content"])
            assertEquals("Ana", (moment["member"] as Map<*, *>)["nickname"])
            assertEquals(listOf(40 to 30), (moment["moment_images"] as List<*>).map { (it as Map<*, *>)["width"] to it["height"] })
            assertTrue(activity.isFinishing)
        }
    }
}
