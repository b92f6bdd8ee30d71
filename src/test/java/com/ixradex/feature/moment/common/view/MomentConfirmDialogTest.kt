/*
 * Shows a MomentConfirmDialog with a message, a confirm label, null as its fourth argument and two
 * callbacks, and records which callback each button runs.
 */
package com.ixradex.feature.moment.common.view

import androidx.appcompat.app.AppCompatActivity
import com.pelvinix.ixradex.R
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MomentConfirmDialogTest {

    @Test
    fun okRunsTheActionAndCancelOnlyTheNegativeOne() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { host ->
            val activity = host.get()
            // Answers are appended in order, so the list shows both which callbacks ran and how
            // often.
            val answers = mutableListOf<String>()
            val dialog = MomentConfirmDialog(activity, "Delete this moment?", "Delete", null,
                onPositiveClick = { answers += "ok" }, onNegativeClick = { answers += "cancel" })
            dialog.show()
            assertEquals("Delete this moment?", dialog.findViewById<TextView>(R.id.dialog_message_text)!!.text.toString())
            assertEquals("Delete", dialog.findViewById<Button>(R.id.dialog_confirm_button)!!.text.toString())

            // Confirm runs only the positive callback and closes the dialog.
            dialog.findViewById<Button>(R.id.dialog_confirm_button)!!.performClick()
            assertEquals(listOf("ok"), answers)
            assertFalse(dialog.isShowing)

            // The same instance is shown again to check the cancel button.
            dialog.show()
            dialog.findViewById<Button>(R.id.dialog_cancel_button)!!.performClick()
            // Cancel adds only the negative answer.
            assertEquals(listOf("ok", "cancel"), answers)
            assertFalse(dialog.isShowing)
        }
    }
}
