/*
 * Plays a gift animation from the sender's seat view toward the receiver's seat view for each
 * friend-gift message. Null messages do nothing.
 */
package com.ixradex.feature.live.room

import app.image.ImageLoader
import com.obrovan.core.liveroom.repo.bean.FriendGifEffectMsg
import animation.AnimationData
import animation.GiftAnimator
import kotlinx.coroutines.flow.FlowCollector

class FriendGifEmitter(private val fragment: Angel7RoomFragment) : FlowCollector<FriendGifEffectMsg?> {
    override suspend fun emit(value: FriendGifEffectMsg?) = playFriendGifEffect(value)

    private suspend fun playFriendGifEffect(value: FriendGifEffectMsg?) {
        value?.let {
            val member = fragment.mRoomViewModel.findMemberByUserId(it.memberId)
            val target = fragment.mRoomViewModel.findMemberByUserId(it.targetId)
            // sendView may be null, which makes the when below skip the animation.
            val sendView = fragment.getTargetView(member)
            val receiveView = fragment.getTargetView(target)
            // The icon is loaded into both the audio and the video gift images before the sender's
            // seat type picks which one is animated.
            ImageLoader.loadUrlDrawable(fragment.mBinding.ivGiftAudio, it.giftIcon)
            ImageLoader.loadUrlDrawable(fragment.mBinding.ivGiftVideo, it.giftIcon)
            // The sender's seat type decides which gift image is animated
            when (sendView?.first) {
                "video" -> GiftAnimator.play(AnimationData(sendView, receiveView, fragment.mBinding.ivGiftVideo))
                "audio" -> GiftAnimator.play(AnimationData(sendView, receiveView, fragment.mBinding.ivGiftAudio))
            }
        }
    }
}
