/*
 * Seeds room 1001's extension data with three chests and checks that LiveTreasureBoxFragment,
 * added to a RoomPageFixture page, shows the count of unclaimed chests and a countdown. room.enter
 * blocks until the badge turns visible, and only then are the badge and countdown read.
 */
package com.obrovan.core.liveroom.ui.treasure

import android.view.View
import android.widget.TextView
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveTreasureBoxFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Before
    fun setUp() {
        // Expiry times are absolute seconds counted from now. c2, at now + 300, is the earliest
        // unclaimed chest; c3 expires sooner but is claimed, so it is left out.
        val now = System.currentTimeMillis() / 1000
        room.server.table("live_room_ext")["1001"] = mapOf(
            "ts" to 5,
            "chests" to listOf(
                mapOf("chest_uuid" to "c1", "expire_at" to now + 600, "member" to mapOf("id" to "7", "nickname" to "Mira")),
                mapOf("chest_uuid" to "c2", "expire_at" to now + 300, "member" to mapOf("id" to "8", "nickname" to "Lio")),
                mapOf("chest_uuid" to "c3", "expire_at" to now + 100, "claimed" to true)
            )
        )
    }

    @Test
    fun theRoomsUnclaimedChestsShowWithTheirCountAndTheEarliestCountdown() {
        val page = room.show(RoomPage())
        val box = room.add(page, LiveTreasureBoxFragment())

        val badge = box.requireView().findViewById<TextView>(R.id.badge_count)!!
        room.enter(page.roomViewModel) { badge.visibility == View.VISIBLE }

        // The claimed chest is left out; the countdown is the earliest expiry's.
        assertEquals("2", badge.text.toString())
        assertEquals(View.VISIBLE, box.requireView().visibility)
        val left = box.requireView().findViewById<TextView>(R.id.count_down)!!.text.toString().toLong()
        // The countdown is read after the wait, so some of c2's 300 seconds have already passed.
        // Accepting values down to 290 covers the time between setUp and this read.
        assert(left in 290..300) { "countdown $left" }
    }
}
