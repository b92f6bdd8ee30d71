/*
 * Declares one generic lookup that returns a Module for a class and an optional name, or null.
 */
package media.processor

import module.Module

interface ModuleFactory {

    fun <T : Module> createInstance(moduleClass: Class<T>, moduleName: String?, createIfAbsent: Boolean): Module?
}
