/*
 * Holds one logger for the live stage module, created on first access.
 */
package app.live.stage

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * 直播舞台模块的日志实例。
 */
object StageLogHolder {
    val logger: Logger = LoggerFacade.createLogger("feature:live:live-angel7-stage")
}
