package router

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
import extra.ExtraType
import injection.BaseInjection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import route.match.PatternConsumer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RouterTest {

    class ProfileFragment : Fragment() {
        var name: String? = null
        var count: Int = 0
    }

    class ProfileFragmentInjection : BaseInjection<ProfileFragment>() {
        override fun getType() = ComponentType.FRAGMENT

        override fun inject(target: Any, injector: VariableResolver) {
            val fragment = target as ProfileFragment
            fragment.name = injector.getVariable(this, fragment, "name", String::class.java, String::class, ExtraType.AUTO)
            fragment.count = injector.getVariable<Int, ProfileFragment>(this, fragment, "count", Int::class.java, Int::class, ExtraType.AUTO) ?: 0
        }
    }

    class EchoConsumer : PatternConsumer("", "/test/echo") {
        override fun consume(call: RouteStage<*>): Any? = call.requireRoute().getString("value")
    }

    class TestModule : Module {
        override fun getMeta() = RouteTable().apply {
            routes["/test/profile"] = RouteInfo("/test/profile", ComponentType.FRAGMENT, ProfileFragment::class.java)
            injections[ProfileFragment::class.java.canonicalName!!] =
                InjectionInfo(ProfileFragment::class.java, ProfileFragmentInjection::class.java)
            consumers.add(ConsumerInfo(EchoConsumer::class.java))
        }
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun registerModule() = ModuleLoader.register(TestModule())
    }

    @Test
    fun fragmentRouteCarriesItsParametersIntoTheInjectedFields() {
        val fragment = Router.getFragment("/test/profile", "name" to "Ann", "count" to 3) as ProfileFragment
        Router.inject(fragment)
        assertEquals("Ann", fragment.name)
        assertEquals(3, fragment.count)
    }

    @Test
    fun consumerAnswersItsPathAndUnknownPathsGiveNull() {
        assertEquals("hi", Router.build("/test/echo").withParam("value", "hi").navigate())
        assertEquals("from query", Router.call("/test/echo?value=from%20query"))
        assertNull(Router.navigate("/test/missing"))
    }
}
