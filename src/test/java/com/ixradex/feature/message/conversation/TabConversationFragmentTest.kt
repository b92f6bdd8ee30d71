/*
 * Adds the message tab to a bare activity, with Koin on, and checks its two-page ViewPager2: the
 * conversation list first, then the friends page. pages re-reads the child fragment manager on
 * each call, so the waits see fragments the pager adds later.
 */
package com.ixradex.feature.message.conversation

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.StubSession
import testing.waitFor

/** The message tab (the main screen's tab graph names it) shows the conversation list as its first page and the friends' conversations as the second. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TabConversationFragmentTest {
    @get:Rule
    val session = StubSession(koin = true)

    @Test
    fun theMessageTabPagesTheConversationsAndTheFriends() {
        val tab = TabConversationFragment()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()

        val pages = { tab.childFragmentManager.fragments }
        waitFor { pages().any { it is ConversationFragment } }
        assertTrue(pages().first() is ConversationFragment)
        val pager = tab.requireView().requireViewById<androidx.viewpager2.widget.ViewPager2>(res.ChatIds.view_pager)
        assertEquals(2, pager.adapter!!.itemCount)
        // Passing false skips the smooth scroll, so the second page is created without an
        // animation to wait out.
        pager.setCurrentItem(1, false)
        waitFor { pages().any { it is FriendsConversationFragment } }
        // The friends page is told apart by its fragment_type argument, 1.
        assertTrue(pages().any { it is FriendsConversationFragment && it.arguments?.getInt("fragment_type") == 1 })
        controller.destroy()
    }
}
