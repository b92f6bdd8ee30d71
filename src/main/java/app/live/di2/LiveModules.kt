/*
 * Gathers the live feature's Koin modules into one array, next to a LIMIT constant.
 */
package app.live.di2

import org.koin.core.module.Module

object LiveModules {
  const val LIMIT = 8
  val modules: Array<Module> = arrayOf(liveModule)
}
