/*
 * Exposes this feature's Koin modules as one module-internal array.
 */
package ai.hello.di

object TordaNorModules {
    internal val modules = arrayOf(tordaNorModule)
}
