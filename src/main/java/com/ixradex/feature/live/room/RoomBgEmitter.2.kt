package com.ixradex.feature.live.room

import app.image.ImageLoader
import app.image.ImageScaleType
import app.res3.LiveRoomLogTag
import com.obrovan.core.liveroom.repo.bean.LiveRoomExt
import kotlinx.coroutines.flow.FlowCollector
import java.net.URL

internal class RoomBgEmitter(
    private val fragment: RelationRoomFragment
) : FlowCollector<LiveRoomExt?> {

    /**
     * A null ext leaves the current background as it is.
     */
    override suspend fun emit(liveRoomBg: LiveRoomExt?) {
        LiveRoomLogTag.logTag.logInfo(
            RelationRoomFragment.TAG,
            "live_bg -> initViewModel :::: liveRoomBg :: roomBgSvgaUrl = ${liveRoomBg?.roomBgSvgaUrl}, roomBgImgUrl = ${liveRoomBg?.roomBgImgUrl}"
        )
        if (liveRoomBg != null) {
            // The SVGA background wins, and the image loads only when no SVGA URL is set.
            if (!liveRoomBg.roomBgSvgaUrl.isNullOrEmpty()) {
                // java.net.URL throws MalformedURLException for a malformed string, and it escapes
                // emit.
                fragment.mBinding.roomBgSvgaView.loadUrl(
                    URL(liveRoomBg.roomBgSvgaUrl),
                    null
                )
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
