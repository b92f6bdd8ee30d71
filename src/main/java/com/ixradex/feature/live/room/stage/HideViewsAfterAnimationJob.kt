/*
 * Puts the cover view back to full opacity and hides it, then hides and stops the effect player.
 * Each view step is skipped when the binding is null, but the optional callback still runs.
 */
package com.ixradex.feature.live.room.stage

import android.view.View

internal class HideViewsAfterAnimationJob(
    private val fragment: LiveRoomGuestFragment,
    private val callback: (() -> Unit)?
) {
    fun execute() {
        fragment._binding?.coverView?.alpha = 1f
        fragment._binding?.coverView?.visibility = View.GONE
        fragment._binding?.effectPlayerView?.visibility = View.INVISIBLE
        fragment._binding?.effectPlayerView?.stopEffect()
        callback?.invoke()
    }
}
