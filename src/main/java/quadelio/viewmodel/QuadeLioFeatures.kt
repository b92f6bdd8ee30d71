package quadelio.viewmodel

import app.logging2.LoggerFacade

/**
 * Created once per process, when this file's top-level properties are first touched.
 */
val quadeLioFeature = LoggerFacade.createLogger("feature:gift_panel")
