/*
 * Shows Message1v1GiftCheckDialog once for each of two buttons in the same FragmentActivity. Each
 * pass checks that the dialog's labels hold the first nick and the text, then clicks the button
 * and checks that no fragment is left under the dialog's tag. Each pass must leave no dialog
 * behind, since the next pass looks the dialog up by that same tag.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment.confession

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import res.IdRes

/** The confession check shows the two nicks, time and text; the check button and the close icon each dismiss it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Message1v1GiftCheckDialogTest {
    @Test
    fun theConfessionIsShownAndEachButtonCloses() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fm = activity.supportFragmentManager
            for (button in listOf(IdRes.card_icon_second, IdRes.card_icon_third)) {
                // Two empty strings come first, then the nicks, the time and the text; only Ann
                // and Be mine are asserted.
                Message1v1GiftCheckDialog.show(fm, "", "", "Ann", "Bo", "12:00", "Be mine")
                // Idling lets the show transaction commit before the lookup by tag.
                shadowOf(Looper.getMainLooper()).idle()
                val root = fm.findFragmentByTag("Message1v1GiftCheckDialog")!!.requireView()
                assertEquals("Ann", root.findViewById<TextView>(IdRes.card_label_third)!!.text.toString())
                assertEquals("Be mine", root.findViewById<TextView>(IdRes.card_label_second)!!.text.toString())
                root.findViewById<View>(button)!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                // A null lookup after idling means the fragment was removed, not only hidden.
                assertNull(fm.findFragmentByTag("Message1v1GiftCheckDialog"))
            }
        }
    }
}
