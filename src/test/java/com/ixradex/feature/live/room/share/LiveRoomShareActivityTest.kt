/*
 * Seeds member 7 as signed in by token and member 8 as a friend who follows and is followed back.
 * It then initializes the API client factory with that token as the Authorization header. The
 * activity opens with the extras the share button passes. The test waits for the friend list, taps
 * the first friend and sends through the member dialog. It then checks that the activity finishes
 * and that the server recorded exactly one share.
 */
package com.ixradex.feature.live.room.share

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.share.dialog.ShareMemberDialog
import com.pelvinix.ixradex.R
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The room's share screen, opened with the extras the top bar's share button gives: it lists the member's friends and shares the room with one. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomShareActivityTest {
    @get:Rule val room = RoomPageFixture()

    /**
     * Every test here that initializes the factory with its own headers leaves it released after
     * it runs.
     */
    @After
    fun tearDown() = ApiClientFactory.release()

    @Test
    fun sharingTheRoomWithAFriendSendsItAndCloses() {
        room.server.table("tokens")["token-7"] = "7"
        room.server.table("members")["8"] = mapOf("id" to "8", "nickname" to "Ava", "avatar_url" to "")
        // Both directions are seeded, so the pair is mutual. The list is then expected to show
        // member 8 at position 0.
        room.server.table("relations").putAll(mapOf("7:8" to "follow", "8:7" to "follow"))
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        val intent = Intent().putExtra("share_room_id", "1001").putExtra("share_live_id", "1002").putExtra("share_mode", "2")
            .putExtra("host_avatar", "").putExtra("host_nickname", "Mira")
        val activity = room.open(LiveRoomShareActivity::class.java, intent)

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        room.await { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Ava", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.nickname)!!.text.toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var dialog: ShareMemberDialog? = null
        // The dialog is added only after the click, so it is looked up by tag inside the wait. The
        // var keeps the last instance found, for the checks below.
        room.await { dialog = activity.supportFragmentManager.findFragmentByTag("ShareMemberDialog") as? ShareMemberDialog; dialog?.view != null }
        // The dialog shows the host's nickname from the intent extras, not the nickname of the
        // friend it is sent to.
        assertEquals("Mira", dialog!!.requireView().findViewById<TextView>(R.id.nickname_text)!!.text.toString())

        dialog!!.requireView().findViewById<View>(R.id.send_button)!!.performClick()
        // The server table is read only after the activity starts finishing, which marks the send
        // as done.
        room.await { activity.isFinishing }
        @Suppress("UNCHECKED_CAST")
        val share = (room.server.table("room_shares")["7"] as List<Map<String, Any?>>).single()
        // The room id extra is the string "1001", but the stored share holds it as the number
        // 1001.0, so the expected pair uses a Double.
        assertEquals("8" to 1001.0, share["target_id"] to share["room_id"])
    }
}
