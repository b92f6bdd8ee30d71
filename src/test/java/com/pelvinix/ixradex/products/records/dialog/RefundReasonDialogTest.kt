/*
 * Shows the refund reason dialog on a bare Activity and checks that the given reason appears in
 * titleText and that confirm closes it. show and the click act on the dialog directly, so no
 * looper draining is used.
 */
package com.pelvinix.ixradex.products.records.dialog

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The refund reason shows the record's reason and closes on confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RefundReasonDialogTest {
    @Test
    fun theReasonIsShownAndConfirmCloses() {
        Robolectric.buildActivity(Activity::class.java).setup().use { host ->
            val activity = host.get()
            val dialog = RefundReasonDialog(activity, "Charged twice")
            dialog.show()
            assertTrue(dialog.isShowing)
            // The reason is read through the dialog's binding, which requires show to have
            // inflated it.
            assertEquals("Charged twice", dialog.binding.titleText.text.toString())
            dialog.binding.confirmButton.performClick()
            assertFalse(dialog.isShowing)
        }
    }
}
