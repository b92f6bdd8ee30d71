/*
 * Sets the cover view's alpha to the animator's current Float value, and does nothing when the
 * fragment's binding is null.
 */
package com.ixradex.feature.live.room.stage

import android.animation.ValueAnimator

internal class AlphaAnimatorUpdateJob(
    private val animator: ValueAnimator,
    private val fragment: LiveRoomGuestFragment
) {
    fun execute() {
        val alpha = animator.animatedValue as Float
        fragment._binding?.coverView?.alpha = alpha
    }
}
