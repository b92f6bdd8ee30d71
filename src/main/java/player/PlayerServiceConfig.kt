/*
 * Player settings holder, defaulting to a newly constructed LoadControl.
 */
package player

import loadcontrol.LoadControl

data class PlayerServiceConfig(val loadControl: LoadControl = LoadControl())
