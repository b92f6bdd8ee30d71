/*
 * Signs member 7 in, starts the router, loads RoomLauncher's plugin modules and stores member 7
 * locally. It then seeds two tasks for the room on the server and shows a LiveRoomFragment for the
 * fixture's room. The test expects the page to add a LivePresenterTaskMakerFragment whose pager
 * has one page per task, with its action layout visible.
 */
package com.ixradex.feature.live.presenter.task.ui

import account2.AccountFacade
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.member.MemberInfoLocalDataSourceImpl
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.room.RoomPageFixture
import com.obrovan.core.account.bean.Credential
import com.obrovan.data.member_info.bean.MemberBean
import com.pelvinix.ixradex.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** The presenter's room page shows the presenter's task panel: the room's tasks from the server, one a page. */
@RunWith(RobolectricTestRunner::class)
class LivePresenterTaskMakerFragmentTest {
    @get:Rule val room = RoomPageFixture()

    /**
     * Logging out keeps member 7's session in AccountFacade from reaching the next test.
     */
    @After fun tearDown() = AccountFacade.logout()

    @Test
    fun thePresentersRoomShowsItsTasks() {
        AccountFacade.login(Credential("7", "mira", "im-7"), true)
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        // The local member's id "7" matches the credential, so the page sees the signed-in member
        // as member 7.
        runBlocking { MemberInfoLocalDataSourceImpl().saveMemberInfo(MemberBean().apply { id = "7" }, "login") }
        // room_start is 60 seconds in the past, so the room has already been live for a minute
        // when the page loads.
        room.server.table("matchmaker_task_entries")["1001"] = mapOf(
            "room_start" to System.currentTimeMillis() / 1000 - 60, "live_standard_duration" to 3600,
            "task_detail" to listOf(
                mapOf("title" to "Stay live 60 minutes", "current" to 1, "total" to 60, "process_text" to "1/60"),
                mapOf("title" to "Receive 3 gifts", "current" to 2, "total" to 3, "process_text" to "2/3")))
        val page = room.show(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))

        val panel = { page.childFragmentManager.findFragmentByTag("LivePresenterTaskMakerFragment")?.view }
        // Two pages for the two seeded tasks.
        room.await(10_000) { panel()?.findViewById<ViewPager2>(R.id.task_pager)?.adapter?.itemCount == 2 }
        assertEquals(View.VISIBLE, panel()!!.findViewById<View>(R.id.task_action_layout)!!.visibility)
    }
}
