/*
 * Holds the array of Koin modules to load, currently just the message module.
 */
package app.message.di

import org.koin.core.module.Module

object AppModules {
    val modules: Array<Module> = arrayOf(MessageModule.messageModule)

    const val moduleLimit = 8
}
