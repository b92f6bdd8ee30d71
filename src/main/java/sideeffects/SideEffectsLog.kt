package sideeffects

import app.logging2.LoggerFacade

/** The log of the room's side effects (the gift banners at its side). */
val sideEffectsFlag = LoggerFacade.createLogger("feature:live:side-effects")
