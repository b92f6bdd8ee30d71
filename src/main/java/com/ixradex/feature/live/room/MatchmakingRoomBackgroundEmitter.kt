/*
 * Applies the room background from each room extension value. Every value, null included, is
 * logged first with both urls. An SVGA url is played as an animation in the SVGA view. Otherwise a
 * static image url is loaded center-cropped into the background image view.
 */
package com.ixradex.feature.live.room

import app.image.ImageLoader
import app.image.ImageScaleType
import com.obrovan.core.liveroom.repo.bean.LiveRoomExt
import kotlinx.coroutines.flow.FlowCollector
import app.res3.LiveRoomLogTag
import java.net.URL

class MatchmakingRoomBackgroundEmitter(
    private val fragment: MatchmakingRoomFragment
) : FlowCollector<LiveRoomExt?> {
    override suspend fun emit(value: LiveRoomExt?) {
        LiveRoomLogTag.logTag.logInfo(
            MatchmakingRoomFragment.TAG,
            "live_bg -> initViewModel :::: liveRoomBg :: roomBgSvgaUrl = ${value?.roomBgSvgaUrl}, roomBgImgUrl = ${value?.roomBgImgUrl}"
        )
        // A null value, or one with both urls null or empty, leaves the current background
        // untouched.
        if (value != null) {
            // Prefer the animated SVGA background, fall back to the static image
            if (!value.roomBgSvgaUrl.isNullOrEmpty()) {
                // When an SVGA url is present the image url is ignored, even if it is also set.
                fragment.mBinding.roomBgSvga.playUrl(URL(value.roomBgSvgaUrl), null)
                fragment.mBinding.roomBgSvga.setmLoops(-1)
            } else if (!value.roomBgImgUrl.isNullOrEmpty()) {
                ImageLoader.loadUrlDrawable(
                    fragment.mBinding.roomBgImage,
                    value.roomBgImgUrl,
                    scaleType = ImageScaleType.CENTER_CROP
                )
            }
        }
    }
}
