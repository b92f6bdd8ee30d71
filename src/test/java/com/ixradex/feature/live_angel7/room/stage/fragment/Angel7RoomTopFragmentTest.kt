package com.ixradex.feature.live_angel7.room.stage.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
import storage.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Angel7RoomTopFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Before
    fun setUp() {
        val stages = listOf(mapOf("stage" to 1, "desc" to "Warm up"), mapOf("stage" to 2, "desc" to "Talk"), mapOf("stage" to 3, "desc" to "Final"))
        room.server.table("live_room_ext")["1001"] = mapOf(
            "angel" to mapOf(
                "activity_id" to "a1", "switch" to 1, "angel_stage" to 2,
                "angel_countdown" to System.currentTimeMillis() / 1000 + 90, "angel_stage_list" to stages
            )
        )
        // The signed-in member is the room's presenter.
        KeyValueStore.current().putString("current_member_info", """{"id":"7","nickname":"Mira"}""")
    }

    @Test
    fun thePresenterSeesTheRoomsAngelStagesWithTheCurrentOneCountingDown() {
        val page = room.show(RoomPage())
        val top = room.add(page, Angel7RoomTopFragment())
        val list = top.requireView().findViewById<RecyclerView>(R.id.angel_process_list)!!
        room.enter(page.roomViewModel) { list.childCount == 3 }

        val rows = (0 until 3).map { list.getChildAt(it) }
        assertEquals(listOf("Warm up", "Talk", "Final"), rows.map { it!!.findViewById<TextView>(R.id.angel_process_item_name)!!.text.toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), rows.map { it!!.findViewById<View>(R.id.angel_process_item_countdown)!!.visibility })
        assertEquals(View.VISIBLE, top.requireView().findViewById<View>(R.id.angel7_top_process_setting)!!.visibility)
    }
}
