/*
 * Opens the close dialog twice on one activity, once for each button, and collects every listener
 * answer in one list. Each round shows the dialog with its static show and idles the main looper
 * so the fragment transaction runs. It then checks the title and description, clicks the button,
 * idles again and checks that the tag no longer resolves. The Config uses a plain Application, so
 * the app's own application class is not created.
 */
package com.ixradex.feature.live.room.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The close dialog shows the given texts; cancel only dismisses, confirm dismisses and tells the listener true. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveRoomCloseDialogTest {
    @Test
    fun cancelOnlyClosesAndConfirmTellsTheListener() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fm = activity.supportFragmentManager
            val answers = mutableListOf<Boolean>()
            for (button in listOf(R.id.cancelButton, R.id.confirmButton)) {
                // Each round adds a new dialog under the same tag. The assert at the end of the
                // previous round has already shown that the earlier dialog is gone.
                LiveRoomCloseDialog.show(fm, "End live?", "Viewers will leave") { answers += it }
                shadowOf(Looper.getMainLooper()).idle()
                val root = fm.findFragmentByTag("LiveRoomCloseDialog")!!.requireView()
                assertEquals("End live?", root.findViewById<TextView>(R.id.titleText)!!.text.toString())
                assertEquals("Viewers will leave", root.findViewById<TextView>(R.id.descText)!!.text.toString())
                root.findViewById<View>(button)!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertNull(fm.findFragmentByTag("LiveRoomCloseDialog"))
            }
            // The cancel round adds nothing and the confirm round adds true, so the list ends as
            // exactly [true].
            assertEquals(listOf(true), answers)
        }
    }
}
