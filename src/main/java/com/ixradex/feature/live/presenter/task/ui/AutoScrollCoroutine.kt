/*
 * Advances a ViewPager2 one page every ten seconds through the fragment's slow-scroll helper,
 * snapping back to page 0 without animation after the last page, until the scope is cancelled.
 */
package com.ixradex.feature.live.presenter.task.ui

import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.autoScrollCoroutine(mViewPagerAd: ViewPager2, liveFragment: LivePresenterTaskMakerFragment) {
    if (!isActive) return
    delay(10000L)
    do {
        val currentItem = mViewPagerAd.currentItem
        // With 3 items on page 2, 3 < 3 fails and it wraps; a null adapter counts as 0 items and
        // always wraps.
        if (currentItem + 1 < (mViewPagerAd.adapter?.itemCount ?: 0)) {
            liveFragment.mSlowScrollHelper?.scrollTo(currentItem + 1)
        } else {
            mViewPagerAd.setCurrentItem(0, false)
        }
        if (!isActive) return
        delay(10000L)
    } while (true)
}
