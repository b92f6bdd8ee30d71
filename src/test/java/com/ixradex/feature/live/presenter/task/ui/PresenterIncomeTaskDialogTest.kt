/*
 * Maps token-7 to member 7 on the server, stores member 5 ("Lena"), and lists member 5 as a task
 * member of member 7. Every request then carries token-7. The test shows a RoomPage, opens the
 * income task dialog by its route, and waits until the first row of the dialog's list shows Lena's
 * nickname.
 */
package com.ixradex.feature.live.presenter.task.ui

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
import network.ApiClientFactory
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** The presenter's income task dialog, opened by its route, lists the presenter's task members from the server. */
@RunWith(RobolectricTestRunner::class)
class PresenterIncomeTaskDialogTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun theDialogListsThePresentersTaskMembers() {
        Router.start(RuntimeEnvironment.getApplication())
        // The Authorization header set below carries token-7, and this table resolves it to member
        // 7, the key of the task member list.
        room.server.table("tokens")["token-7"] = "7"
        room.server.table("members")["5"] = mapOf("id" to "5", "nickname" to "Lena")
        // A task member row carries only member_id and desc. The nickname the row shows comes from
        // the members table through member_id "5".
        room.server.table("host_task_members")["7"] = listOf(mapOf("member_id" to "5", "desc" to "sent you a gift"))
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        val page = room.show(RoomPage(), com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        // The route returns the dialog fragment. The test shows it itself, as a child of the page.
        val dialog = Router.openWithParams("/live/presenter_income_task_dialog", "scene" to "live_room", "enable_relaunch" to 0) as DialogFragment
        dialog.show(page.childFragmentManager, "PresenterIncomeTaskDialog")

        // This is the first child view of the list, which is null until the list has laid out a
        // row.
        val row = { dialog.view?.findViewById<RecyclerView>(R.id.recyclerView)?.getChildAt(0) }
        room.await(10_000) { row()?.findViewById<TextView>(R.id.headerCountText)?.text?.toString() == "Lena" }
    }
}
