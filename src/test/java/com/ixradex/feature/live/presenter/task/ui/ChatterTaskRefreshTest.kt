/*
 * Signs member 7 in, connects IM and the chat module as that member, loads the room plugins, and
 * seeds two tasks for the room. It then adds a LiveRoomFragment to a plain FragmentActivity and
 * waits until the presenter task panel's pager has two pages. After letting the main looper run
 * two seconds, it replaces the seeded data with three tasks and sends REFRESH_CHATTER_TASK_NEW as
 * an IM message. The test passes only if the panel fetches again and shows three pages.
 */
package com.ixradex.feature.live.presenter.task.ui

import account2.AccountFacade
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.bootstrap.ImManager
import app.member.MemberInfoLocalDataSourceImpl
import chat.ChatModule
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.room.RoomPageFixture
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.data.member_info.bean.MemberBean
import com.pelvinix.ixradex.R
import imstate.ImStateChecker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import router.Router
import java.util.concurrent.TimeUnit

/** A chat's task refresh message (REFRESH_CHATTER_TASK_NEW) makes the presenter's task panel ask the server again. */
@RunWith(RobolectricTestRunner::class)
class ChatterTaskRefreshTest {
    @get:Rule val room = RoomPageFixture()

    /**
     * Logs out of chat, IM and the account in reverse order of setup, so the next test starts
     * signed out.
     */
    @After fun tearDown() {
        ChatModule.logout(null)
        ImManager.disconnect()
        AccountFacade.logout()
    }

    /**
     * Builds the server's task entry: the room started 60 seconds ago with a standard duration of
     * 3600, plus n tasks. For example, tasks(2) gives "Task 1" and "Task 2", each at 0/3.
     */
    private fun tasks(n: Int) = mapOf("room_start" to System.currentTimeMillis() / 1000 - 60, "live_standard_duration" to 3600,
        "task_detail" to (1..n).map { mapOf("title" to "Task $it", "current" to 0, "total" to 3, "process_text" to "0/3") })

    @Test
    fun aChatRefreshMessageReloadsThePanel() {
        val app = RuntimeEnvironment.getApplication()
        AccountFacade.login(Credential("7", "mira", "im-7"), true)
        ImManager.connect(app, "im-7")
        // The chat module is set up only after IM reports a valid state.
        room.await(10_000) { ImStateChecker.isValid(true) }
        ChatModule.initialize(app) {}
        ChatModule.setUid("7")
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        runBlocking { MemberInfoLocalDataSourceImpl().saveMemberInfo(MemberBean().apply { id = "7" }, "login") }
        // The table reference is kept so that later writes change what the server answers for the
        // room.
        val entries = room.server.table("matchmaker_task_entries")
        entries["1001"] = tasks(2)
        // The page is added with commitNow, so it is attached before the test starts polling.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null)
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Returns null until the panel, its pager and the pager's adapter all exist.
        val pages = { page.childFragmentManager.findFragmentByTag("LivePresenterTaskMakerFragment")?.view?.findViewById<ViewPager2>(R.id.task_pager)?.adapter?.itemCount }
        try {
            room.await(10_000) { pages() == 2 }
            // The panel shows its timer a second after the first tasks; until then it takes no newer state.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            // The server data changes before the refresh message, so the fetch it triggers sees
            // three tasks.
            entries["1001"] = tasks(3)
            // The message goes to "mira", the signed-in credential's second value.
            NimHub.sendMessage("server", "mira", MsgTypeEnum.custom, null, """{"im_messages":[{"msgType":"REFRESH_CHATTER_TASK_NEW","role":"matchmaker"}]}""")
            room.await(10_000) { pages() == 3 }
        } finally {
            // The activity is destroyed in a finally block even if a wait fails.
            controller.destroy()
        }
    }
}
