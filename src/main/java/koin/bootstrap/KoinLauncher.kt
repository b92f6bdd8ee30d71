/*
 * Contract for starting a Koin application, loading extra modules into it, and fetching the
 * running Koin.
 */
package koin.bootstrap

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration

interface KoinLauncher {

    fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication

    fun loadModules(module: Module)

    fun get(): Koin

}
