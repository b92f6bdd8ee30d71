package com.ixradex.feature.live.room

import android.view.View
import android.widget.TextView
import com.pelvinix.ixradex.R
import org.junit.Rule
import org.koin.core.context.loadKoinModules
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import room.RoomType
import router.Router

@RunWith(RobolectricTestRunner::class)
class RelationRoomFragmentTest {
    @get:Rule val room = RoomPageFixture(4001, RoomType.RELATION_ROOM.value, mapOf("id" to "11", "mic_type" to "video", "mic_id" to 1, "nickname" to "Lena"))

    @Test
    fun theRelationPageShowsItsPresenter() {
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))
        room.await {
            val top = page.childFragmentManager.findFragmentByTag("LiveRoomTopFragment")?.view
            top?.findViewById<TextView>(R.id.name_text)?.text?.toString() == "Lena"
        }
    }

    @Test
    fun theRelationPageShowsItsStageWithThePresenterSeat() {
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))
        // The page adds its stage by the route /live/relation_stage_fragment; the stage's presenter seat shows the
        // room's presenter (its state shown only for a presenter on seat 1).
        room.await {
            val stage = page.childFragmentManager.findFragmentByTag("LiveRoomStageFragment")
            val seat = stage?.childFragmentManager?.findFragmentByTag("LiveRelationStagePresenterFragment")?.view
            seat?.findViewById<View>(R.id.state_text)?.isShown == true
        }
    }
}
