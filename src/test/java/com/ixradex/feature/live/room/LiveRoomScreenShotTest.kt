/*
 * Checks the screenshot flow on the live room page with member 8 signed in. A file written to the
 * cache dir is announced to the screenshot detector's listeners, and the page's screenshot layout
 * is awaited and clicked. The test then checks the extras of the next started activity and that
 * the layout is gone.
 */
package com.ixradex.feature.live.room

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import screenshot.ScreenShotDetector
import screenshot.ScreenShotInfo
import java.io.File

/** A screenshot taken in a live room shows its preview on the room page; its report opens the report page with the picture, against the presenter. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomScreenShotTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun aScreenshotInTheRoomCanBeReported() {
        val app = RuntimeEnvironment.getApplication()
        val page = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        // Only the file's path is compared later, so its three bytes are arbitrary content.
        val shot = File(app.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        ScreenShotDetector.notifyListeners(ScreenShotInfo(Uri.fromFile(shot), shot.path, 1, 1))

        // The binding is read once, after signInAndShow has shown the page, so it is non-null
        // here.
        val binding = page._binding!!
        room.await { binding.screenShotLayout.isShown }
        binding.screenShotLayout.performClick()

        val report = shadowOf(app).nextStartedActivity
        assertEquals(shot.path, report.getStringExtra("image_path"))
        // Target 7 is the fixture's default host, the room's presenter.
        assertEquals("7", report.getStringExtra("target_id"))
        assertEquals("live_room", report.getStringExtra("source"))
        // After the click the preview layout is no longer shown.
        assertFalse(binding.screenShotLayout.isShown)
    }
}
