/*
 * Routes to "/face/auth_check" from a host activity and checks that FaceAliveCheckActivity is
 * started. It builds that activity from the recorded intent and advances the main looper three
 * minutes in virtual time. It then checks that the retry action is visible and
 * AliveCheckModule.authResult holds -1. Every activity controller is added to pages and closed
 * newest first after the test.
 */
package face.alivecheck

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.pelvinix.feature.face.check.ui.FaceAliveCheckActivity
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AliveCheckModuleTest {
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }

    @Test
    fun theFaceCheckRouteStartsTheNetEaseCheckWhichEndsWithoutAPassAndOffersARetry() {
        val app = RuntimeEnvironment.getApplication()
        // AppContextHolder and Router are set up before any route is used.
        AppContextHolder.initialize(app, StorageConfig())
        Router.start(app)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { pages += it }.get()

        Router.route("/face/auth_check").navigate()
        // Robolectric records the started intent instead of launching it, so the test builds the
        // activity from that intent itself.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(FaceAliveCheckActivity::class.java.name, intent.component?.className)

        val check = Robolectric.buildActivity(FaceAliveCheckActivity::class.java, intent).setup().also { pages += it }.get()
        // The stand-in detector sees no face: after the three-minute time-out the page offers a retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
        val action = check.findViewById<TextView>(R.id.action_view)!!
        assertEquals(View.VISIBLE, action.visibility)
        assertEquals(app.getString(R.string.face_check_ready_action), action.text.toString())
        // -1 is the result the module holds after the check ends without a pass.
        assertEquals(-1, AliveCheckModule.authResult.value)
    }
}
