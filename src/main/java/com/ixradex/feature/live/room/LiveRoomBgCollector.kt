/*
 * Applies the room background from each emitted room extension. It logs both URLs first, then
 * plays the SVGA background if one is given; otherwise it loads the static image center-cropped.
 */
package com.ixradex.feature.live.room

import app.image.ImageLoader
import app.image.ImageScaleType
import app.res3.LiveRoomLogTag
import com.obrovan.core.liveroom.repo.bean.LiveRoomExt
import java.net.URL
import kotlinx.coroutines.flow.FlowCollector

internal class LiveRoomBgCollector(private val fragment: LiveRoomFragment) : FlowCollector<LiveRoomExt?> {
    override suspend fun emit(value: LiveRoomExt?) {
        applyRoomBg(value)
    }

    suspend fun applyRoomBg(ext: LiveRoomExt?) {
        LiveRoomLogTag.getLogTag().i(LiveRoomFragment.TAG, "live_bg -> initViewModel :::: liveRoomBg :: roomBgSvgaUrl = ${ext?.roomBgSvgaUrl}"
            + ", roomBgImgUrl = ${ext?.roomBgImgUrl}")
        // A null extension is logged but changes nothing, so the previous background stays.
        if (ext == null) return
        val svgaUrl = ext.roomBgSvgaUrl
        // The SVGA background takes priority; returning here skips the image URL even when it is
        // set.
        if (!svgaUrl.isNullOrEmpty()) {
            fragment.mBinding.roomBgSvga.loadFromUrl(URL(svgaUrl), null)
            fragment.mBinding.roomBgSvga.setmLoops(-1)
            return
        }
        val imgUrl = ext.roomBgImgUrl
        if (!imgUrl.isNullOrEmpty()) {
            ImageLoader.loadUrlDrawable(fragment.mBinding.roomBgImage, imgUrl, scaleType = ImageScaleType.CENTER_CROP)
        }
    }
}
