package live.room.stage

import di.stageModule

object StageSettings {
  /** Dependency modules provided by the live room stage feature. */
  val modules: Array<dE.a_2> = arrayOf(stageModule)

  /**
   * As a const val, this value is copied into each place that reads it at compile time.
   */
  const val MAX_MODULES = 8
}
