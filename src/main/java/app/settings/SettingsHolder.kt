/*
 * Holds one shared array of Koin modules, built once from createModule().
 */
package app.settings

import org.koin.core.module.Module
import app.modules.createModule

object SettingsHolder {
    val SETTINGS_SECTIONS: Array<Module> = arrayOf(createModule())
}
