package com.ixradex.feature.live.matchmaking.ui

import account2.AccountFacade
import android.view.View
import android.widget.TextView
import app.bootstrap.ImManager
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.room.MatchmakingRoomFragment
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.room.RoomPageFixture
import com.obrovan.core.account.bean.Credential
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.pelvinix.ixradex.R
import imstate.ImStateChecker
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import room.RoomType
import router.Router

/**
 * The matchmaking page adds the topic widget by its route: when a matching starts, the presenter sees its topic from
 * the server, and picking another in the topics dialog sets it on the server.
 */
@RunWith(RobolectricTestRunner::class)
class MatchingTopicFragmentTest {
    @get:Rule val room = RoomPageFixture(3001, RoomType.MATCHMAKING_ROOM.value)

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun thePresenterSeesTheMatchingsTopicAndPicksAnother() {
        room.server.table("tokens")["token-7"] = "7"
        AccountFacade.login(Credential("7", "7", "im-7"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        ImManager.connect(RuntimeEnvironment.getApplication(), "im-7")
        room.await { ImStateChecker.isValid(true) }
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        room.server.table("matching_topics")["1"] = mapOf("content" to "Your favourite trip")
        room.server.table("matching_topics")["2"] = mapOf("content" to "Your first concert")
        val page = room.show(MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null))
        room.await(8000) { NimHub.membersOf("chat-3001").contains("7") && page.mRoomViewModel.micUsers.value.isNotEmpty() }

        // A matching starts with the presenter on the stage: the server tells the room.
        room.server.table("matchings")["3001"] = mapOf(
            "match_id" to 5, "countdown" to 300, "started_at" to System.currentTimeMillis() / 1000, "topic_id" to 1)
        NimHub.sendChatRoomMessage("chat-3001", "server", MsgTypeEnum.custom, null, """{"msgType":"MATCH_PROCEDURE","status":2,"match_id":5}""")

        val topic = { page.childFragmentManager.findFragmentByTag("MatchingTopicFragment") }
        val shown = { topic()?.view?.findViewById<TextView>(R.id.emptyStateSubtitle)?.text?.toString() }
        room.await(10_000) { shown() == "Your favourite trip" }
        assertEquals(View.VISIBLE, topic()!!.view!!.visibility)

        topic()!!.view!!.findViewById<View>(R.id.emptyStateSecondIcon)!!.performClick()
        val dialog = { topic()!!.childFragmentManager.findFragmentByTag("MatchingTopicsDialog") }
        val rows = { dialog()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        room.await { rows()?.findViewHolderForAdapterPosition(1) != null }
        assertEquals("Your first concert", (rows()!!.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text.toString())
        rows()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        room.await { shown() == "Your first concert" && dialog() == null }
        assertEquals(2, (room.server.table("matchings")["3001"] as Map<*, *>)["topic_id"])
    }
}
