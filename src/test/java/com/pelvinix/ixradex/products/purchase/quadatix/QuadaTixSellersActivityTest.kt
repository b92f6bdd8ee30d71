/*
 * Opens the gold-bean sellers screen against a StubSession server seeded with one seller whose
 * member is "Nine". It waits only for the list's adapter to be attached. It then creates and binds
 * row 0 by hand to check that the nickname is shown and closeImage is hidden.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import android.os.Looper
import android.view.View
import app.ui.binding5.ProfileHeaderBinding2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import quadatix.BeansSellersAdapter
import testing.StubSession

/** The gold-bean sellers screen opens and lists the sellers that the server has. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuadaTixSellersActivityTest {
    @get:Rule
    val session = StubSession(token = null)
    private val server = session.server

    @Before
    fun setUp() {
        // The seller's member is a nested map, and its nickname is what the row is expected to
        // show.
        server.table("coin_sellers")["1"] = mapOf("chat_id" to "s1", "desc" to "fast", "member" to mapOf("id" to "9", "nickname" to "Nine"))
    }

    @Test
    fun theServersSellersAreListed() {
        Robolectric.buildActivity(QuadaTixSellersActivity::class.java).setup().use { host ->
            val activity = host.get()
            val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(app.res.ViewIds.items_recycler_view)!!
            val end = System.currentTimeMillis() + 10_000
            // Polls only for the adapter to be attached, not for rows to be laid out. itemCount is
            // asserted right after.
            while (list.adapter == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val adapter = list.adapter as BeansSellersAdapter
            assertEquals(1, adapter.itemCount)
            // The row is created with view type 0 and bound directly instead of through layout,
            // which needs the seller already in the adapter.
            val row = adapter.onCreateViewHolder(list, 0)
            adapter.onBindViewHolder(row, 0)
            // mBinding is cast to ProfileHeaderBinding2 to read bioText. closeImage is read on
            // mBinding without a cast.
            assertEquals("Nine", (row.mBinding as ProfileHeaderBinding2).bioText.text.toString())
            assertTrue(row.mBinding.closeImage.visibility == View.GONE)
        }
    }
}
