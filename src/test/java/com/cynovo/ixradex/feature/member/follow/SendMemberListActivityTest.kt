/*
 * Goes from the decoration store to its buy dialog, opens the member picker from the dialog's
 * friend button, picks the friend on the picker's second tab and buys. It then checks that the
 * stub server recorded the decoration as sent to member 8. The setup gives 7 and 8 mutual follows,
 * one frame decoration priced 300 and 1000 gold in the wallet. Activities are collected in pages
 * and closed in reverse order after each test.
 */
package com.cynovo.ixradex.feature.member.follow

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.member.list.RecentMemberAdapter
import com.pelvinix.ixradex.R
import com.pelvinix.ixradex.products.purchase.store.BuyDecorationGiftDialog
import com.pelvinix.ixradex.products.purchase.store.DecorationStoreActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router
import testing.StubSession

/** The decoration buy dialog opens the pick-a-member screen by route; the friend picked there receives the decoration. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SendMemberListActivityTest {
    /**
     * Holds the activity controllers the test opens; they are closed last-opened first.
     */
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }
    @get:Rule
    val session = StubSession()
    /**
     * Read through a getter, so it always returns the current session's server.
     */
    private val server get() = session.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Eight", "age" to 21)
        server.table("relations")["7:8"] = "follow"
        server.table("relations")["8:7"] = "follow"
        server.table("decoration_categories")["frame"] = "Frames"
        server.table("decorations:frame")["1"] = mapOf("product_id" to 11, "name" to "Gold frame", "price" to 300, "expire_day" to 7, "expire_unit" to "d")
        server.table("wallet")["gold_count"] = 1000L
        Router.start(app)
    }

    /**
     * Runs the main looper and retries find every 20 ms for up to 20 seconds, returning the first
     * non-null result.
     */
    private fun <T : Any> await(find: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Includes nested child fragments, so a dialog shown from a child fragment is found too.
     */
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aFriendPickedInTheSendMemberListReceivesTheDecoration() {
        // Checks that the /chat/follow route resolves to a FollowChatListFragment.
        assertTrue(Router.create("/chat/follow").navigate() is FollowChatListFragment)

        val store = Robolectric.buildActivity(DecorationStoreActivity::class.java).setup().also { pages += it }.get()
        val fragments = { store.supportFragmentManager.fragments.flatMap { it.all() } }
        // The first item of the first list found among the store's fragments is the Gold frame
        // decoration.
        val list = await { fragments().firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }?.findViewHolderForAdapterPosition(0) }
        list.itemView.performClick()
        val dialog = await { fragments().filterIsInstance<BuyDecorationGiftDialog>().firstOrNull()?.view }
        // Waits until the dialog has bound the decoration's name before using its friend button.
        await { dialog.findViewById<TextView>(R.id.decorationDialogNameTv)!!.text.takeIf { it == "Gold frame" } }
        dialog.findViewById<View>(R.id.decorationDialogFriendClick)!!.performClick()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(SendMemberListActivity::class.java.name, started.component!!.className)
        // Building the picker from the captured intent keeps the extras the dialog put on it.
        val picker = Robolectric.buildActivity(SendMemberListActivity::class.java, started).setup().also { pages += it }.get()
        // Tab index 1 is the second tab; the wait below accepts only a list backed by
        // RecentMemberAdapter.
        picker.getBinding().sendMemberTabLayout.getTabAt(1)!!.select()
        val friends = await {
            picker.supportFragmentManager.fragments.filterIsInstance<SendMemberListFragment>()
                .firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                ?.takeIf { it.adapter is RecentMemberAdapter }?.findViewHolderForAdapterPosition(0)
        }
        assertTrue(texts(friends.itemView).contains("Eight"))
        friends.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Picking a friend finishes the picker.
        assertTrue(picker.isFinishing)

        // The dialog must show the picked friend before the buy button is pressed.
        await { dialog.findViewById<TextView>(R.id.decorationDialogFriendNameTv)!!.text.takeIf { it == "Eight" } }
        dialog.findViewById<TextView>(R.id.decorationDialogBuyBt)!!.performClick()
        // The server records the purchase under key 1 in decorations_sent.
        val sent = await { server.table("decorations_sent")["1"] as? Map<*, *> }
        assertEquals("8", sent["target_id"])
    }
}
