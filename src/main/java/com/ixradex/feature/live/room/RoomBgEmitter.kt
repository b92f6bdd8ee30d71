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
        // Logged before the null check, so a null ext is logged as well.
        LiveRoomLogTag.logger().logInfo(fragment.TAG, "live_bg -> initViewModel :::: liveRoomBg :: roomBgSvgaUrl = ${ext?.roomBgSvgaUrl}, roomBgImgUrl = ${ext?.roomBgImgUrl}")
        // A null ext leaves the current background untouched.
        ext?.let {
            // An SVGA background wins over the static image
            if (it.roomBgSvgaUrl.isNullOrEmpty()) {
                // With neither URL set, nothing is loaded and the previous background stays.
                if (!it.roomBgImgUrl.isNullOrEmpty()) {
                    ImageLoader.loadUrlDrawable(fragment.mBinding.ivRoomBg, it.roomBgImgUrl, scaleType = ImageScaleType.CENTER_CROP)
                }
            } else {
                fragment.mBinding.svgaRoomBg.loadUrl(URL(it.roomBgSvgaUrl), null)
                // Loop the animation forever
                fragment.mBinding.svgaRoomBg.setmLoops(-1)
            }
        }
    }
}
