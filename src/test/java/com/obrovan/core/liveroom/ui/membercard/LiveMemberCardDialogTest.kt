/*
 * Opens LiveMemberCardDialog through its show helper on a Robolectric activity and checks what it
 * binds from the StubSession server's tables. setUp starts the Router and seeds member 8. Each
 * test finds the dialog by the "live_member_card" tag after one looper idle. It then polls the
 * dialog's binding under a five-second coroutine timeout, idling the main looper every 20 ms so
 * posted UI work can run.
 */
package com.obrovan.core.liveroom.ui.membercard

import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import router.Router
import testing.StubSession

/** The live room's member card, opened as the room opens it, shows the member the server has. */
@RunWith(RobolectricTestRunner::class)
class LiveMemberCardDialogTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        // The app's start loads the route tables (AppLifecycleManager)
        Router.start(RuntimeEnvironment.getApplication())
        // Member 8 is the member both tests open. The nickname "Bo", the intro "likes tea" and the
        // age 25 are the values asserted in the first test.
        server.table("members")["8"] = mapOf("id" to "8", "nickname" to "Bo", "intro" to "likes tea", "age" to 25, "sex" to 0)
    }

    @Test
    fun showsTheMemberFromTheServer() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            LiveMemberCardDialog.show("8", fgManager = activity.supportFragmentManager)
            ShadowLooper.idleMainLooper()
            val card = activity.supportFragmentManager.findFragmentByTag("live_member_card") as LiveMemberCardDialog

            val binding = runBlocking {
                withTimeout(5000) {
                    // Waits until the header is visible, not just until the binding exists. If
                    // that takes longer than 5000 ms, withTimeout ends the wait with a
                    // TimeoutCancellationException and the test fails.
                    while (card.binding?.headerLayout?.visibility != View.VISIBLE) {
                        ShadowLooper.idleMainLooper()
                        delay(20)
                    }
                    card.binding!!
                }
            }
            // "Bo" is read from genderText and "likes tea" from ageText, so these checks depend on
            // which view each value is bound to.
            assertEquals("Bo", binding.genderText.text.toString())
            assertEquals("likes tea", binding.ageText.text.toString())
            // The age is the card's highlighted tag
            runBlocking { withTimeout(5000) { while (binding.tagsLayout.text.toString() != "25") { ShadowLooper.idleMainLooper(); delay(20) } } }
            assertEquals(View.VISIBLE, binding.tagsLayout.visibility)
        }
    }

    @Test
    fun showsTheGiftsTheMemberReceived() {
        // Seeds the gift sender, member 9, and one received_gifts row from 9 to 8. That single row
        // is why the wait below expects exactly one item.
        server.table("members")["9"] = mapOf("id" to "9", "nickname" to "Al")
        server.table("received_gifts")["1"] = mapOf("from" to "9", "to" to "8", "gift_url" to "g1.png", "content" to "", "score" to 5, "created_at" to 100)
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            LiveMemberCardDialog.show("8", fgManager = activity.supportFragmentManager)
            ShadowLooper.idleMainLooper()
            val card = activity.supportFragmentManager.findFragmentByTag("live_member_card") as LiveMemberCardDialog
            // The wait needs an item count of exactly 1, matching the one seeded gift.
            // interceptLayout is checked only once that list is filled.
            runBlocking { withTimeout(5000) { while (card.binding?.tagsView?.adapter?.itemCount != 1) { ShadowLooper.idleMainLooper(); delay(20) } } }
            assertEquals(View.VISIBLE, card.binding!!.interceptLayout.visibility)
        }
    }
}
