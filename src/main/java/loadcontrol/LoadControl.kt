package loadcontrol

import app.player2.LoadControlConfig

/** A player's buffering settings (in milliseconds), the defaults of LoadControlConfig unless given. */
class LoadControl(val config: LoadControlConfig = LoadControlConfig())
