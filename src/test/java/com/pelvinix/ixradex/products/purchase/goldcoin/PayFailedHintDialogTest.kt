/*
 * Opens the pay-failed hint through its show helper, once for the close icon and once for the main
 * button. Each pass checks that the title and button texts come from the given PayFailedPopupUi,
 * that tvRefresh is visible, and that the click removes the fragment.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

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
import recharge.PayFailedPopupUi

/** The pay-failed hint shows the server's texts (hints when there is no description); close and the button dismiss it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PayFailedHintDialogTest {
    @Test
    fun theServerTextsAreShownAndEachButtonCloses() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fm = activity.supportFragmentManager
            for (button in listOf(R.id.ivClose, R.id.tvButton)) {
                // Only a title and button are given, so this popup has no description and the hint
                // case applies.
                PayFailedHintDialog.show(fm, PayFailedPopupUi(title = "Not paid", button = "Try again"))
                shadowOf(Looper.getMainLooper()).idle()
                // The dialog is registered and looked up under the tag FirstRechargeDialog, not
                // its own class name.
                val root = fm.findFragmentByTag("FirstRechargeDialog")!!.requireView()
                assertEquals("Not paid", root.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
                assertEquals("Try again", root.findViewById<TextView>(R.id.tvButton)!!.text.toString())
                // With no description supplied, tvRefresh is expected to be visible.
                assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tvRefresh)!!.visibility)
                root.findViewById<View>(button)!!.performClick()
                // The looper is drained so the dismissal commits before the tag is checked.
                shadowOf(Looper.getMainLooper()).idle()
                assertNull(fm.findFragmentByTag("FirstRechargeDialog"))
            }
        }
    }
}
