/*
 * Shows the gift confirmation for 30 in an AppCompat host, ticks the don't-ask box, taps OK and
 * checks that the send callback got true exactly once.
 */
package unnamed

import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SendGiftConfirmDialogTest {

    @Test
    fun sendingPassesTheDontAskChoice() {
        // use destroys the host activity when the block ends.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { host ->
            val activity = host.get()
            activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            val answers = mutableListOf<Boolean>()
            // The first callback records the don't-ask choice on sending; the second is a no-op
            // here.
            val dialog = SendGiftConfirmDialog(activity, 30, { answers += it }, {})
            dialog.show()

            assertTrue(dialog.findViewById<TextView>(R.id.sendGiftConfirmMessage)!!.text.contains("30"))
            dialog.findViewById<CheckBox>(R.id.sendGiftConfirmDontAsk)!!.isChecked = true
            dialog.findViewById<TextView>(R.id.sendGiftConfirmOk)!!.performClick()

            assertEquals(listOf(true), answers)
        }
    }
}
