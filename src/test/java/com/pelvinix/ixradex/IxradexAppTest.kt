/*
 * Checks what the manifest's application sets up at start. The application Robolectric creates
 * must be IxradexApp. Koin must run with that application as its Context and with every module
 * KoinBootstrap lists. Storage and the network settings must be in place. The launcher intent must
 * send a signed-out member to GuideActivity. The first two tests only read global state left by
 * application start.
 */
package com.pelvinix.ixradex

import android.content.Context
import app.lifecycle.KoinBootstrap
import app.storage.AppContextHolder
import koin.bootstrap.KoinManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import network.ApiClient
import network.core.NetworkManager

@RunWith(RobolectricTestRunner::class)
class IxradexAppTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun manifestApplicationStartsKoinWithTheModulesInTheBuild() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is IxradexApp)

        val koin = KoinManager.get()
        // Koin's Context is the application object itself, not a copy or wrapper.
        assertSame(app, koin.get<Context>())
        // inject/viewModel read Koin's global context: it holds the same container
        assertSame(koin, GlobalContext.get())
        // Every definition key declared by any KoinBootstrap module must be among the registered
        // instances; containsAll still passes if extra ones exist.
        val declared = KoinBootstrap.modules.flatMap { it.mappings.keys }
        assertTrue(koin.instanceRegistry.instances.keys.containsAll(declared))
        // the main screen's repository comes from AppDiModule, over the app's ApiService
        assertTrue(koin.get<app.main2.MyRepo>() is app.main2.MyRepoImpl)
    }

    @Test
    fun startSetsUpTheStorageAndSettingsTheScreensRead() {
        val app = RuntimeEnvironment.getApplication()
        // storage is this application's
        assertSame(app, AppContextHolder.getContext())
        // requests go to the API server the host settings give
        assertEquals(ApiClient.getBaseUrl(), NetworkManager.config.server.baseUrl)
    }

    @Test
    fun launcherSendsAMemberWhoIsNotSignedInToTheLoginGuide() {
        val app = RuntimeEnvironment.getApplication()
        // The package manager's launch intent names the manifest's launcher activity; !! fails the
        // test if there is none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(MainActivity::class.java, launch).setup().use { controller ->
            val activity = controller.get()
            // nextStartedActivity is the intent the activity started during setup.
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(com.ixradex.feature.login.main.activity.GuideActivity::class.java.name, next.component!!.className)
            // After sending the member on, MainActivity must also be finishing itself.
            assertTrue(activity.isFinishing)
        }
    }
}
