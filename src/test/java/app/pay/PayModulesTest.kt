/*
 * Starts a StubServer with one recharge product, points ApiClient at it through a system property,
 * and initializes storage and PayManager before each test. Each test builds a host activity and
 * calls PayManager.pay with a PayCallback that completes a CompletableFuture with one word for the
 * outcome, then waits by polling. The PayPal test launches the started web-view activity from its
 * intent and calls the page's JavaScript bridge itself. The card test only pumps the main looper
 * until the future completes, then reads the order row the server kept.
 */
package app.pay

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import app.billing.PayType
import androidx.fragment.app.FragmentActivity
import app.paypal.PaypalPaymentParam
import braneto.StripePaymentParam
import com.stripe.android.model.PaymentMethodCreateParams
import payment.PayError
import app.pay.callback.PayCallback
import app.pay.config.GiftTabConfig
import app.pay.config.PayAbTestConfig
import app.pay.config.PayConfig
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.core.tallalin.zalvelia.view.ZalveLiaWebViewActivity
import com.obrovan.core.tallalin.zalvelia.view.js.EnhancedTallaLinWebViewAgentInterface
import com.pelvinix.ixradex.R
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pay.PayManager
import stubs.server.StubServer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The pay modules as PayManager finds them: a PayPal payment opens the server's payment page in
 * the pay web view, whose bridge closes it, and the order, which nobody paid, ends as cancelled; a
 * card payment gets its order from the server and is declined.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PayModulesTest {
    /**
     * Activity controllers opened by the tests, closed in tearDown.
     */
    private val pages = mutableListOf<AutoCloseable>()
    private val server = StubServer()

    @Before
    fun setUp() {
        // Product p1 is the id both payment params name.
        server.table("recharge_products")["p1"] = mapOf("sku_count" to 100)
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        PayManager.initialize(RuntimeEnvironment.getApplication(), PayConfig("u1", "US", "US", true, GiftTabConfig("pk_test"), PayAbTestConfig()))
    }

    @After
    fun tearDown() {
        // Closed newest first, so a page launched from a host goes before the host.
        pages.asReversed().forEach { it.close() }
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    /**
     * Maps each callback to one word; CompletableFuture.complete keeps only the first value, so a
     * later callback cannot change the outcome.
     */
    private fun outcomeOf(outcome: CompletableFuture<String>) = object : PayCallback {
        override fun onSuccess(result: PayResult) { outcome.complete("paid") }
        // The code is kept so the card test can compare it with PayError's code.
        override fun onError(code: Int, errorMessage: String, result: PayResult) { outcome.complete("error $code") }
        override fun onCancel(result: PayResult) { outcome.complete("cancelled") }
        override fun onIgnored(result: PayResult) { outcome.complete("ignored") }
    }

    @Test
    fun thePayPageOpensAndTheUnpaidOrderEndsCancelled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get()
        val outcome = CompletableFuture<String>()
        PayManager.pay(activity, PayType.PAYPAL, PaypalPaymentParam("gold_coin_page", "p1", "0.99", "paypal", "PayPal", false, ""), outcomeOf(outcome))
        val end = System.currentTimeMillis() + 10_000
        // pay starts the page asynchronously, so this polls for up to 10 s; peek leaves the intent
        // queued for the next line to take.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) Thread.sleep(20)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ZalveLiaWebViewActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra("url")!!
        // The payment page is served by the stub server under h5/pay/, so the URL must begin with
        // the base URL.
        assertTrue(url, url.startsWith(System.getProperty(ApiClient.BASE_URL_PROPERTY)!! + "h5/pay/"))

        // Launched from the captured intent, the way the system would start it.
        val page = Robolectric.buildActivity(ZalveLiaWebViewActivity::class.java, intent).setup().also { pages += it }.get()
        val webView = page.findViewById<WebView>(R.id.webview)
        // The web view loaded exactly the url passed in the intent extra.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        // The page's Cancel button calls window.ObroVan.goBack().
        (shadowOf(webView).getJavascriptInterface("ObroVan") as EnhancedTallaLinWebViewAgentInterface).goBack()
        // Idles the main looper so any work goBack queued there runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)

        // Nothing was paid, so checking unfinished purchases ends the order through onCancel.
        PayManager.checkUnfinishedPurchases()
        assertEquals("cancelled", outcome.get(10, TimeUnit.SECONDS))
    }

    @Test
    fun aCardPaymentIsDeclined() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { pages += it }.get()
        val outcome = CompletableFuture<String>()
        val card = StripePaymentParam("gold_coin_page", "p1", "0.99", "", true, false, PaymentMethodCreateParams("card"), "{}")
        PayManager.pay(activity, PayType.STRIPE, card, outcomeOf(outcome))
        val end = System.currentTimeMillis() + 10_000
        // Unlike the PayPal test, the outcome here is awaited by idling the main looper between
        // polls, for up to 10 s.
        while (!outcome.isDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // getNow returns none if the wait ran out, which then fails against the declined error
        // code.
        assertEquals("error ${PayError.StripePaymentDeclined("").code}", outcome.getNow("none"))
        // The server holds exactly one order, and it is still in the created state; single() fails
        // if there were none or more than one.
        assertEquals("created", (server.table("pay_orders").values.single() as Map<*, *>)["state"])
    }
}
