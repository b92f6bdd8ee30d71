/*
 * Seeds two topics, signs in as member 7, and shows a matchmaking page for room 3001. It waits
 * until the room has mic users, then writes a matching with topic 1 to the server and announces
 * the matching in the room's chat room. The test expects the topic widget to show topic 1's
 * content. Tapping the widget's second icon opens a topics dialog; tapping its second row must
 * show topic 2, close the dialog, and store topic_id 2 on the server's matching.
 */
package com.ixradex.feature.live.matchmaking.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.room.MatchmakingRoomFragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import room.RoomType

/**
 * The matchmaking page adds the topic widget by its route: when a matching starts, the presenter sees its topic from
 * the server, and picking another in the topics dialog sets it on the server.
 */
@RunWith(RobolectricTestRunner::class)
class MatchingTopicFragmentTest {
    @get:Rule val room = RoomPageFixture(3001, RoomType.MATCHMAKING_ROOM.value)

    @Test
    fun thePresenterSeesTheMatchingsTopicAndPicksAnother() {
        // Topics are keyed "1" and "2". The matching's topic_id refers to these keys.
        room.server.table("matching_topics")["1"] = mapOf("content" to "Your favourite trip")
        room.server.table("matching_topics")["2"] = mapOf("content" to "Your first concert")
        val page = room.signInAndShow(MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null), "7")
        // Waiting for mic users ensures the page has entered the room before the matching message
        // arrives.
        room.await(8000) { page.mRoomViewModel.micUsers.value.isNotEmpty() }

        // A matching starts with the presenter on the stage: the server tells the room.
        room.server.table("matchings")["3001"] = mapOf(
            "match_id" to 5, "countdown" to 300, "started_at" to System.currentTimeMillis() / 1000, "topic_id" to 1)
        // status 2 with match_id 5 refers to the seeded matching, and it is sent to "chat-3001",
        // the room's chat room.
        NimHub.sendChatRoomMessage("chat-3001", "server", MsgTypeEnum.custom, null, """{"msgType":"MATCH_PROCEDURE","status":2,"match_id":5}""")

        val topic = { page.childFragmentManager.findFragmentByTag("MatchingTopicFragment") }
        val shown = { topic()?.view?.findViewById<TextView>(R.id.emptyStateSubtitle)?.text?.toString() }
        room.await(10_000) { shown() == "Your favourite trip" }
        assertEquals(View.VISIBLE, topic()!!.view!!.visibility)

        topic()!!.view!!.findViewById<View>(R.id.emptyStateSecondIcon)!!.performClick()
        val dialog = { topic()!!.childFragmentManager.findFragmentByTag("MatchingTopicsDialog") }
        val rows = { dialog()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // A view holder at position 1 exists only once the dialog lists at least two topics and
        // has laid them out.
        room.await { rows()?.findViewHolderForAdapterPosition(1) != null }
        // The row at position 1 is "Your first concert", the topic stored under key "2". Each
        // row's itemView is itself the TextView.
        assertEquals("Your first concert", (rows()!!.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text.toString())
        rows()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        // Both conditions must hold: the widget shows the new topic and the dialog is gone.
        room.await { shown() == "Your first concert" && dialog() == null }
        // The server's matching now holds topic_id 2, the key of the topic that was picked.
        assertEquals(2, (room.server.table("matchings")["3001"] as Map<*, *>)["topic_id"])
    }
}
