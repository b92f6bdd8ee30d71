/*
 * Singleton KoinLauncher that holds at most one started Koin application and synchronizes starting
 * and module loading on itself.
 */
package koin.bootstrap

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration

object KoinManager : KoinLauncher {
        private var koinInstance: Koin? = null
        private var koinApplication: KoinApplication? = null
        override fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication {
            synchronized(this) {
                val koinApplication = KoinApplication.init()
                // Registering the application before the declaration runs makes a second start
                // throw before any of its modules load. If the declaration itself throws, the
                // application stays registered.
                startApplication(koinApplication)
                appDeclaration.invoke(koinApplication)
                koinApplication.createEagerInstances()
                return koinApplication
            }
        }

        override fun loadModules(module: Module) {
            synchronized(this) {
                get().loadModules(listOf(module))
            }
        }

        fun startApplication(app: KoinApplication) {
            if (koinInstance == null) {
                koinApplication = app
                koinInstance = app.koin
            } else throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        }

        /**
         * Throws IllegalStateException until startKoin has succeeded, so loadModules fails the
         * same way before then.
         */
        override fun get(): Koin = koinInstance ?: error("KoinApplication has not been started")
    }
