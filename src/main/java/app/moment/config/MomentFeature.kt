@file:JvmName("MomentFeature")

package app.moment.config

import app.logging2.LoggerFacade

@JvmField
val TAG = LoggerFacade.createLogger(tag = "feature-moment")
