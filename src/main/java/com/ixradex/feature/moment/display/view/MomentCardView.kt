package com.ixradex.feature.moment.display.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.i18n.ResourceHelper
import app.moment.binding.MomentItemBinding
import app.moment.config.ResourcesGroup7
import com.ixradex.feature.moment.common.bean.Moment

/**
 * A moment's card in the feeds and on the detail page: MomentItemBinding's views filled from the
 * moment. MomentAdapter sets the clicks and what each display mode shows.
 */
class MomentCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class DisplayMode { HOME, MOMENT_DETAIL, Member }

    val binding: MomentItemBinding = MomentItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun bind(moment: Moment?, displayMode: DisplayMode, position: Int) {
        val member = moment?.member
        binding.avatarView.loadAvatar(member?.avatar_url, true)
        binding.nameText.text = member?.nickname
        binding.sexAgeView.setSexAndAge(member?.sex ?: -1, member?.age ?: -1)
        binding.contentText.visibility = if (moment?.content.isNullOrEmpty()) GONE else VISIBLE
        binding.contentText.setContent(moment?.content.orEmpty())
        binding.timeText.text =
            if (displayMode == DisplayMode.MOMENT_DETAIL) moment?.getTagsForDetail() else moment?.getTagsWithTime()
        binding.likeText.text = if ((moment?.like_count ?: 0) > 0) {
            moment?.like_count.toString()
        } else {
            ResourceHelper.getString(context, ResourcesGroup7.momentLikeDefault)
        }

        // One picture gets the large single layout, more get the grid.
        val images = moment?.moment_images?.mapNotNull { it.url }.orEmpty()
        binding.singleImageLayout.visibility = if (images.size == 1) VISIBLE else GONE
        binding.imageLayout.visibility = if (images.size > 1) VISIBLE else GONE
        if (images.size == 1) binding.singleImageLayout.setImages(images)
        if (images.size > 1) binding.imageLayout.setImages(images)

        val video = moment?.moment_video
        binding.videoContainer.visibility = if (video?.url.isNullOrEmpty()) GONE else VISIBLE
        if (!video?.url.isNullOrEmpty()) {
            binding.videoView.setVideoSource(video?.url!!)
            binding.videoView.loadCoverImage(video.image_url.orEmpty(), position)
        }

        // A member already talked to gets the message button, anyone else the greeting; the
        // member's own moment gets neither.
        val talked = !moment?.conversation_id.isNullOrEmpty()
        val own = moment?.isCurrMemberMoment == true
        binding.messageButton.visibility = if (!own && talked) VISIBLE else GONE
        binding.sayHiButton.visibility = if (!own && !talked) VISIBLE else GONE
    }
}
