/*
 * Adds the conversation fragment to a bare FragmentActivity, with Koin off and no token, and
 * checks that its list carries a ConversationAdapter once the main looper has run.
 */
package com.ixradex.feature.message.conversation

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.conversation.ConversationAdapter
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import res.ChatIds
import testing.StubSession

/** The message tab inflates fragment_conversation through the app's data binding mappers and sets up its list. */
@RunWith(RobolectricTestRunner::class)
class ConversationFragmentTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Test
    fun theMessageTabShowsItsConversationList() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fragment = ConversationFragment()
            // commitNow attaches the fragment and creates its view before returning.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            // Idling runs the work the fragment posts while it sets up.
            shadowOf(Looper.getMainLooper()).idle()

            // The list's id comes from ChatIds rather than the app's R class.
            val list = fragment.requireView().findViewById<RecyclerView>(ChatIds.conversation_list)
            assertTrue(list!!.adapter is ConversationAdapter)
        }
    }
}
