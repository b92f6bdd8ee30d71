package com.ixradex.member_detail.ui

import android.os.Looper
import android.widget.TextView
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router
import testing.StubSession

/** The member detail route opens the detail page for the member id and shows that member from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberDetailActivity2Test {
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Test
    fun detailRouteShowsTheMembersNickname() {
        val app = RuntimeEnvironment.getApplication()
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven")
        server.table("members")["8"] = mapOf("id" to "8", "member_id" to 8, "nickname" to "Eight")
        Router.start(app)

        Router.build("/member/member_detail").withParam("target_id", "8").navigate()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MemberDetailActivity2::class.java.name, started.component?.className)
        // Not made visible: laid out, the collapsing bar's offset listener asks for a new layout on
        // every pass, which Robolectric's frames can run without end
        val activity = Robolectric.buildActivity(MemberDetailActivity2::class.java, started).create().start().postCreate(null).resume().also { pages += it }.get()

        val nickname = activity.findViewById<TextView>(R.id.text_nickname)!!
        val deadline = System.currentTimeMillis() + 5000
        while (nickname.text.toString() != "Eight" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Eight", nickname.text.toString())
    }
}
