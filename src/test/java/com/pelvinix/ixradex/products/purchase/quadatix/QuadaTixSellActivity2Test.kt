/*
 * Walks the gold-bean sell flow against a StubSession server seeded with 500 beans and member "7".
 * The page must first show 500. Tapping panel_text opens QuadaTixCreateOrderDialog, where the
 * member id and an amount of 200 are typed. Its create button opens QuadaTixTransDialog2 inside
 * that dialog, and confirming it must write one order to bean_orders.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.widget.EditText
import android.widget.TextView
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import router.Router
import testing.StubSession
import testing.waitFor

/** The gold-bean sell page shows the wallet's beans; an order created for a member reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuadaTixSellActivity2Test {
    @get:Rule
    val session = StubSession()

    @Test
    fun createsAnOrderForTheMember() {
        session.server.table("wallet")["bean_count"] = 500L
        session.server.table("members")["7"] = mapOf("id" to "7", "member_id" to "1007", "nickname" to "Seven")
        // The router is started before the page is built, since the flow depends on it.
        Router.start(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(QuadaTixSellActivity2::class.java).setup().use { host ->
            val page = host.get()
            // Waiting for "500" proves the wallet has loaded before the order dialog is opened.
            waitFor { page.findViewById<TextView>(R.id.subtitle_text)!!.text.toString() == "500" }
            page.findViewById<TextView>(R.id.panel_text)!!.performClick()
            waitFor { page.supportFragmentManager.findFragmentByTag("QuadaTixCreateOrderDialog")?.view != null }
            val create = page.supportFragmentManager.findFragmentByTag("QuadaTixCreateOrderDialog")!!
            create.view!!.findViewById<EditText>(R.id.transToIdEdit)!!.setText("7")
            create.view!!.findViewById<EditText>(R.id.transAmountEdit)!!.setText("200")
            create.view!!.findViewById<TextView>(R.id.beansCreateOrderBtn)!!.performClick()
            // The confirmation dialog lives in the create dialog's childFragmentManager, not the
            // activity's, so it is looked up there.
            waitFor { create.childFragmentManager.findFragmentByTag("QuadaTixTransDialog2")?.view != null }
            create.childFragmentManager.findFragmentByTag("QuadaTixTransDialog2")!!.view!!.findViewById<android.view.View>(R.id.beansTransDialogConfirmBtn)!!.performClick()
            waitFor { session.server.table("bean_orders").isNotEmpty() }
            // The first order is stored under the key "1".
            val order = session.server.table("bean_orders")["1"] as Map<*, *>
            // The target is recorded by the typed id "7", the members table key, and not by
            // member_id 1007.
            assertEquals(mapOf("id" to "7"), order["target"])
            // The count is read through Number so that a stored Int or Long both compare as 200L.
            assertEquals(200L, (order["count"] as Number).toLong())
        }
    }
}
