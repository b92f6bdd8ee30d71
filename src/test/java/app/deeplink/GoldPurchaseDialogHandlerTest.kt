/*
 * Registers a test module whose route table holds one consumer for the gold purchase dialog path.
 * It then calls GoldPurchaseDialogHandler.onNavigate with schema URIs and reads what the consumer
 * received. The module is registered once per class, and Router is restarted around each test.
 */
package app.deeplink

import android.net.Uri
import app.module.Module
import app.module.ModuleLoader
import app.route.RouteStage
import app.router.ConsumerInfo
import app.router.RouteTable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import route.match.PatternConsumer
import router.Router

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoldPurchaseDialogHandlerTest {

    /**
     * Matched by path alone. It records whatever value the handler put under "is_conversation", so
     * the test can check that the value is an Int and not text.
     */
    class GoldDialogConsumer : PatternConsumer("", "/feature/products/purchase_gold_dialog") {
        override fun consume(call: RouteStage<*>): Any? {
            seen = call.requireRoute().get("is_conversation")
            return null
        }
    }

    class TestModule : Module {
        override fun getMeta() = RouteTable().apply { consumers.add(ConsumerInfo(GoldDialogConsumer::class.java)) }
    }

    companion object {
        /**
         * Kept in the companion because the router builds the consumer from its class, so the test
         * holds no instance to read from.
         */
        var seen: Any? = null

        @BeforeClass
        @JvmStatic
        fun registerModule() = ModuleLoader.register(TestModule())
    }

    /** Router keeps the consumers it first built: start it afresh so this module's consumer counts, and after. */
    @Before
    @After
    fun restartRouter() = Router.start(RuntimeEnvironment.getApplication())

    @Test
    fun isConversationReachesTheDialogAsANumberAndBadTextAsZero() {
        GoldPurchaseDialogHandler().onNavigate(Uri.parse("app://app/schema/gold_purchase?type=coin&is_conversation=1"))
        // The text "1" is expected to arrive as the Int 1; the extra type parameter does not
        // change it.
        assertEquals(1, seen)

        GoldPurchaseDialogHandler().onNavigate(Uri.parse("app://app/schema/gold_purchase?is_conversation=yes"))
        // Text that is not a number is expected to arrive as 0.
        assertEquals(0, seen)
    }
}
