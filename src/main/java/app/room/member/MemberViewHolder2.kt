/*
 * Fills one member row with a rank number, an avatar and frame effect, a group medal, a channel
 * icon, a nickname and a mic icon. It also wires two tap targets to the adapter's callback: action
 * code 1 for the mic icon and 2 for iconTwo. The click listeners capture the member and position
 * from the latest bind. updateMuteState is the light path for payload rebinds and changes only the
 * mic icon.
 */
package app.room.member

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarSetter
import app.binding3.AvatarInfoBinding
import app.image.ImageLoader
import app.message.MessageKeys
import app.text.StringUtils
import click.SingleClickListener
import com.ixradex.feature.live.room.stage.bean.MemberInfoBean
import live.repo.LiveRoomState
import live.room.stage.MicStateIcons

/**
 * 房间成员列表 ViewHolder。
 */
class MemberViewHolder2(
    private val binding: AvatarInfoBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: MemberInfoBean,
        position: Int,
        callback: ((MemberInfoBean, Int, Int) -> Unit)?
    ) {
        // Rank is 1-based: position 0 shows "1".
        binding.subtitleText.text = (position + 1).toString()
        binding.avatar.setAvatar(data.avatar_url, true)

        // Without a frame gift id, effectId is 0 and effectName is empty. With gift id 12,
        // effectName becomes "avatar_gift_id_12.svga".
        val localCustom = data.special_effect?.avatar_frame?.gift_id ?: 0
        val url = data.special_effect?.avatar_frame?.gift_id?.let { "avatar_gift_id_${it}.svga" } ?: ""
        val gif = data.special_effect?.avatar_frame?.dynamic
        val jpg = data.special_effect?.avatar_frame?.static
        // The scene key combines the current room type with the member-list widget type.
        val msgKey = MessageKeys.buildKey(
            LiveRoomState.getRoomType(),
            MessageKeys.WidgetType.MEMBER_LIST
        )
        val effectRes = AvatarSetter.EffectRes(
            effectId = localCustom,
            effectName = url,
            effectUrl = gif,
            placeHolder = jpg,
            scene = msgKey
        )
        binding.avatar.setWreath(effectRes)

        // The medal is shown only when inSingleGroup returns true; a null anywhere in the chain
        // hides it. The URL is still passed to the loader either way.
        binding.leadingImage.visibility =
            if (data.special_effect?.single_party_level?.inSingleGroup() == true) View.VISIBLE else View.GONE
        val leadingUrl = data.special_effect?.single_party_level?.getSingleTeamMedalUrl()
        ImageLoader.loadUrlDrawable(binding.leadingImage, leadingUrl)

        // Visibility is set in both branches, so a recycled row never keeps the previous member's
        // channel icon.
        if (StringUtils.isBlankOrNull(data.channel_icon)) {
            binding.iconOne.visibility = View.GONE
        } else {
            binding.iconOne.visibility = View.VISIBLE
            ImageLoader.loadUrlDrawable(binding.iconOne, data.channel_icon)
        }

        binding.titleText.text = data.nickname ?: ""

        val imageDrawable =
            if (data.isMute()) MicStateIcons.muteIcon else MicStateIcons.unmuteIcon
        binding.trailingImage.setImageResource(imageDrawable)
        // The description names what a tap would do: a muted member gets "开麦", an unmuted one
        // "关麦".
        binding.trailingImage.contentDescription = if (data.isMute()) "开麦" else "关麦"

        // A new listener is set on every bind, so a recycled holder reports the member it now
        // shows.
        binding.trailingImage.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                callback?.invoke(data, position, 1)
            }
        })

        binding.iconTwo.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                callback?.invoke(data, position, 2)
            }
        })
    }

    /**
     * Changes only the icon; the description and listeners keep the values from the last full
     * bind.
     */
    fun updateMuteState(isMute: Boolean) {
        val imageDrawable =
            if (isMute) MicStateIcons.muteIcon else MicStateIcons.unmuteIcon
        binding.trailingImage.setImageResource(imageDrawable)
    }
}
