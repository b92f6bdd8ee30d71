package com.pelvinix.ixradex

import android.content.Context
import app.lifecycle.KoinBootstrap
import koin.bootstrap.KoinManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IxradexAppTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun manifestApplicationStartsKoinWithTheModulesInTheBuild() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is IxradexApp)

        val koin = KoinManager.get()
        assertSame(app, koin.get<Context>())
        // inject/viewModel read Koin's global context: it holds the same container
        assertSame(koin, GlobalContext.get())
        val declared = KoinBootstrap.modules.flatMap { it.mappings.keys }
        assertTrue(koin.instanceRegistry.instances.keys.containsAll(declared))
        // the main screen's repository comes from AppDiModule, over the app's ApiService
        assertTrue(koin.get<app.main2.MyRepo>() is app.main2.MyRepoImpl)
    }
}
