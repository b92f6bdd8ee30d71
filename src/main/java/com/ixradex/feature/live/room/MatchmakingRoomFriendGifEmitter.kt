/*
 * Plays a gift animation between two room members for each non-null friend gift message. The
 * sender and target are looked up by user id and mapped by the fragment to their views. The gift
 * icon is loaded into both the audio and the video icon views. One of those views is then animated
 * from the sender's view toward the target's.
 */
package com.ixradex.feature.live.room

import animation.AnimationData
import animation.GiftAnimator
import app.image.ImageLoader
import com.obrovan.core.liveroom.repo.bean.FriendGifEffectMsg
import kotlinx.coroutines.flow.FlowCollector

class MatchmakingRoomFriendGifEmitter(
    private val fragment: MatchmakingRoomFragment
) : FlowCollector<FriendGifEffectMsg?> {
    override suspend fun emit(value: FriendGifEffectMsg?) {
        if (value != null) {
            val fromMember = fragment.mRoomViewModel.findMemberByUserId(value.memberId)
            val toMember = fragment.mRoomViewModel.findMemberByUserId(value.targetId)
            val targetView = fragment.getTargetView(fromMember)
            val endView = fragment.getTargetView(toMember)
            // Both icon views are loaded before the seat type is checked, so whichever one is
            // chosen already shows the icon.
            ImageLoader.loadUrlDrawable(fragment.mBinding.audioGiftIcon, value.giftIcon)
            ImageLoader.loadUrlDrawable(fragment.mBinding.videoGiftIcon, value.giftIcon)
            // The sender's seat type decides which gift icon view is animated
            if (targetView?.first == "video") {
                GiftAnimator.play(AnimationData(targetView, endView, fragment.mBinding.videoGiftIcon))
            } else if (targetView?.first == "audio") {
                GiftAnimator.play(AnimationData(targetView, endView, fragment.mBinding.audioGiftIcon))
            }
        }
    }
}
