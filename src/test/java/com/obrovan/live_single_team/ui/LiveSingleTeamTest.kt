package com.obrovan.live_single_team.ui

import account2.AccountFacade
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ImManager
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.room.RoomPageFixture
import com.netease.nimlib.sdk.NimHub
import com.obrovan.core.account.bean.Credential
import com.pelvinix.ixradex.R
import imstate.ImStateChecker
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import router.Router

/** The single team route table (LiveSingleTeamModule): the room page's team layer and its top bar's team button. */
@RunWith(RobolectricTestRunner::class)
class LiveSingleTeamTest {
    @get:Rule val room = RoomPageFixture()
    private var controller: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        controller?.destroy()
        ImManager.disconnect()
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun aMemberNotFollowingThePresenterIsOfferedToJoinHisTeam() {
        val app = RuntimeEnvironment.getApplication()
        room.server.table("tokens")["token-8"] = "8"
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-8") }
        ImManager.connect(app, "im-8")
        room.await { ImStateChecker.isValid(true) }
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null)
        controller!!.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        room.await(8000) { NimHub.membersOf("chat-1001").contains("8") }

        room.await { page.childFragmentManager.findFragmentByTag("LiveSingleTeamFragment")?.view != null }
        room.await(8000) { page.requireActivity().findViewById<View?>(R.id.join_team_view)?.visibility == View.VISIBLE }
        assertEquals("Join team", page.requireActivity().findViewById<TextView>(R.id.join_team_text)!!.text.toString())
    }
}
