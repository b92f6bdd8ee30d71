/*
 * Opens the room page through the signed-in fixture, finds its child fragments by tag and acts on
 * their view bindings. The first test types padded text, sends it and checks four results: the
 * trimmed text reaches the chat fragment, it reaches the server table, the edit box empties and
 * the input mask hides. The second test seeds a gag for member 8 before entering, so the input is
 * already locked when the page first loads.
 */
package com.ixradex.feature.live.room.input

import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member in a room types a text in the room's input bar and sends it: it reaches the server and the room's chat list. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomInputFragmentTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets a new fixture.
     */
    @get:Rule val room = RoomPageFixture()

    private fun enter() = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))

    @Test
    fun aTextSentFromTheInputBarShowsInTheRoomChat() {
        val page = enter()
        val input = page.childFragmentManager.findFragmentByTag("LiveRoomInputFragment") as LiveRoomInputFragment
        val binding = input.mBinding
        binding.editButton.performClick()
        // The mask appears only after the fragment reacts to the tap, so the test waits for it
        // before typing.
        room.await { binding.inputMask.isShown }
        // The surrounding spaces test trimming: both the chat and the server must hold the text
        // without them.
        binding.inputEditView.editText.setText("  Hello, Mira!  ")
        binding.inputEditView.sendButton.performClick()

        val chat = page.childFragmentManager.findFragmentByTag("ChatMsgFragment") as ChatMsgFragment
        room.await { chat.msgs.any { (it as? NormalChatRoomMsg)?.content == "Hello, Mira!" } }
        // The server table maps the room id, as a string, to the list of texts sent in that room,
        // and exactly one entry is expected.
        assertEquals(listOf("Hello, Mira!"), room.server.table("room_msgs")[room.roomId.toString()])
        assertEquals("", binding.inputEditView.editText.text.toString())
        assertFalse(binding.inputMask.isShown)
    }

    @Test
    fun aMemberGaggedInTheRoomFindsTheInputLockedOnEntering() {
        // The key is the room id and member 8 joined by a slash. The value is the current epoch
        // time in seconds plus 600.
        room.server.table("gags")["${room.roomId}/8"] = System.currentTimeMillis() / 1000 + 600
        val page = enter()
        // The input fragment may not be added yet when the page appears, so the test waits for its
        // tag before reading its binding.
        room.await(8000) { page.childFragmentManager.findFragmentByTag("LiveRoomInputFragment") != null }
        val binding = (page.childFragmentManager.findFragmentByTag("LiveRoomInputFragment") as LiveRoomInputFragment).mBinding
        // A locked input is unclickable, and its hint starts with the muted prefix. The text after
        // the prefix is not checked.
        room.await(8000) { !binding.editButton.isClickable }
        assertTrue(binding.tvEditHint.text.startsWith("You are muted: "))
    }
}
