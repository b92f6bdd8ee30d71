/*
 * Shows the SVIP rule update dialog through its show helper, once for the close button and once
 * for confirm. Each pass checks the title text and that the click removes the fragment tagged
 * SvipRuleUpdateDialog.
 */
package com.pelvinix.ixradex.products.purchase.vip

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

/** The SVIP rule update shows the rule message; close and confirm each dismiss it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SvipRuleUpdateDialogTest {
    @Test
    fun theMessageIsShownAndEachButtonCloses() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fm = activity.supportFragmentManager
            for (button in listOf(R.id.btnClose, R.id.btnConfirm)) {
                // The name "Ann" is passed to show, but the title is compared with the
                // svip_rule_update_message resource below.
                SvipRuleUpdateDialog.show(fm, "Ann")
                shadowOf(Looper.getMainLooper()).idle()
                val root = fm.findFragmentByTag("SvipRuleUpdateDialog")!!.requireView()
                // The expected text is resolved from the host activity's resources, so the test
                // follows whatever that string holds.
                assertEquals(
                    activity.getString(R.string.svip_rule_update_message),
                    root.findViewById<TextView>(R.id.tvTitle)!!.text.toString()
                )
                root.findViewById<TextView>(button)!!.performClick()
                // Drained so the removal commits before the tag check and before the next pass
                // shows the dialog again.
                shadowOf(Looper.getMainLooper()).idle()
                assertNull(fm.findFragmentByTag("SvipRuleUpdateDialog"))
            }
        }
    }
}
