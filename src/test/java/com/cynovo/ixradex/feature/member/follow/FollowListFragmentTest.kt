/*
 * Adds the follow tab of FollowListFragment to a bare FragmentActivity and waits until its
 * RecyclerView shows member 8's nickname. The stub server holds that member along with a one-way
 * follow from 7 to 8. Texts are gathered by walking the list's view tree.
 */
package com.cynovo.ixradex.feature.member.follow

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StubSession

/** The follow tab lists the members the signed-in member follows on the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FollowListFragmentTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Eight", "age" to 21)
        server.table("relations")["7:8"] = "follow"
    }

    @Test
    fun followTabListsTheFollowedMembers() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val fragment = FollowListFragment.newInstance(FollowListFragment.ARG_KEY_FOLLOW)
            // commitNow attaches the fragment synchronously, so its binding is ready on the next
            // line.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val list = fragment.binding!!.recyclerView
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to 10 seconds; each round runs the main looper and lays the list out at
            // 1080 by 1920, so the RecyclerView creates item views for loaded data.
            while (texts(list).none { it == "Eight" } && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
            }
            // On failure, the message lists every text that was found.
            assertTrue(texts(list).toString(), texts(list).contains("Eight"))
        }
    }

    /**
     * Collects TextView texts depth-first, recursing into groups; other views give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
