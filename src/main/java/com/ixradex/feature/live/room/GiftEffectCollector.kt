/*
 * For each non-null gift message, animates the gift from the sender's view to the receiver's view.
 * Both members are looked up through the room view model and their views through the fragment. The
 * icon is loaded into both the audio and the video effect views, and then the animation runs on
 * whichever view matches the sender view's kind.
 */
package com.ixradex.feature.live.room

import animation.AnimationData
import animation.GiftAnimator
import com.obrovan.core.liveroom.repo.bean.FriendGifEffectMsg
import app.image.ImageLoader
import kotlinx.coroutines.flow.FlowCollector

class GiftEffectCollector(private val fragment: LiveRoomFragment) :
    FlowCollector<FriendGifEffectMsg?> {

    override suspend fun emit(value: FriendGifEffectMsg?) {
        playGiftEffect(value)
    }

    private suspend fun playGiftEffect(msg: FriendGifEffectMsg?) {
        msg?.let {
            val tvSender = fragment.mRoomViewModel.findMember(msg.memberId)
            val tvRecver = fragment.mRoomViewModel.findMember(msg.targetId)
            val senderView = fragment.getTargetView(tvSender)
            val receiverView = fragment.getTargetView(tvRecver)
            ImageLoader.loadUrlDrawable(fragment.mBinding.audioGiftEffectView, msg.giftIcon)
            ImageLoader.loadUrlDrawable(fragment.mBinding.videoGiftEffectView, msg.giftIcon)
            // When the sender view is null, or is of a kind other than video or audio, the icon is
            // still loaded but no animation plays.
            if (senderView?.first == "video") {
                GiftAnimator.play(AnimationData(senderView, receiverView, fragment.mBinding.videoGiftEffectView))
            } else if (senderView?.first == "audio") {
                GiftAnimator.play(AnimationData(senderView, receiverView, fragment.mBinding.audioGiftEffectView))
            }
        }
    }
}
