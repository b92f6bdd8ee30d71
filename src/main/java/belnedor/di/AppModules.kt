/*
 * Collects this package's Koin modules into one array, which currently holds only messageModule.
 */
package belnedor.di

import org.koin.core.module.Module

object AppModules {
    val modules: Array<Module> = arrayOf<Module>(messageModule)
}
