/*
 * Checks the mic-queue button inside a live room page. Each test logs an account in and loads the
 * BellaVex Koin modules, then logs out afterwards. RoomPageFixture supplies the server, the shown
 * page and the waiting. The room is entered once the live room id is 1002, then the button
 * fragment is added. The first click must put the account token into queue 1002 with a count of 1,
 * and the second must empty it with a count of 0.
 */
package com.ixradex.feature.live.bellavex

import account2.AccountFacade
import android.widget.TextView
import bellavex.BellaVexModules
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.obrovan.core.account.bean.Credential
import com.pelvinix.ixradex.R
import livebase.LiveBaseModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomBellaVexButtonFragmentTest {
    @get:Rule val room = RoomPageFixture()
    /**
     * A getter, so the fixture's server is read at each use instead of when the test object is
     * built.
     */
    private val server get() = room.server

    @Before
    fun setUp() {
        // Logged in before the modules load; this login's token is what the queue is expected to
        // hold.
        AccountFacade.login(Credential("21", "erin", "im-e"), true)
        loadKoinModules(BellaVexModules.modules.toList())
    }

    @After
    fun tearDown() {
        AccountFacade.logout()
    }

    @Test
    fun theButtonJoinsTheRoomsMicQueueAndLeavesItAgain() {
        val page = room.show(RoomPage())
        room.enter(page.roomViewModel) { LiveBaseModule.getLiveRoom()?.liveId == 1002L }
        val fragment = room.add(page, RoomBellaVexButtonFragment())
        val button = fragment.requireView().requireViewById<TextView>(R.id.bella_vex_button)
        val count = fragment.requireView().requireViewById<TextView>(R.id.bella_vex_count)

        button.performClick()
        // The label changes to the cancel text once joining has gone through, so the server table
        // is read after it.
        room.await { button.text.toString() == "Cancel apply" }
        assertEquals(listOf(AccountFacade.token), server.table("mic_queues")["1002"])
        assertEquals("1", count.text.toString())

        button.performClick()
        room.await { button.text.toString() == "Apply for mic" }
        assertEquals(emptyList<String>(), server.table("mic_queues")["1002"])
        assertEquals("0", count.text.toString())
    }
}
