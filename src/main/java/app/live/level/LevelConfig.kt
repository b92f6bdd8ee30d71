/*
 * Supplies this feature's dependency-injection modules as an array for registration.
 */
package app.live.level

import live.level.di.LevelModuleProvider

object LevelConfig {
    val modules = arrayOf(
        LevelModuleProvider.module()
    )
}
