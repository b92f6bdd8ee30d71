/*
 * Holds the play mode, priority and queued request shared by effect requests.
 */
package app.effect

import app.player.PlayerController

abstract class BaseEffectRequest {
    var request: EffectQueueRequest? = null
    var mode = PlayerController.PlayMode.QUEUE
    var priority = 0
}
