/*
 * Gathers effect settings for subclasses, and build turns them into an EffectQueueRequest; build
 * throws IllegalArgumentException while data is null, so initData or a direct data assignment must
 * run first.
 */
package app.effect

import app.player.PlayerController
import effect.element.EffectRequest

abstract class EffectRequestBuilder<T : BaseEffectRequest> {
    var data: EffectRequest? = null
    var priority = 0
    var size = EffectQueueRequest.CustomSize()
    var extraData: Any? = null
    var mode = PlayerController.PlayMode.QUEUE

    fun initData(init: EffectRequest.() -> Unit) {
        data = EffectRequest().also(init)
    }

    fun build(): EffectQueueRequest {
        return if (data == null) {
            throw java.lang.IllegalArgumentException("Effect request must be initialized")
        } else {
            // useEntranceAnimation is not set here, so it keeps its default of false.
            EffectQueueRequest().also {
                it.data = data
                it.priority = priority
                it.size = size
                it.extraData = extraData
                it.mode = mode
            }
        }
    }
}
