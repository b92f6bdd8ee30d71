/*
 * Binds one InputExtendBean through DataListAdapter into a view holder created under a FrameLayout
 * parent. It then checks the label and that a click passes the bean, with its tag, to
 * onItemClickListener.
 */
package app.message.holder

import android.widget.FrameLayout
import app.chat.ui.DataListAdapter
import app.message.bean.InputExtendBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import res.DrawableRes

@RunWith(RobolectricTestRunner::class)
class PictureMessageViewHolderTest {

    @Test
    fun theGalleryEntryOfTheInputPanelShowsItsNameAndReportsItsTapWithItsTag() {
        // Tag 1 is the value the click assertion reads back.
        val entry = InputExtendBean(DrawableRes.ic_image_gallery, "Gallery", 1)
        val adapter = DataListAdapter(listOf(entry))
        var tapped: InputExtendBean? = null
        adapter.onItemClickListener = { tapped = it }

        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("Gallery", holder.binding.text.text.toString())

        // The click must reach the listener set above with the bound entry.
        holder.itemView.performClick()
        assertEquals(1, tapped?.tag)
    }
}
