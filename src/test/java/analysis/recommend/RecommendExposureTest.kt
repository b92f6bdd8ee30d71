/*
 * Both tests use the stub server of a StubSession rule. The first hosts the home recommend
 * fragment in an activity and waits for its two rows. It then lays out the list, triggers the
 * exposure check and inspects the report stored as stats event "1". The second sends two events
 * straight to the RecommendTracker service and expects only the one with a topic to be stored.
 */
package analysis.recommend

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.obrovan.core.uikit.view.recycleview.UiKitPreLoadRecyclerView
import com.pelvinix.ixradex.R
import com.pelvinix.ixradex.feature.home.recommend.fragments.HomeRecommendFragment
import event.TrackEvent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import service.AlsService
import testing.StubSession
import testing.waitFor

/** The recommend reports: the members the home recommend page shows (RecommendService) and the topic events tracked (RecommendTracker) reach the recommend server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecommendExposureTest {
    @get:Rule
    val session = StubSession()
    private val server = session.server

    @Test
    fun theShownRecommendationsReachTheRecommendServer() {
        // Two stored members give the list exactly the two rows waited for below, and the expected
        // recommend ids pair "home-" with these keys in this order.
        server.table("members")["8"] = mapOf("nickname" to "Eight")
        server.table("members")["9"] = mapOf("nickname" to "Nine")
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, HomeRecommendFragment()).commitNow()
        val list = { controller.get().findViewById<UiKitPreLoadRecyclerView>(R.id.recycler_view)!! }
        waitFor { (list().adapter?.itemCount ?: 0) == 2 }
        // The list is measured and laid out by hand, so its rows have bounds before checkExpose
        // looks for the shown ones.
        list().measure(0, 0)
        list().layout(0, 0, 1080, 1920)
        list().checkExpose()
        val events = server.table("stats_events")
        waitFor { events.isNotEmpty() }
        // Idles the main looper, so work the report posted there runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        val sent = events["1"] as Map<*, *>
        assertEquals("recom/report/simple", sent["path"])
        val event = JSONObject(sent["event"] as String)
        assertEquals("user_exposure", event.getString("topic"))
        assertEquals("[\"home-8\",\"home-9\"]", event.getJSONArray("recom_id").toString())
        controller.destroy()
    }

    @Test
    fun aTrackedEventWithATopicReachesTheRecommendServer() {
        val tracker = AlsService.getService(RecommendTracker::class.java)!!
        tracker.track(TrackEvent("face_detect", false, false).setString("topic", "check_empty_faces"))
        tracker.track(TrackEvent("no_topic", false, false).setString("room_id", "5"))
        val events = server.table("stats_events")
        waitFor { events.isNotEmpty() }
        // Gives the event without a topic time to arrive too, so the size check of 1 shows it was
        // dropped rather than still on its way.
        Thread.sleep(200)

        assertEquals(1, events.size)
        assertEquals("check_empty_faces", JSONObject((events["1"] as Map<*, *>)["event"] as String).getString("topic"))
    }
}
