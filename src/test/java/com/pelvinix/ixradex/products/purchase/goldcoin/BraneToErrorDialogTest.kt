/*
 * Opens the pay error dialog fragment twice through its static show helper, once for each button.
 * Each time it checks that the message text is shown and that clicking the button removes the
 * fragment tagged BraneToErrorDialog from the manager.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import android.os.Looper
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

/** The pay error dialog shows the error message; confirm and cancel each dismiss it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BraneToErrorDialogTest {
    @Test
    fun theMessageIsShownAndEachButtonCloses() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fm = activity.supportFragmentManager
            for (button in listOf(R.id.confirmButton, R.id.cancelButton)) {
                BraneToErrorDialog.show(fm, "Card declined")
                // Draining the main looper lets the show transaction commit and the view inflate
                // before the tag lookup below.
                shadowOf(Looper.getMainLooper()).idle()
                val root = fm.findFragmentByTag("BraneToErrorDialog")!!.requireView()
                assertEquals("Card declined", root.findViewById<TextView>(R.id.messageText)!!.text.toString())
                root.findViewById<TextView>(button)!!.performClick()
                // The looper is drained again so any pending removal runs before the tag is
                // expected to be gone.
                shadowOf(Looper.getMainLooper()).idle()
                // The next loop pass calls show again, which relies on the previous dialog being
                // fully removed.
                assertNull(fm.findFragmentByTag("BraneToErrorDialog"))
            }
        }
    }
}
