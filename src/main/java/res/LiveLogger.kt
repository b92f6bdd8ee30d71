package res

import app.logging2.Logger

/** The live-room feature's shared logger, as the room input's collectors call it. */
fun liveLogger(): Logger = app.res3.logTag
