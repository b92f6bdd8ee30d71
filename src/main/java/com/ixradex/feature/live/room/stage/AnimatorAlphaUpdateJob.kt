/*
 * Copies each animator frame's Float value into the content layout alpha, and does nothing once
 * the binding is null.
 */
package com.ixradex.feature.live.room.stage

import android.animation.ValueAnimator

internal fun LiveRoomPresenterFragment.AnimatorAlphaUpdateJob(animator: ValueAnimator) {
    val newAlpha = animator.getAnimatedValue() as Float
    _binding?.contentLayout?.setAlpha(newAlpha)
}
