/*
 * Puts the audio background and the effect player into their hidden state, then runs an optional
 * callback; each nullable part is skipped when null.
 */
package com.ixradex.feature.live.room.jalralor

import android.view.View
import com.obrovan.core.effect.queue.view.EffectQueuePlayerView

internal class HideAnimationCoroutine(
    private val audioBackgroundImageView: View?,
    private val effectQueuePlayer: EffectQueuePlayerView?,
    private val onAnimationEnd: (() -> Unit)?,
) {
    // Resets the background, hides and stops the effect player, then notifies the caller.
    fun hide() {
        // Alpha is set back to fully opaque so that a later showing does not start faded.
        audioBackgroundImageView?.alpha = 1f
        audioBackgroundImageView?.visibility = View.GONE
        effectQueuePlayer?.visibility = View.INVISIBLE
        effectQueuePlayer?.visibility = View.INVISIBLE
        // Stopping the effect ends its playback, not just its display.
        effectQueuePlayer?.stopEffect()
        // Runs last, so the caller finds both views already hidden.
        onAnimationEnd?.invoke()
    }
}
