/*
 * Checks that the "/setting/setting" route opens SettingsActivity, and that its language entry
 * starts SwitchLanguageActivity. The test initializes storage, Koin and the router itself before
 * building a host activity. tearDown closes the pages in reverse and then stops Koin.
 */
package com.pelvinix.setting.activity

import android.os.Looper
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.Router

/** The settings route opens the settings screen, whose language entry opens the language switch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsActivityTest {
    /**
     * Activity controllers built in the test are closed in tearDown, so they are released even
     * after a failure.
     */
    private val pages = mutableListOf<AutoCloseable>()
    @After
    fun tearDown() {
        pages.asReversed().forEach { it.close() }
        // stopKoin is needed because startKoin throws if a Koin application is already running
        // when the next test starts.
        stopKoin()
    }

    @Test
    fun theSettingsRouteOpensSettingsAndItsLanguageEntryOpensTheSwitch() {
        val app = RuntimeEnvironment.getApplication()
        // Storage, Koin and the router are set up in this order before any activity is built.
        AppContextHolder.initialize(app, StorageConfig())
        startKoin { modules(KoinBootstrap.modules) }
        Router.start(app)
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().also { pages += it }.get()

        Router.route("/setting/setting").navigate()
        // The route's intent is expected on the host activity's shadow, so the host must be built
        // before navigate is called.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component?.className)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().also { pages += it }.get()
        settings.findViewById<android.view.View>(R.id.constrainLanguage)!!.performClick()
        // The looper is drained so any posted work from the click runs before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SwitchLanguageActivity::class.java.name, shadowOf(settings).nextStartedActivity?.component?.className)
    }
}
