/*
 * Finishes a fade-out by resetting alpha to 1 for the next showing, hiding the content and effect
 * player, stopping the effect, then running the optional callback.
 */
package com.ixradex.feature.live.room.stage

import android.view.View

internal fun LiveRoomPresenterFragment.AnimatorEndJob(endAction: Function0<Unit>?) {
    _binding?.contentLayout?.setAlpha(1.0f)
    _binding?.contentLayout?.visibility = View.GONE
    _binding?.effectQueuePlayer?.visibility = View.INVISIBLE
    _binding?.effectQueuePlayer?.stopEffect()
    endAction?.invoke()
}
