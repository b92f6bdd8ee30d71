/*
 * Creates the face check logger once and exposes it under two names.
 */
package face.alivecheck

import app.logging2.LoggerFacade

/**
 * 人脸识别模块的日志。
 */
internal val LOGGER = LoggerFacade.createLogger("feature:face:check")

internal object FaceCheckLogHolder {
    val LOGGER get() = face.alivecheck.LOGGER
    val logger get() = LOGGER
}
