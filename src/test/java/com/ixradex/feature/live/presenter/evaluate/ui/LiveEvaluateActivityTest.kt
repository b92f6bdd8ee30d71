/*
 * The first test navigates to the evaluation route with two options, and builds
 * LiveEvaluateActivity from the intent Robolectric recorded. Tapping the tagged option narrows the
 * option list to that one option. Tapping its first tag then finishes the activity and posts an
 * evaluation to the stub server. The second test signs in, connects IM and initializes
 * LiveInviteMessageHandler, then sends a LIVE_COMMENT message and checks that the activity it
 * starts shows the message's title and options. Both tests destroy their activity in a finally
 * block, so a failed assertion still tears it down.
 */
package com.ixradex.feature.live.presenter.evaluate.ui

import account2.AccountFacade
import android.widget.TextView
import app.bootstrap.ImManager
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.api.invite.LiveInviteMessageHandler
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.pelvinix.ixradex.R
import imstate.ImStateChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import testing.waitFor

/**
 * The presenter evaluation: a LIVE_COMMENT message to the member opens it by its route; an option with tags shows them,
 * and a tapped tag is sent with it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveEvaluateActivityTest {
    @get:Rule
    val session = StubSession()
    /**
     * The server belongs to the StubSession rule, so its tables are new for each test.
     */
    private val server = session.server

    @Test
    fun aTaggedOptionSendsTheTappedTag() {
        val app = RuntimeEnvironment.getApplication()
        Router.start(app)
        // The "Good" option has no tags. "Bad" has two tags and sits at adapter position 1.
        val options = """[{"title":"Good","comment_type":"1"},{"title":"Bad","comment_type":"2","tags":["Too quiet","Rude"]}]"""
        Router.build("/live/live_evaluate").withParam("liveId", "55").withParam("micRecordId", "9")
            .withParam("title", "How was the presenter?").withParam("commentJson", options).navigate()
        // nextStartedActivity consumes the intent that the route's navigate() started. setup()
        // runs create, start and resume, and visible() attaches the window so views can take
        // clicks.
        val controller = Robolectric.buildActivity(LiveEvaluateActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible()
        val activity = controller.get()
        try {
            val optionList = activity.requireViewById<RecyclerView>(R.id.live_evaluate_option_list)
            assertEquals(2, optionList.adapter!!.itemCount)
            optionList.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            // Idling the main looper runs the work posted by the click before the option count is
            // read.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // After the tap only the picked option remains in the list.
            assertEquals(1, optionList.adapter!!.itemCount)

            val tagList = activity.requireViewById<RecyclerView>(R.id.live_evaluate_tag_list)
            // measure(0, 0) passes UNSPECIFIED for both dimensions. The layout call that follows
            // at 1000 by 1000 lets the tag list bind its rows, without which there would be no
            // view holder at position 0.
            tagList.measure(0, 0)
            tagList.layout(0, 0, 1000, 1000)
            tagList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // The tag tap finishes the activity right away, while the evaluation is sent in the
            // background. That is why the server table is then polled.
            assertTrue(activity.isFinishing)
            waitFor { server.table("live_evaluations").isNotEmpty() }
            // The key ends with live id 55 and mic record id 9, the values passed to the route.
            val sent = server.table("live_evaluations")["7:55:9"] as Map<*, *>
            assertEquals("2", sent["comment_type"])
            // The evaluation sends the tapped tag as comment_content and the option's
            // comment_type, "2".
            assertEquals("Too quiet", sent["comment_content"])
        } finally {
            controller.destroy()
        }
    }

    @Test
    fun aLiveCommentMessageOpensTheEvaluation() {
        val app = RuntimeEnvironment.getApplication()
        Router.start(app)
        AccountFacade.login(Credential("1", "erin", "im-e"), true)
        // The IM connection uses "im-e", the credential's third value.
        ImManager.connect(app, "im-e")
        // Waiting for a valid IM state ensures the message below is sent only after the connection
        // is up.
        waitFor { ImStateChecker.isValid(true) }
        LiveInviteMessageHandler.initialize()
        try {
            // The message goes to "erin", the signed-in credential's second value.
            NimHub.sendMessage("server", "erin", MsgTypeEnum.custom, null,
                """{"im_messages":[{"msgType":"LIVE_COMMENT","live_id":"55","mic_record_id":"9","title":"How was it?","comment":[{"title":"Good","comment_type":"1"}]}]}""")
            // peekNextStartedActivity does not consume the intent, so nextStartedActivity can
            // still take it afterwards.
            waitFor { shadowOf(app).peekNextStartedActivity() != null }
            val controller = Robolectric.buildActivity(LiveEvaluateActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            try {
                assertEquals("How was it?", controller.get().requireViewById<TextView>(R.id.live_evaluate_title).text.toString())
                assertEquals(1, controller.get().requireViewById<RecyclerView>(R.id.live_evaluate_option_list).adapter!!.itemCount)
            } finally {
                controller.destroy()
            }
        } finally {
            // Tear-down runs in reverse order of setup: handler, then IM, then account.
            LiveInviteMessageHandler.release()
            ImManager.disconnect()
            AccountFacade.logout()
        }
    }
}
