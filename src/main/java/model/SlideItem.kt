package model

import effect.element.EffectRequest

/**
 * A side effect with its own element layout as the slide view (SlideEffectView) plays it, made by
 * LivePridaViaViewModel: the effect's request, how long it stays (ms) and the full-screen effect's
 * id ("0" for none); the view counts its download retries and plays on it.
 */
data class SlideItem(val effect: EffectRequest, val duration: Long, val fullScreen: String) {
    var retryCount = 0
    var playCount = 0
    val gift: EffectRequest get() = effect
    val effectInfo: EffectRequest get() = effect
    val delay: Long get() = duration
    val effectId: String get() = fullScreen
}
