/*
 * Checks the picture preview against the StubSession server, with Koin turned off in the rule.
 * setUp stores a 4 by 4 PNG under an object key in the server's "oss_objects" table and starts the
 * router. The test builds a URL from the base URL property plus that key and lets
 * PictureClickAction start the preview. It then builds the started activity and waits for the
 * photo view to get a drawable before clicking it.
 */
package com.ixradex.member_common

import android.graphics.Bitmap
import com.ixradex.member_detail.ui.PictureClickAction
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import testing.StubSession
import testing.waitFor
import java.io.ByteArrayOutputStream

/** A member's picture opens the preview by its route; the preview shows the picture from the object store and a tap closes it. */
@RunWith(RobolectricTestRunner::class)
class PicturePreviewActivityTest {
    @get:Rule
    val session = StubSession(koin = false)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // This key is the same path the test appends to the base URL, which is how a request for
        // that URL finds these bytes.
        session.server.table("oss_objects")["media/upload/8/p1.png"] = png.toByteArray()
        Router.start(app)
    }

    @Test
    fun pictureOpensThePreviewWhichShowsItAndClosesOnTap() {
        // trimEnd('/') prevents a double slash when the base URL ends with one.
        val url = System.getProperty(ApiClient.BASE_URL_PROPERTY)!!.trimEnd('/') + "/media/upload/8/p1.png"
        // null is passed for the view, so the action has to start the preview from its URL alone.
        PictureClickAction(url).onViewClick(null)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PicturePreviewActivity::class.java.name, started.component?.className)

        Robolectric.buildActivity(PicturePreviewActivity::class.java, started).setup().use { host ->
            val screen = host.get()
            val photo = screen.binding!!.photoView
            // The picture loads asynchronously, so waitFor polls until the view has a drawable.
            waitFor { photo.drawable != null }
            assertTrue(photo.drawable != null)
            photo.performClick()
            assertTrue(screen.isFinishing)
        }
    }
}
