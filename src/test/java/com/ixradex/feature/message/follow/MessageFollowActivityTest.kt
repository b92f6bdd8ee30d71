/*
 * Clicks the follows-and-fans row's holder and checks the activity it starts. It then builds that
 * activity from the same intent and reads the nicknames its list shows. setUp seeds two members
 * and two relations and starts Router, which the row needs to resolve its route.
 */
package com.ixradex.feature.message.follow

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.holder.FollowsFansViewHolder
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import router.Router
import testing.StubSession
import testing.waitFor

/** The follows-and-fans row of the chats opens the follow list by its route, which lists the members the signed-in member follows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageFollowActivityTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.table("members")["8"] = mapOf("nickname" to "Ann")
        server.table("members")["9"] = mapOf("nickname" to "Bo")
        // Relation keys pair member 7 with another member; both the follow and the friend are
        // expected in the list.
        server.table("relations")["7:8"] = "follow"
        server.table("relations")["7:9"] = "friend"
        Router.start(app)
    }

    @Test
    fun followsFansRowOpensTheFollowList() {
        // The holder is built on a plain FrameLayout and bound with null; its root handles the
        // click.
        FollowsFansViewHolder.create(FrameLayout(app)).apply { bind(null) }.binding.root.performClick()
        // The click starts from the application context, so the intent is read from the
        // application's shadow.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MessageFollowActivity::class.java.name, started.component?.className)

        Robolectric.buildActivity(MessageFollowActivity::class.java, started).setup().use { host ->
            val screen = host.get()
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
            waitFor { (list.adapter?.itemCount ?: 0) == 2 }
            // The list is measured and laid out by hand so it creates child views to read.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvNickname)!!.text.toString() }
            assertEquals(listOf("Ann", "Bo"), names)
        }
    }
}
