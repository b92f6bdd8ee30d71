/*
 * Checks Router against a route table built in the test. TestModule registers an activity route, a
 * fragment route, a share route, an injection for ProfilePage and one consumer. Each test follows
 * a path from Router.build or Router.navigate to a started intent, a created fragment, a
 * consumer's answer or null, and the first one injects the extras back into the page. setUp starts
 * the router on the Robolectric application and registers the module. Activities built with
 * setup() are kept in pages and closed after each test.
 */
package router

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.module.Module
import app.module.ModuleLoader
import app.route.RouteStage
import app.router.ConsumerInfo
import app.router.InjectionInfo
import app.router.RouteInfo
import app.router.RouteTable
import app.state.ComponentType
import app.variables.VariableResolver
import com.google.gson.reflect.TypeToken
import extra.ExtraType
import injection.BaseInjection
import navigation.ActivityRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import route.match.PatternConsumer

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }

    /** A page as the route tables name them, with the fields its generated injection sets. */
    class ProfilePage : Activity() {
        var memberId: String? = null
        var tab: Int = 0
        var tags: List<String>? = null
    }

    /**
     * Reads each field with VariableResolver.getVariable, passing the full generic type from a
     * TypeToken so that a List<String> can be rebuilt. A null result leaves the field's current
     * value.
     */
    class ProfilePageInjection : BaseInjection<ProfilePage>() {
        override fun getType() = ComponentType.ACTIVITY
        override fun inject(target: Any, injector: VariableResolver) {
            // A target that is not a ProfilePage gives null here, and the ?. calls below then set
            // nothing.
            val page = target as? ProfilePage
            (injector.getVariable(this, page, "member_id", object : TypeToken<String>() {}.type, String::class, ExtraType.AUTO) as String?)
                ?.let { page?.memberId = it }
            (injector.getVariable(this, page, "tab", object : TypeToken<Int>() {}.type, Int::class, ExtraType.AUTO) as Int?)
                ?.let { page?.tab = it }
            (injector.getVariable(this, page, "tags", object : TypeToken<List<String>>() {}.type, List::class, ExtraType.AUTO) as List<String>?)
                ?.let { page?.tags = it }
        }
    }

    class ListFragment : Fragment()

    /**
     * Matches paths that start with /share/, and has the highest priority an Int allows.
     */
    class ShareConsumer : PatternConsumer("", "^/share/") {
        override fun getPriority() = Int.MAX_VALUE
        /**
         * Returns text built from the route's id parameter, which the last test reads as "shared
         * 9".
         */
        override fun consume(call: RouteStage<*>): Any? = "shared ${call.requireRoute().getString("id")}"
    }

    class TestModule : Module {
        override fun getMeta() = RouteTable().apply {
            routes["/member/profile"] = RouteInfo("/member/profile", ComponentType.ACTIVITY, ProfilePage::class.java)
            routes["/member/list"] = RouteInfo("/member/list", ComponentType.FRAGMENT, ListFragment::class.java)
            routes["/share/page"] = RouteInfo("/share/page", ComponentType.ACTIVITY, ProfilePage::class.java)
            // Injections are keyed by the page's canonical class name.
            injections[ProfilePage::class.java.canonicalName!!] = InjectionInfo(ProfilePage::class.java, ProfilePageInjection::class.java)
            consumers.add(ConsumerInfo(ShareConsumer::class.java))
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Router.start(app)
        ModuleLoader.register(TestModule())
    }

    @Test
    fun routeStartsItsActivityAndInjectsTheParameters() {
        // tab comes from the query string as text and is read back as the Int 2; member_id and
        // tags come from withParam.
        Router.build("app://member/profile?tab=2").withParam("member_id", "m-42").withParam("tags", listOf("a", "b")).navigate()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(ProfilePage::class.java.name, started.component?.className)
        // The page is built from the started intent but never created, so inject reads the
        // intent's extras.
        val page = Robolectric.buildActivity(ProfilePage::class.java, started).get()
        Router.inject(page)
        assertEquals("m-42", page.memberId)
        assertEquals(2, page.tab)
        assertEquals(listOf("a", "b"), page.tags)
    }

    @Test
    fun requestForResultStartsFromTheCallerAndKeepsTheIntentFlags() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get()
        Router.build("/member/profile")
            .withRequest(ActivityRequest(requestCode = 7, activity = caller, intent = Intent().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)))
            .navigate()

        // With a request that names a caller, the start goes through that activity and carries
        // request code 7.
        val forResult = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, forResult.requestCode)
        assertTrue(forResult.intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)
    }

    @Test
    fun fragmentRoutesConsumersAndUnknownPaths() {
        val fragment = Router.getFragment("/member/list", "page" to 3) as ListFragment
        // The Int 3 reaches the fragment's arguments as the string "3" under page_origin.
        assertEquals("3", fragment.arguments?.getString("page_origin"))

        // A matching consumer answers before the table's own entry for the path.
        assertEquals("shared 9", Router.navigate("/share/page", "id" to 9))
        // The consumer's answer takes the place of the route's activity start.
        assertNull(shadowOf(app).nextStartedActivity)

        // A path with neither a route nor a matching consumer returns null.
        assertNull(Router.navigate("/no/such/page"))
    }
}
