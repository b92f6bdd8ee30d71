/*
 * Shows single banner pages, each in its own host activity. show adds the fragment with commitNow
 * and returns its view, and every host is closed after the test, newest first. The image page must
 * show a non-blank title as its caption and hide the caption when the title is blank. The web page
 * must show its title together with a visible web container.
 */
package com.obrovan.live.view.banner.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import banner.BannerItemData
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveBannerPagesTest {
    /**
     * The activity controller of each host opened by show; closing them ends those activities.
     */
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }

    private fun show(fragment: Fragment): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { pages += it }.get()
        // commitNow creates the fragment's view right away, so requireView below does not throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    @Test
    fun anImagePageShowsItsCaptionAndHidesABlankOne() {
        val page = show(LiveImageFragment().setData(BannerItemData(imageUrl = "", title = "Weekly star")))
        val caption = page.findViewById<TextView>(R.id.text)!!
        assertEquals(View.VISIBLE, caption.visibility)
        assertEquals("Weekly star", caption.text.toString())

        // A title of a single space counts as blank: the caption becomes GONE, not merely empty
        // text.
        val untitled = show(LiveImageFragment().setData(BannerItemData(imageUrl = "", title = " ")))
        assertEquals(View.GONE, untitled.findViewById<TextView>(R.id.text)!!.visibility)
    }

    @Test
    fun aWebPageShowsItsCaptionUnderTheWebContainer() {
        val page = show(LiveWebFragment().setData(BannerItemData(linkUrl = "https://example.org/rank", title = "Rank")))
        assertEquals("Rank", page.findViewById<TextView>(R.id.text)!!.text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.web_container)!!.visibility)
    }
}
