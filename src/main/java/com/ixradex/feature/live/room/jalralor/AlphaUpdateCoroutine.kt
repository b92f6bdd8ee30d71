package com.ixradex.feature.live.room.jalralor

import android.animation.ValueAnimator
import android.view.View

internal class AlphaUpdateCoroutine(
    private val animator: ValueAnimator,
    private val audioBackgroundImageView: View?,
) {
    // Applies the animator's current value as the view's alpha.
    fun update() {
        // The animator must produce Float values; any other value type makes this cast throw.
        val alpha = animator.animatedValue as Float
        audioBackgroundImageView?.alpha = alpha
    }
}
