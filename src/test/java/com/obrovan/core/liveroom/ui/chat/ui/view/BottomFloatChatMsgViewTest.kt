/*
 * Checks that BottomFloatChatMsgView shows the first queued float message and keeps showing it
 * while a second one is queued. A click on its root then calls that message's onClick once and
 * hides the root.
 */
package com.obrovan.core.liveroom.ui.chat.ui.view

import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.obrovan.core.liveroom.repo.bean.BottomFloatChatMsg
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomFloatChatMsgViewTest {

    @Test
    fun aFloatMessageShowsUntilClickedAndIsNotReplacedMeanwhile() {
        val view = BottomFloatChatMsgView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
        val clicked = mutableListOf<Any>()
        view.enqueueMsg(BottomFloatChatMsg(contentList = listOf("Ayu joined the room"), onClick = { clicked += it }))
        // Queued while the first message is on screen; the text check below confirms it did not
        // replace the first.
        view.enqueueMsg(BottomFloatChatMsg(contentList = listOf("ignored while the first shows")))

        val root = view.findViewById<View>(R.id.layout_root)!!
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Ayu joined the room", view.findViewById<TextView>(R.id.text_content)!!.text.toString())

        root.performClick()
        assertEquals(1, clicked.size)
        assertEquals(View.GONE, root.visibility)
    }
}
