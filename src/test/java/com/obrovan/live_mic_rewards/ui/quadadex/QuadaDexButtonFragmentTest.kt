/*
 * Covers two routes of the mic rewards feature. The first test shows a room page, waits for the
 * QuadaDexButtonFragment view and sends a DAILY_COLLECT_TASK_FINISH chat-room message. The button
 * must then become visible with its progress shown as current/total, here 3/5. The second test
 * opens the exit dialog route in a bare activity. Without params the route reports false. With a
 * title, content and on_exit callback it shows a dialog whose Exit button runs the callback only
 * once clicked. buttons collects every Button in a view tree, depth first.
 */
package com.obrovan.live_mic_rewards.ui.quadadex

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import router.Router

/** The mic rewards route table (LiveMicRewardsModule): the room page's daily honor button, and the exit warning of a member whose mic rewards run. */
@RunWith(RobolectricTestRunner::class)
class QuadaDexButtonFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun aDailyHonorTaskMessageShowsItsProgressOnTheRoomsButton() {
        val page = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        room.await { page.childFragmentManager.findFragmentByTag("QuadaDexButtonFragment")?.view != null }
        // The fragment's root view is kept, and the progress text is looked up inside it.
        val button = page.childFragmentManager.findFragmentByTag("QuadaDexButtonFragment")!!.requireView()

        // Sent by member 7 to chat-1001; current 3 and total 5 are expected to render as 3/5.
        NimHub.sendChatRoomMessage("chat-1001", "7", MsgTypeEnum.custom, null,
            """{"msgType":"DAILY_COLLECT_TASK_FINISH","daily_collect_task_entry":{"status":"collecting","current":3,"total":5,"collect_id":4}}""")
        // Both visibility and text must hold at once for the wait to end.
        room.await { button.visibility == View.VISIBLE && button.findViewById<TextView>(R.id.daily_button_progress_text)?.text?.toString() == "3/5" }
    }

    @Test
    fun theExitWarningLeavesOnlyWhenConfirmed() {
        Router.start(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use {
            // With no params at all the route does not open, and open returns false.
            assertEquals(false, Router.open("/mic_rewards/exit_dialog"))
            var left = false
            // The callback only flips left, which the asserts around the click read.
            val onExit: () -> Unit = { left = true }
            assertEquals(true, Router.open("/mic_rewards/exit_dialog", "title" to "Leave?", "content" to "Your mic rewards stop", "on_exit" to onExit))
            // The Exit button is found by its text in the latest dialog's window; single() fails
            // if none or several match.
            val exit = buttons(ShadowDialog.getLatestDialog().window!!.decorView).single { it.text == "Exit" }
            // Showing the dialog alone must not call on_exit.
            assertFalse(left)
            exit.performClick()
            assertTrue(left)
        }
    }

    /**
     * Depth-first, in child order; a Button is returned as is without looking inside it.
     */
    private fun buttons(view: View): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }
}
