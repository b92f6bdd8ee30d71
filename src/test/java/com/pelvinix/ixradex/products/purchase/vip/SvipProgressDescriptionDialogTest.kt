/*
 * Shows the SVIP progress description through its show helper and checks that the given text is
 * displayed and that confirm detaches the dialog.
 */
package com.pelvinix.ixradex.products.purchase.vip

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The SVIP progress description shows the text it was given and closes on confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SvipProgressDescriptionDialogTest {
    @Test
    fun theDescriptionIsShownAndConfirmCloses() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            // show returns the dialog fragment, and the !! requires it to be non-null.
            val dialog = SvipProgressDescriptionDialog.show(activity.supportFragmentManager, "Level 3 at 500 points")!!
            // Draining the looper commits the show so requireView has a view.
            shadowOf(Looper.getMainLooper()).idle()
            val root = dialog.requireView()
            assertEquals("Level 3 at 500 points", root.findViewById<TextView>(R.id.descText)!!.text.toString())
            root.findViewById<TextView>(R.id.confirmButton)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // isAdded turning false shows that confirm removed the fragment, not just hid its
            // view.
            assertFalse(dialog.isAdded)
        }
    }
}
