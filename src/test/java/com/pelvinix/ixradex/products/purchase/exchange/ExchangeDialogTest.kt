/*
 * Checks the exchange dialog on a bare AppCompatActivity under Robolectric. It shows the bean's
 * price "120" and the 600 given to Sku. Only its confirm button runs the click callback, and both
 * buttons close it.
 */
package com.pelvinix.ixradex.products.purchase.exchange

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.store2.DiamondBean
import app.store2.Sku
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The exchange dialog shows price and amount; confirm runs the exchange and closes, close only closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExchangeDialogTest {
    @Test
    fun confirmExchangesAndCloseOnlyCloses() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { host ->
            val activity = host.get()
            var exchanged = 0
            val item = DiamondBean("1", "diamonds", "120", Sku(1, 600))
            // Each pass builds a new dialog but shares the one counter, so confirm and then close
            // together must leave it at exactly 1.
            for (button in listOf(R.id.dialogConfirmBtn, R.id.dialogCloseBtn)) {
                val dialog = ExchangeDialog(activity, item).setOnClick { exchanged++ }
                dialog.show()
                assertEquals("120", dialog.findViewById<TextView>(R.id.dialogPrice)!!.text.toString())
                assertEquals("600", dialog.findViewById<TextView>(R.id.dialogAmount)!!.text.toString())
                dialog.findViewById<TextView>(button)!!.performClick()
                assertFalse(dialog.isShowing)
            }
            // 1 comes from the confirm pass alone; 2 would mean close also ran the callback.
            assertEquals(1, exchanged)
        }
    }
}
