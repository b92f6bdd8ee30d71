/*
 * Runs SwitchLanguageActivity against a StubServer that holds a token for member 7 and two
 * languages. setUp resets the API client, points ApiClient at the server and sends the token as
 * Authorization header. It also initialises storage and device settings and starts Koin. tearDown
 * undoes each step and clears the app locales, so later tests start with none. The test picks
 * Deutsch, confirms, and waits until the app locale, LanguageManager and the server's show_langs
 * entry all read de.
 */
package app.locale

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.base.util.utils.DeviceUtil
import com.pelvinix.ixradex.R
import com.pelvinix.setting.activity.SwitchLanguageActivity
import network.ApiClient
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** The language switch: the member picks a language the server offers, confirms, and the app shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SwitchLanguageTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        // Factory and client are released and reset before the base URL property is set, so the
        // client is built against this server.
        ApiClientFactory.release()
        ApiClient.reset()
        server.table("tokens")["token-7"] = "7"
        server.table("languages").putAll(mapOf("en" to "English", "de" to "Deutsch"))
        // start returns the server's base URL, which ApiClient reads through this system property.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        // token-7 is mapped to member 7 in the tokens table, so the app's requests act for member
        // 7.
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        // As the app's start does (DeviceBootstrap): the app language is kept in the device settings.
        DeviceUtil.initialize(RuntimeEnvironment.getApplication()) {}
        // Koin is started globally here and stopped in tearDown.
        startKoin { modules(KoinBootstrap.modules) }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClientFactory.release()
        ApiClient.reset()
        AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList())
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to ten seconds, idling the main looper every 20 ms, then asserts once more
        // so a timeout fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun theConfirmedLanguageBecomesTheAppLocale() {
        Robolectric.buildActivity(SwitchLanguageActivity::class.java).setup().use { host ->
            val activity = host.get()
            val list: androidx.recyclerview.widget.RecyclerView = activity.findViewById(R.id.rvLanguages)!!
            // The list fills from the server asynchronously, one row per language, two in all.
            waitFor { list.childCount == 2 }
            // Rows are matched by their shown name, so their order does not matter.
            val german = (0 until 2).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name)!!.text == "Deutsch" }
            german.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The choice is confirmed through the OK button of the latest dialog.
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvOk)!!.performClick()

            waitFor { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "de" }
            assertEquals("de", LanguageManager.getSelectedLanguage())
            assertEquals("Deutsch", LanguageManager.getSelectedLanguageName())
            // The server's show_langs table now holds de for member 7.
            assertEquals("de", server.table("show_langs")["7"])
        }
    }
}
