/*
 * Puts the input bar into its hint state by setting the bar background and hint text, making the
 * input layout clickable, and then starting the marquee animation.
 */
package com.ixradex.feature.live.room.input

import android.widget.HorizontalScrollView
import app.i18n.getStringForFragment
import app.res.main.MainDrawableIds
import app.res.main.MainStringIds

internal fun LiveRoomInputFragment.GagHintUiCoroutine(
    barrageBar: HorizontalScrollView,
) {
    barrageBar.setBackgroundResource(MainDrawableIds.inputBarBackground)
    mBinding.tvInputHint.text = getStringForFragment(MainStringIds.inputHint)
    mBinding.inputLayout.isClickable = true
    startMarqueeAnimation()
}
