/*
 * Walks the login guide's phone entry through the number and verify-code screens against the stub
 * server, then checks the signed-in member. setUp seeds the configuration row that AppConfigHolder
 * reads and blocks until its load callback fires, so the guide builds its buttons from it. Each
 * screen is started from the intent its predecessor fired, through next, and is registered in
 * pages; tearDown closes those newest first and then logs out.
 */
package com.ixradex.feature.login.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import account.AccountManager
import account2.AccountFacade
import appconfig.AppConfigHolder
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.login.phone.activity.PhoneNumberLoginActivity
import com.ixradex.feature.login.phone.activity.PhoneVerifyCodeActivity
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.AuthApiStub
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Rule
import testing.StubSession

/** The login guide's phone choice, through the number and verify-code screens, signs a known member in and keeps it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GuideActivityTest {
    /**
     * Activity controllers opened by the test, closed in reverse order after each test.
     */
    private val pages = mutableListOf<AutoCloseable>()
    @get:Rule
    val session = StubSession(token = null)
    private val server = session.server

    @Before
    fun setUp() {
        // The configuration sits under the empty key; it gives one default country, +62, and four
        // login entries for the guide to filter.
        server.table("configurations")[""] = mapOf(
            "phone_config" to listOf(mapOf("country_code" to "+62", "iso_code" to "ID", "name" to "Indonesia", "is_default" to 1)),
            "modules" to mapOf("all" to mapOf("register_page_config" to mapOf("login_entry_config" to listOf(
                mapOf("key" to "verify_phone", "platform" to "android", "status" to 0, "text" to mapOf("en" to "Phone")),
                mapOf("key" to "lineapp", "platform" to "ios", "status" to 0),
                mapOf("key" to "google", "platform" to "android", "status" to 2),
                mapOf("key" to "facebook", "platform" to "android", "status" to 3, "text" to mapOf("en" to "Facebook")),
            )))),
        )
        val loaded = CompletableFuture<Any>()
        AppConfigHolder.getInstance().loadSetting { loaded.complete(it) }
        // Waits at most 10 seconds; a timeout throws and fails setUp.
        loaded.get(10, TimeUnit.SECONDS)
    }

    @After
    fun tearDown() {
        pages.asReversed().forEach { it.close() }
        AccountFacade.logout(true)
    }

    /**
     * Idles the main looper every 20 ms for up to 10 seconds, then asserts the condition, so a
     * timeout fails the test at the calling line.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var started: Intent? = null
        // nextStartedActivity consumes the intent, so the elvis operator keeps the first one seen
        // instead of overwriting it with null on a later round.
        waitFor { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        assertEquals(type.name, started!!.component!!.className)
        // The next screen is built from the very intent that started it, so its extras reach it.
        return Robolectric.buildActivity(type, started).setup().also { pages += it }.get()
    }

    @Test
    fun thePhoneChoiceSignsAKnownMemberIn() {
        // The auth key is the country code followed by the typed number, +62 and 81234567.
        server.table("auth_member")["phone:+6281234567"] = "100500"
        server.table("members")["100500"] = mapOf("id" to "100500", "nickname" to "Ayu")
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().also { pages += it }.get()
        val buttons = guide.findViewById<RecyclerView>(R.id.guide_buttons)!!
        // The iOS entry and the hidden one (status 2) are left out; status 3 shows greyed out.
        waitFor { buttons.childCount == 2 }
        assertEquals("Phone", buttons.getChildAt(0).findViewById<TextView>(R.id.guide_buttons_item_text)!!.text.toString())
        // The status 3 entry is listed but not clickable.
        assertEquals(false, buttons.getChildAt(1).isClickable)
        buttons.getChildAt(0).performClick()

        val phone = next(guide, PhoneNumberLoginActivity::class.java)
        // The country code comes from the default phone config entry, which loads asynchronously.
        waitFor { phone.findViewById<TextView>(R.id.tv_nation_code)!!.text.toString() == "+62" }
        phone.findViewById<EditText>(R.id.et_input)!!.setText("81234567")
        phone.findViewById<TextView>(R.id.btn_next)!!.performClick()

        val verify = next(phone, PhoneVerifyCodeActivity::class.java)
        // The code is typed a digit at a time, as the code field takes one key a cell.
        AuthApiStub.captchaOf(server, "phone:+6281234567")!!.forEach { verify.findViewById<EditText>(R.id.et_code)!!.setText(it.toString()) }
        val next = verify.findViewById<TextView>(R.id.btn_next)!!
        // With every digit typed, Next must be enabled.
        assertTrue(next.isEnabled)
        next.performClick()

        waitFor { AccountFacade.isLoggedIn }
        // 100500 is the member mapped to that phone in auth_member.
        assertEquals("100500", AccountFacade.uid)
        // The returning member is fetched with its login token and kept before home opens.
        waitFor { guide.isFinishing }
        assertEquals("Ayu", AccountManager.getCurrentMember()?.nickname)
        assertEquals("100500", AccountManager.getCurrentMember()?.id)
    }
}
