/*
 * Binds one NormalChatRoomMsg through ChatMsgAdapter in a RecyclerView and checks both the row's
 * text and its click handling. The TextCallback given to the adapter records every string it
 * receives, so a tap on the avatar is expected to report the sender's id. The list is measured and
 * laid out by hand at 1080 by 1920 px, so its first row exists as child 0.
 */
package app.chatroom.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.TextCallback
import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The live room's chat list: a room member's message shows as "nickname: text" in its row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatMsgAdapterTest {
    @Test
    fun showsAMessageWithItsSender() {
        Robolectric.buildActivity(Activity::class.java).setup().use { host ->
            val activity = host.get()
            // The id and nickname are set after construction; the row is expected to join the
            // nickname and content as "Ann: hello".
            val msg = NormalChatRoomMsg(content = "hello").apply { id = "7"; nickname = "Ann" }
            val clicked = mutableListOf<String>()
            val list = RecyclerView(activity).apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = ChatMsgAdapter("room", arrayListOf<AbsChatRoomMsg>(msg), object : TextCallback {
                    override fun onText(text: String) { clicked.add(text) }
                })
            }
            activity.setContentView(list)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)

            // Child 0 is this message's row because the list holds a single item and has not
            // scrolled.
            val row = list.getChildAt(0)
            assertEquals("Ann: hello", row.findViewById<TextView>(R.id.avatarName)!!.text.toString())
            // The click is expected to pass the sender's id "7", not the nickname, to onText.
            row.findViewById<View>(R.id.avatarView)!!.performClick()
            assertEquals(listOf("7"), clicked)
        }
    }
}
