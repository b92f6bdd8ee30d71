/*
 * Defines a queue-based effect player: play submits requests, pause, resume and stop control
 * playback, and an optional filter and callback can be attached.
 */
package app.player

import app.effect.EffectQueue
import app.effect.EffectQueueRequest

interface PlayerController {
    // player的标准接口
    fun play(request: EffectQueueRequest)

    /**
     * Builds a new request, applies the caller's block to it, then passes it to play.
     */
    fun playWith(init: EffectQueueRequest.() -> Unit) {
        val req = EffectQueueRequest().apply(init)
        play(req)
    }

    fun getQueue(): EffectQueue<EffectQueueRequest>

    fun getState(): PlayerState

    fun pauseQueue()

    fun resumeQueue()

    fun stopEffect()

    fun setListener(callback: PlayerCallback?)

    fun setQueueInterceptor(filter: PlayFilter?)

    interface PlayFilter {
        // Both filter hooks return false by default, so an implementation overrides only the
        // checks it needs.
        fun shouldSkip(request: EffectQueueRequest?): Boolean = false
        fun shouldReplace(current: EffectQueueRequest?, next: EffectQueueRequest?): Boolean = false
    }

    interface PlayerCallback

    enum class PlayerState {
        IDLE, PLAYING, PAUSED, STOPPED, ERROR
    }

    enum class PlayMode {
        QUEUE, SINGLE_LOOP, REPLACE, INSERT
    }
}
