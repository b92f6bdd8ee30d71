/*
 * Renders ConversationAdapter inside a RecyclerView on a FragmentActivity. It checks which view
 * holder each message gets and on which side it stands. The signed-in member is stored under the
 * key-value store key "pre_local_user_id", so messages from "me" count as the member's own.
 * Messages arrive as static PagingData; the main looper is idled so paging delivers them. The list
 * is then measured and laid out by hand, so all four rows are bound.
 */
package app.chat.ui

import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.message.bean.MessageUIBean
import app.message.holder.PictureViewHolder
import app.message.holder.TextMessageViewHolder
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.KeyValueStore
import util.DensityUtils

@RunWith(RobolectricTestRunner::class)
class ConversationAdapterTest {

    /** Text and picture messages get their holders; the signed-in member's stand on the right, the other's on the left. */
    @Test
    fun showsTextAndPictureMessagesOnTheirSides() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            // Storage must be initialized before KeyValueStore.getInstance() is used on the next
            // line.
            AppContextHolder.initialize(activity.application, StorageConfig())
            KeyValueStore.getInstance().putString("pre_local_user_id", "me")
            val fragment = Fragment()
            // commitNow attaches the fragment synchronously, so the adapter receives a fragment
            // that is already added to the activity.
            activity.supportFragmentManager.beginTransaction().add(fragment, "chat").commitNow()
            val adapter = ConversationAdapter("chat", fragment)
            val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
            activity.setContentView(list)
            // Builds a message with the given id, type, member and JSON content. The other
            // constructor arguments are fixed values the assertions do not read.
            fun message(id: String, type: String, member: String, content: String) =
                MessageUIBean("c1", id, type, member, content, "10:00", 0L, false, "", "", 0, 0, 0, 0, "")
            // Both picture messages share this content, so the two picture rows differ only in
            // whose message they are.
            val picture = "{\"content\":\"https://127.0.0.1/p.png?small_picture=1\"}"
            adapter.submitData(activity.lifecycle, PagingData.from(listOf(
                message("1", "Text", "me", "{\"content\":\"hello\"}"),
                message("2", "Text", "her", "{\"content\":\"hi there\"}"),
                message("3", "Image", "me", picture),
                message("4", "Image", "her", picture),
            )))
            // This idle lets submitData hand the items to the adapter before the list is laid out.
            shadowOf(Looper.getMainLooper()).idle()
            // Nothing else lays the list out in a test. The 4000 px height leaves room for all
            // four rows, so findViewHolderForAdapterPosition finds a holder for each position.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)

            val (mine, hers) = (0..1).map { list.findViewHolderForAdapterPosition(it) as TextMessageViewHolder }
            assertEquals("hello", mine.binding.contentView.text.toString())
            assertEquals("hi there", hers.binding.contentView.text.toString())
            // Masking with RELATIVE_HORIZONTAL_GRAVITY_MASK keeps only the START or END part,
            // ignoring any vertical gravity set on the layout.
            assertEquals(Gravity.END, mine.binding.contentLayout.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
            assertEquals(Gravity.START, hers.binding.contentLayout.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
            for ((position, self) in listOf(2 to true, 3 to false)) {
                val row = (list.findViewHolderForAdapterPosition(position) as PictureViewHolder).itemView
                // A small picture's box is 70dp square until its bitmap's size is known.
                assertEquals(DensityUtils.dp(70), row.findViewById<View>(R.id.avatarView)!!.layoutParams.width)
                val avatar = row.findViewById<View>(R.id.avatar_layout)!!.layoutParams as ConstraintLayout.LayoutParams
                // The avatar is constrained to the parent's end only for the member's own picture.
                // For the other member's picture it stays -1, ConstraintLayout's unset value.
                assertEquals(if (self) ConstraintLayout.LayoutParams.PARENT_ID else -1, avatar.endToEnd)
            }
        }
    }
}
