/*
 * Follows a pick request from PickerLauncher into SelectorActivity, answers the selector's
 * ACTION_GET_CONTENT with a small PNG, and checks that the selector returns one compressed path.
 * Every Robolectric activity controller goes into pages, and closePages closes them newest first
 * after the test. The result intent is read only once the selector is finishing, which is polled
 * for up to ten seconds.
 */
package com.obrovan.core.uikit.selector.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pick.PickRequests
import picker.PickerLauncher
import router.Router
import java.io.File

/** The media selector: a pick request opens it, and the image picked comes back to the caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelectorActivityTest {
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }

    @Test
    fun pickedImageIsReturnedCompressedToTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        Router.start(app)
        val image = File(app.cacheDir, "IMG_1.png")
        // Writes a 20x20 PNG into the cache directory; this is the file the content request is
        // answered with.
        image.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val host = Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get()
        PickerLauncher.launch(host, PickRequests.PickOnlyRequest { setType(0) })
        // The launch is checked only as a started-for-result intent aimed at SelectorActivity. The
        // selector is then built by hand from that same intent.
        val intent = shadowOf(host).nextStartedActivityForResult
        assertEquals(SelectorActivity::class.java.name, intent.intent.component?.className)

        val selector = Robolectric.buildActivity(SelectorActivity::class.java, intent.intent).setup().also { pages += it }.get()
        // Idling lets the selector start its content request before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(selector).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Answers the selector's request with RESULT_OK and a file uri pointing to the PNG.
        shadowOf(selector).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        val deadline = System.currentTimeMillis() + 10_000
        while (!selector.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(Activity.RESULT_OK, shadowOf(selector).resultCode)
        val paths = shadowOf(selector).resultIntent.getStringArrayListExtra("request_pick_result")!!
        assertEquals(1, paths.size)
        // The returned path lies under pick/compress and is named IMG_1.jpg even though the input
        // was IMG_1.png. The file must also exist on disk.
        assertTrue(paths[0], paths[0].endsWith("/pick/compress/IMG_1.jpg") && File(paths[0]).exists())
    }
}
