/*
 * Walks two registration steps of BaseInfoActivity against a StubServer. setUp points the API
 * client at the server through a system property and initialises storage, the router and Koin;
 * tearDown undoes these in roughly reverse order. The test first signs in through the server's
 * captcha stub to get an auth id. It then starts the height step with a RegisterOrderInfo and
 * reads the order that step passes on. Finally it starts the last step with that order and polls
 * until the account facade reports a login.
 */
package com.ixradex.feature.register.activity

import account2.AccountFacade
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.ixradex.feature.register.bean.RegisterOrderInfo
import com.pelvinix.ixradex.R
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import stubs.server.AuthApiStub
import stubs.server.StubServer

/** Registration's steps: each step's choice goes on to the next step; the last one creates the member. */
@RunWith(RobolectricTestRunner::class)
class BaseInfoActivityTest {
    /**
     * Holds the controllers of the step pages opened by openAndTapNext; tearDown closes them
     * newest first.
     */
    private val pages = mutableListOf<AutoCloseable>()
    private val server = StubServer()

    @Before
    fun setUp() {
        // Clears any client left from an earlier test before this server's base URL is set.
        ApiClientFactory.release()
        ApiClient.reset()
        // server.start() returns the address that goes into the property ApiClient takes its base
        // URL from.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.initialize(app, StorageConfig())
        Router.start(app)
        // Koin is started only if no global context exists yet, because starting it a second time
        // throws.
        if (GlobalContext.getOrNull() == null) startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        // The pages are closed first, newest first, so each one is torn down while the account,
        // Koin and the server are still up.
        pages.asReversed().forEach { it.close() }
        AccountFacade.logout(true)
        stopKoin()
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    /** Opens the step the host was last asked to start, and taps its next button. */
    private fun openAndTapNext(host: android.app.Activity): BaseInfoActivity {
        // Builds the step from the intent the host last started. nextStartedActivity consumes that
        // intent, so each call needs a fresh BaseInfoActivity.start before it.
        val step = Robolectric.buildActivity(BaseInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().also { pages += it }.get()
        // Idling the main looper runs work the page posted during setup before next is tapped. The
        // second idle runs the tap's follow-up, so the next start has been issued when this method
        // returns.
        shadowOf(Looper.getMainLooper()).idle()
        step.findViewById<TextView>(R.id.nextButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return step
    }

    @Test
    fun theHeightAndCharacterStepsSaveTheBaseInfoAtTheServerAndSignTheMemberIn() {
        // Issues a captcha for this phone key, then signs in with the captcha the server holds;
        // the reply's "data" map supplies the member and auth ids.
        AuthApiStub.issueCaptcha(server, "phone:+6282")
        @Suppress("UNCHECKED_CAST")
        val auth = AuthApiStub.signIn(server, "phone:+6282", AuthApiStub.captchaOf(server, "phone:+6282"))["data"] as Map<String, Any?>
        val memberId = auth["member_id"] as String
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { controller ->
            val host = controller.get()
            // The order already carries a nickname, gender and birthday, so the steps under test
            // only add to it.
            val order = RegisterOrderInfo(authId = auth["auth_id"] as String, platformInfo = true, platformNickname = "Ayu", gender = 0, birthday = 946684800)

            // Steps of a platform sign-up without region pick and hometown: sex, birthday, height, weight, work, character.
            BaseInfoActivity.start(host, 2, order, null, null, null, true, null, null, null, true, true, false)
            // No value is chosen before next is tapped, yet the test expects the order that comes
            // out to hold a height of 170.
            val height = openAndTapNext(host)
            val next = shadowOf(height).nextStartedActivity
            // The height step passes its successor step number 3 and the updated order under
            // "key_register_order_info".
            assertEquals(3, next.getIntExtra("key_step", -1))
            // The one-argument getParcelableExtra is deprecated on newer platform levels, hence
            // the suppression.
            @Suppress("DEPRECATION")
            val chosen = next.getParcelableExtra<RegisterOrderInfo>("key_register_order_info")!!
            assertEquals(170, chosen.height)

            // The last step (character) ends the registration: its order becomes the member.
            BaseInfoActivity.start(host, 5, chosen, null, null, null, true, null, null, null, true, true, false)
            // The returned page is not needed here; the outcome is read from the account facade
            // and the server.
            openAndTapNext(host)
            // The member is created asynchronously. The loop idles the main looper and sleeps in
            // 20 ms slices for up to 10 seconds; if no login comes, the assertion below fails.
            val deadline = System.currentTimeMillis() + 10_000
            while (!AccountFacade.isLoggedIn && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertTrue(AccountFacade.isLoggedIn)
            // The uid equals the member id returned by sign-in, so the last step signs in the
            // member that owns the auth id.
            assertEquals(memberId, AccountFacade.uid)
            @Suppress("UNCHECKED_CAST")
            val member = server.table("members")[memberId] as Map<String, Any?>
            assertEquals("Ayu", member["nickname"])
            // The server stores the height as the string "170", while the order held it as a
            // number.
            assertEquals("170", member["height"])
        }
    }
}
