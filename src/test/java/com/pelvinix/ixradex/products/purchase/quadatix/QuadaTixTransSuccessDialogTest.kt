/*
 * Shows the transfer success dialog twice through its show helper, once for clickView and once for
 * the close icon. Each pass checks that the amount and the receiver's nickname are displayed, and
 * that the click removes the fragment tagged QuadaTixTransSuccessDialog.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.quadatix.QuadaTixTransSuccessUi
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The transfer success dialog shows the amount and receiver; the button and close each dismiss it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuadaTixTransSuccessDialogTest {
    @Test
    fun theTransferIsShownAndEachButtonCloses() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fm = activity.supportFragmentManager
            for (button in listOf(R.id.clickView, R.id.ivClose)) {
                // The amount 250L is expected to appear as the plain text "250".
                QuadaTixTransSuccessDialog.show(fm, QuadaTixTransSuccessUi(nickname = "Ann", amount = 250L))
                // Draining the looper commits the show so that the tag lookup finds the fragment
                // with its view.
                shadowOf(Looper.getMainLooper()).idle()
                val root = fm.findFragmentByTag("QuadaTixTransSuccessDialog")!!.requireView()
                assertEquals("250", root.findViewById<TextView>(R.id.quadaTix)!!.text.toString())
                assertEquals("Ann", root.findViewById<TextView>(R.id.nameTv)!!.text.toString())
                root.findViewById<TextView>(button)!!.performClick()
                // Drained again so the removal has run before the tag is checked and the next pass
                // shows a new dialog.
                shadowOf(Looper.getMainLooper()).idle()
                assertNull(fm.findFragmentByTag("QuadaTixTransSuccessDialog"))
            }
        }
    }
}
