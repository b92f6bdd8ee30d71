package quadelio.viewmodel

import app.logging2.LoggerFacade

/**
 * Created once per process, when this file's top-level properties are first touched.
 */
val quadeLioFeature = LoggerFacade.createLogger("feature:gift_panel")

/** The panel's logger under the name the repository calls it by. */
object QuadeLioFeatures {
    val quadeLioFeature get() = quadelio.viewmodel.quadeLioFeature
}
