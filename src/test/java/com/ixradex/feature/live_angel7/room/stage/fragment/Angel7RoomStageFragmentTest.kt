/*
 * Drives the angel stage UI of a room page through RoomPageFixture, whose stub server holds room
 * 1001's angel settings: three stages, the second one current, with a countdown ending 90 seconds
 * ahead. The first test adds the stage fragment and reads its host-seat and top child fragments by
 * tag. The second adds the top fragment alone, opens the process setting sheet and advances the
 * stage. Each test enters the room through room.enter with a condition it waits on, and the local
 * store marks member 7 as signed in.
 */
package com.ixradex.feature.live_angel7.room.stage.fragment

import android.view.View
import android.widget.TextView
import android.graphics.Color
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live_angel7.room.stage.ui.AngelProcessSettingDialog
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.KeyValueStore

@RunWith(RobolectricTestRunner::class)
class Angel7RoomStageFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Before
    fun setUp() {
        val stages = listOf(mapOf("stage" to 1, "desc" to "Warm up"), mapOf("stage" to 2, "desc" to "Talk"), mapOf("stage" to 3, "desc" to "Final"))
        // The countdown is in epoch seconds and set in the future, so the current stage's timer is
        // still running when the rows are checked.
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
    fun theStageShowsItsHostSeatAndThePresenterSeesTheAngelStagesWithTheCurrentOneCountingDown() {
        val page = room.show(RoomPage())
        val stage = room.add(page, Angel7RoomStageFragment())
        // The top fragment's view is awaited first, since both child fragments are fetched with !!
        // right after.
        room.await { stage.childFragmentManager.findFragmentByTag("LiveAngel7VideTopTag")?.view != null }
        val host = stage.childFragmentManager.findFragmentByTag("LiveAngel7StagePresenterTag")!!.requireView()
        val top = stage.childFragmentManager.findFragmentByTag("LiveAngel7VideTopTag")!!.requireView()
        val list = top.findViewById<RecyclerView>(R.id.angel_process_list)!!
        // Entering the room loads the angel settings; the wait ends once all three stage rows are
        // attached and the host seat's first layout is visible.
        room.enter(page.roomViewModel) { list.childCount == 3 && host.findViewById<View>(R.id.firstLayout)!!.visibility == View.VISIBLE }

        assertEquals("Mira", host.findViewById<TextView>(R.id.subtitleText)!!.text.toString())
        assertEquals(stage.getString(R.string.host_label), host.findViewById<TextView>(R.id.nameText)!!.text.toString())
        val rows = (0 until 3).map { list.getChildAt(it)!! }
        assertEquals(listOf("Warm up", "Talk", "Final"), rows.map { it.findViewById<TextView>(R.id.angel_process_item_name)!!.text.toString() })
        // Only the current stage, the second one, shows its countdown.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.angel_process_item_countdown)!!.visibility })
        // The settings entry is visible because the signed-in member is the presenter.
        assertEquals(View.VISIBLE, top.findViewById<View>(R.id.angel7_top_process_setting)!!.visibility)
    }

    @Test
    fun thePresentersNextStageSwitchesTheRoomsStageAtTheServerAndOnTheBar() {
        val page = room.show(RoomPage())
        val top = room.add(page, Angel7RoomTopFragment())
        val list = top.requireView().findViewById<RecyclerView>(R.id.angel_process_list)!!
        room.enter(page.roomViewModel) { list.childCount == 3 }

        top.requireView().findViewById<View>(R.id.angel7_top_process_setting)!!.performClick()
        room.await { top.childFragmentManager.findFragmentByTag(AngelProcessSettingDialog::class.java.simpleName)?.view != null }
        // The sheet is tagged with its class's simple name.
        val sheet = top.childFragmentManager.findFragmentByTag(AngelProcessSettingDialog::class.java.simpleName) as DialogFragment
        sheet.requireView().findViewById<View>(R.id.process_setting_next_btn)!!.performClick()
        // Both the view model's stage and the sheet's removal are awaited, so the switch has
        // finished before the server is read.
        room.await { page.roomViewModel.angelStageInfo.value?.angelStage == 3 && !sheet.isAdded }

        assertEquals(3, ((room.server.table("live_room_ext")["1001"] as Map<*, *>)["angel"] as Map<*, *>)["angel_stage"])
        // After the switch the third row takes the colour parsed from the literal, and the second
        // row turns white.
        room.await { (list.getChildAt(2)!!.findViewById<TextView>(R.id.angel_process_item_name)!!).currentTextColor == Color.parseColor("#69FFFFFF") }
        assertEquals(Color.WHITE, list.getChildAt(1)!!.findViewById<TextView>(R.id.angel_process_item_name)!!.currentTextColor)
    }
}
