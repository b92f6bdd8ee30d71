/*
 * Opens a fragment route through Router and checks the Intent it produces. With no launch mode,
 * the Intent targets StandardContainerActivity; with the single-top mode, it targets
 * SingleTopContainerActivity. The first Intent is then used to build the container, whose content
 * frame must hold FollowChatListFragment with the route's "from" parameter among its arguments.
 */
package app.fragment.container

import com.cynovo.ixradex.feature.member.follow.FollowChatListFragment
import com.obrovan.core.uikit.container.activity.SingleTopContainerActivity
import com.obrovan.core.uikit.container.activity.StandardContainerActivity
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

/** A fragment route opened with the "fragment" schema becomes a page of its own: the container the launch mode picks, showing the fragment with the route's parameters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContainerLauncherTest {
    @get:Rule
    val session = StubSession()

    @Test
    fun aFragmentRouteOpensInItsContainer() {
        val app = RuntimeEnvironment.getApplication()
        Router.start(app)
        Router.build("fragment://chat/follow").withParam("from", "test").navigate()
        // nextStartedActivity removes the Intent from Robolectric's record of started activities,
        // so the later read gets the second navigation's Intent.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(StandardContainerActivity::class.java.name, started.component!!.className)
        // Building the activity from the started Intent carries the route's parameters into the
        // container.
        val controller = Robolectric.buildActivity(StandardContainerActivity::class.java, started).setup()
        try {
            val fragment = controller.get().supportFragmentManager.findFragmentById(android.R.id.content)
            assertTrue(fragment is FollowChatListFragment)
            assertEquals("test", fragment!!.requireArguments().getString("from"))
        } finally {
            // The controller is destroyed in finally, so a failed assertion does not leave the
            // activity alive.
            controller.destroy()
        }

        Router.build("fragment://chat/follow").withParam(ContainerLauncher.launchModeKey, ContainerLauncher.modeSingleTop).navigate()
        assertEquals(SingleTopContainerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
