/*
 * Opens the avatar choice by its route, taps the camera entry and answers the captured
 * start-for-result with a temporary file's path under "request_pick_result". The test then idles
 * the main looper in 20 ms slices for up to five seconds until the activity finishes. It checks
 * the result code and the "result_path" extra the activity set. The file holds three bytes, and
 * the test does not read back what the server stored for it.
 */
package com.ixradex.member_edit.ui.avatar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** The avatar choice opened by its route uploads the photo the camera returns, then hands its path back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelectAvatarActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Test
    fun aTakenPhotoIsUploadedAndReturned() {
        val app = RuntimeEnvironment.getApplication()
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven")
        Router.start(app)

        Router.build("/member/edit/avatar_select").navigate()
        val started = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(SelectAvatarActivity::class.java, started).setup().use { host ->
            val activity = host.get()
            // The test expects the camera entry to start a picker for a result with request code
            // 999.
            activity.findViewById<android.view.View>(com.pelvinix.ixradex.R.id.tv_camera)!!.performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(999, pick.requestCode)

            val photo = File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            // The result carries a list of paths, holding the one file.
            val result = Intent().putStringArrayListExtra("request_pick_result", arrayListOf(photo.path))
            // receiveResult pairs the reply with the captured intent, so the activity gets it
            // under the original request code.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result)
            val deadline = System.currentTimeMillis() + 5000
            while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            // The path handed back is the local path the test supplied, not a server location.
            assertEquals(photo.path, shadowOf(activity).resultIntent.getStringExtra("result_path"))
        }
    }
}
