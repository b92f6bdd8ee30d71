/*
 * Renders a chat message inviting the user into a live room. create inflates the shared chat item
 * layout; bind hands the avatar and time parts to MessageBinder, then fills the icon, title,
 * description and button text from the message's invite2LiveRoom and makes the state area open the
 * join-room route.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chat.message.bind.MessageBinder
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import util.ActivityUtils
import viewext.onClick
import app.binding4.ItemChatBaseBinding
import router.Router
import androidx.appcompat.app.AppCompatActivity

/**
 * des: 邀请房
 */
class InviteViewHolder(private val binding: ItemChatBaseBinding) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {
    companion object {
        /**
         * Inflates with attachToParent false because RecyclerView attaches the item view itself.
         */
        fun create(parent: ViewGroup): InviteViewHolder {
            val binding =
                ItemChatBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return InviteViewHolder(binding)
        }


    }

    override fun bind(message: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(
            message, binding.timeBinding.root,
            binding.contentLayout
        )
        MessageBinder.bindCommon(
            message, binding.avatarBinding.tvTime,
            binding.timeBinding.avatarImage
        )
        // Every invite field is read through a safe call, so a null message or invite sets the
        // texts to null instead of throwing.
        val invite2LiveRoom = message?.invite2LiveRoom
        ImageLoader.loadUrlDrawable(binding.avatarView, invite2LiveRoom?.icon)
        binding.nameText.text = invite2LiveRoom?.title
        binding.contentText.text = invite2LiveRoom?.desc
        binding.timeText.text = invite2LiveRoom?.buttonText

        binding.stateLayout.onClick {
            // The recommendation id is looked up only when the view's context is an
            // AppCompatActivity; otherwise that parameter is passed as null.
            val activity = binding.root.context as? AppCompatActivity
            Router.build("/live/join_live_room")
                .param("room_id", invite2LiveRoom?.roomId)
                .param("live_id", invite2LiveRoom?.liveId)
                .param("mode",  invite2LiveRoom?.mode)
                .param("source", "invite_2_live_room")
                .param("follow_who", invite2LiveRoom?.targetId)
                .param(
                    "sensors_prop.recom_id",
                    activity?.let { ActivityUtils.getRecomId(it) }
                )
                .navigate()
        }
    }


}
