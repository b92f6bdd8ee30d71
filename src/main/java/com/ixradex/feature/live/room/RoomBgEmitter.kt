/*
 * Applies a room's background from each room-extension value, logging both URLs first. An SVGA URL
 * is played in a looping animation view. Only when that URL is null or empty is the static image
 * URL loaded with center crop. A null value, or one with both URLs empty, leaves the current
 * background in place.
 */
package com.ixradex.feature.live.room

import app.image.ImageLoader
import app.image.ImageScaleType
import app.res3.LiveRoomLogTag
import com.obrovan.core.liveroom.repo.bean.LiveRoomExt
import java.net.URL
import kotlinx.coroutines.flow.FlowCollector

class RoomBgEmitter(private val fragment: Angel7RoomFragment) : FlowCollector<LiveRoomExt?> {
    override suspend fun emit(value: LiveRoomExt?) = applyRoomBackground(value)

    private suspend fun applyRoomBackground(ext: LiveRoomExt?) {
        // This is logged before the null check, so null values are logged too.
        LiveRoomLogTag.logger().logInfo(fragment.TAG, "live_bg -> initViewModel :::: liveRoomBg :: roomBgSvgaUrl = ${ext?.roomBgSvgaUrl}, roomBgImgUrl = ${ext?.roomBgImgUrl}")
        ext?.let {
            // An SVGA background wins over the static image
            if (it.roomBgSvgaUrl.isNullOrEmpty()) {
                if (!it.roomBgImgUrl.isNullOrEmpty()) {
                    ImageLoader.loadUrlDrawable(fragment.mBinding.ivRoomBg, it.roomBgImgUrl, scaleType = ImageScaleType.CENTER_CROP)
                }
            } else {
                // java.net.URL throws MalformedURLException for an unparseable address; the
                // exception escapes emit and ends the collect call.
                fragment.mBinding.svgaRoomBg.loadUrl(URL(it.roomBgSvgaUrl), null)
                // Loop the animation forever
                fragment.mBinding.svgaRoomBg.setmLoops(-1)
            }
        }
    }
}

internal fun RoomBgEmitter(
    fragment: RelationRoomFragment
): FlowCollector<LiveRoomExt?> = object : FlowCollector<LiveRoomExt?> {

    override suspend fun emit(liveRoomBg: LiveRoomExt?) {
        LiveRoomLogTag.logTag.logInfo(
            RelationRoomFragment.TAG,
            "live_bg -> initViewModel :::: liveRoomBg :: roomBgSvgaUrl = ${liveRoomBg?.roomBgSvgaUrl}, roomBgImgUrl = ${liveRoomBg?.roomBgImgUrl}"
        )
        // Makes the same choice as the Angel7 version: SVGA first, then the static image, and
        // nothing when both are empty.
        if (liveRoomBg != null) {
            if (!liveRoomBg.roomBgSvgaUrl.isNullOrEmpty()) {
                fragment.mBinding.roomBgSvgaView.loadUrl(
                    URL(liveRoomBg.roomBgSvgaUrl),
                    null
                )
                // -1 keeps the animation looping, as in the Angel7 version.
                fragment.mBinding.roomBgSvgaView.setmLoops(-1)
            } else if (!liveRoomBg.roomBgImgUrl.isNullOrEmpty()) {
                ImageLoader.loadUrlDrawable(
                    fragment.mBinding.roomBgImageView,
                    liveRoomBg.roomBgImgUrl,
                    0,
                    false,
                    null,
                    null,
                    ImageScaleType.CENTER_CROP,
                    null
                )
            }
        }
    }
}
