/*
 * Starts the application, bracketing each startup stage (construction, attachBaseContext,
 * onCreate) with LifecycleTracer start and end calls. The app is handed to KoinBootstrap once its
 * base context is attached. onCreate then builds the Koin graph before AppLifecycleManager runs
 * its start tasks.
 */
package com.pelvinix.ixradex

import android.app.Application
import android.content.Context
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import app.lifecycle.AppLifecycleManager
import app.lifecycle.KoinBootstrap
import app.monitor.LifecycleTracer

/**
 * 当前 Application 实现
 */
class IxradexApp: Application() {

    init {
        LifecycleTracer.trace(
            LifecycleTracer.TraceMethod.CONSTRUCT,
            isStart = true
        )
        LifecycleTracer.trace(LifecycleTracer.TraceMethod.CONSTRUCT, isStart = false)
    }

    override fun attachBaseContext(base: Context) {
        LifecycleTracer.trace(
            LifecycleTracer.TraceMethod.ATTACH_BASE_CONTEXT,
            isStart = true
        )
        super.attachBaseContext(base)
        // Called after super.attachBaseContext, so the application already has its base context
        // when it is registered.
        KoinBootstrap.setApplication(this)
        LifecycleTracer.trace(
            LifecycleTracer.TraceMethod.ATTACH_BASE_CONTEXT,
            isStart = false,
        )
    }

    override fun onCreate() {
        // Runs before the onCreate trace begins and before super.onCreate, so its time falls
        // outside the traced span.
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        LifecycleTracer.trace(
            LifecycleTracer.TraceMethod.ON_CREATE,
            isStart = true,
        )
        super.onCreate()
        KoinBootstrap.initKoin()
        // The start tasks (log, storage, settings, network, host, risk, router...) get the
        // application, then run; they read Koin's graph.
        AppLifecycleManager.instance.application = this
        AppLifecycleManager.instance.start(this)
        LifecycleTracer.trace(
            LifecycleTracer.TraceMethod.ON_CREATE,
            isStart = false,
        )
    }
}
