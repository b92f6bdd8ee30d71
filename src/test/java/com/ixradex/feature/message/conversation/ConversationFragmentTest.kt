package com.ixradex.feature.message.conversation

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.conversation.ConversationAdapter
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.ChatIds
import stubs.server.StubServer

/** The message tab inflates fragment_conversation through the app's data binding mappers and sets up its list. */
@RunWith(RobolectricTestRunner::class)
class ConversationFragmentTest {
    private val server = StubServer()

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun theMessageTabShowsItsConversationList() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ConversationFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val list = fragment.requireView().findViewById<RecyclerView>(ChatIds.conversation_list)
        assertTrue(list!!.adapter is ConversationAdapter)
    }
}
