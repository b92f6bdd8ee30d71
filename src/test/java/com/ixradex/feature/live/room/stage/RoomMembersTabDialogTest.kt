/*
 * Stores member 7 as the current member, starts the router, loads the room plugins' Koin modules
 * and shows a themed room page with the top bar. Once the room view model reports the current
 * member as presenter, a tap on the member count opens the members dialog. The test waits for the
 * dialog's two tab pages and reads the adapters of their lists. The all-members tab must list the
 * presenter and then guest 8. The on-mic tab must list only the presenter, because the guest's
 * mic_type is audience.
 */
package com.ixradex.feature.live.room.stage

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.room.member.MemberListAdapter
import app.room.member.MemberListAdapter2
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.ixradex.feature.live.room.top.LiveRoomTopFragment
import com.obrovan.data.member_info.bean.MemberBean
import com.pelvinix.ixradex.R
import json.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router
import storage.KeyValueStore

/** The presenter taps the top bar's member count: the members dialog lists the room's members and, on its second tab, those on the mic. */
@RunWith(RobolectricTestRunner::class)
class RoomMembersTabDialogTest {
    @get:Rule val room = RoomPageFixture(guests = listOf(mapOf("id" to "8", "mic_type" to "audience", "mic_id" to 0, "nickname" to "Lena")))

    @Test
    fun theMemberCountOpensTheDialogWithTheRoomsMembers() {
        // Member 7 is written as JSON under current_member_info in the current key-value store.
        KeyValueStore.current().putString("current_member_info", JsonParser.toJson(MemberBean().apply { id = "7" }))
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(RoomPage(), com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        val top = room.add(page, LiveRoomTopFragment())
        room.enter(page.roomViewModel) { page.roomViewModel.isCurrentUserPresenter() }

        top.requireView().findViewById<View>(R.id.member_count_bt)!!.performClick()
        // Waiting for exactly two child fragments ensures both tab pages exist before their lists
        // are read.
        room.await { top.childFragmentManager.findFragmentByTag("LiveRoomMembersDialog")?.childFragmentManager?.fragments?.size == 2 }
        val pages = top.childFragmentManager.findFragmentByTag("LiveRoomMembersDialog")!!.childFragmentManager.fragments
        // The two tabs use different adapters: MemberListAdapter exposes mList, while
        // MemberListAdapter2 exposes itemCount and getMembers().
        val all = list(pages.first { it is RoomAllUsersFragment }).adapter as MemberListAdapter
        val onMic = list(pages.first { it is RoomMicUsersFragment }).adapter as MemberListAdapter2
        // The expected counts are two members in all and one on the mic, because guest 8 is seated
        // as audience.
        room.await { all.mList.size == 2 && onMic.itemCount == 1 }

        // The presenter comes first, then the guest.
        assertEquals(listOf("Mira", "Lena"), all.mList.map { it.nickname })
        assertEquals("Mira", onMic.getMembers().single().nickname)
    }

    /**
     * Both tab pages keep their list under the same view id.
     */
    private fun list(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
}
