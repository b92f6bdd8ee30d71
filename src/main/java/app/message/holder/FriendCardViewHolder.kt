package app.message.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.ChatCardBinding
import res.DrawableRes
import webview.config.LoggerFactory
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import router.Router
import app.text.StringUtils
import ext.setViewClick
import chat.message.bind.MessageBinder
import com.obrovan.data.message.bean.ConversationMsgExt

/**
 * Renders a friend-request card in four states: missing, overtime/rejected, agreed or pending.
 */
class FriendCardViewHolder(
    private val binding: ChatCardBinding,
    private val msgExt: ConversationMsgExt?
) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    /**
     * Stays empty until setTargetId is called. The click handlers read it when tapped, not when
     * bound, so a later setTargetId still takes effect.
     */
    private var targetId: String = ""

    companion object {
        fun create(parent: ViewGroup, msgExt: ConversationMsgExt?): FriendCardViewHolder {
            val binding = ChatCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FriendCardViewHolder(binding, msgExt)
        }
    }

    private val TAG = FriendCardViewHolder::class.java.simpleName

    override fun bind(message: MessageUIBean?) {
        MessageBinder.bindAvatarLayout(message, binding.timeBinding.root, binding.contentLayout)
        val tvTime = binding.bodyBinding.tvTime
        MessageBinder.bindTime(message, tvTime, binding.timeBinding.tvStatus)
        val msgBean = message?.friendCard
        LoggerFactory.logger().i(TAG, "bindData :: friend_request_id = ${msgBean?.friend_request_id}, type = ${msgBean?.type}")

        // With no card data, both state layouts are hidden and the click handler becomes a no-op.
        // A recycled holder therefore can't navigate with a previous message's request.
        if (msgBean == null) {
            binding.avatarBinding.ivEnvelope.setImageResource(DrawableRes.friendCardEnvelope)
            binding.avatarBinding.layoutExpired.visibility = View.GONE
            binding.avatarBinding.layoutNormal.visibility = View.GONE
            binding.avatarBinding.friendCardRoot.setViewClick { }
        } else {
            // If a card is both overtime and rejected, the overtime image wins.
            if (msgBean.isReject || msgBean.isOvertime) {
                binding.avatarBinding.ivEnvelope.setImageResource(
                    if(msgBean.isOvertime) DrawableRes.friendCardOvertime else DrawableRes.friendCardRejected
                )
                binding.avatarBinding.layoutExpired.visibility = View.VISIBLE
                binding.avatarBinding.layoutNormal.visibility = View.GONE
                binding.avatarBinding.tvExpiredTitle.text = msgBean.title ?: ""
                binding.avatarBinding.tvExpiredDesc.text = msgBean.desc ?: ""
                if(msgBean.isReject) {
                    binding.avatarBinding.friendCardRoot.contentDescription = "查看好友拒绝信封"
                }
                binding.avatarBinding.friendCardRoot.setViewClick {
                    // Overtime cards keep their listener, but tapping them does nothing.
                    if(!msgBean.isOvertime) {
                        Router.navigate(
                            "/live/add_friend_check_dialog",
                            "target_id" to targetId,
                            "friend_request_id" to msgBean.friend_request_id,
                            "conversation_msg_ext" to msgExt.let {
                                // When msgExt is non-null, this writes into that same object.
                                // Source is filled only if blank, and conversationId is
                                // overwritten on every tap.
                                val ext = msgExt ?: ConversationMsgExt()
                                if (StringUtils.isBlankOrNull(ext.source)) {
                                    ext.source = "conversation"
                                }

                                ext.conversationId =
                                    message?.conversationId
                                ext
                            }
                        )
                    }
                }
            } else {
                binding.avatarBinding.ivEnvelope.setImageResource(DrawableRes.friendCardEnvelope)
                binding.avatarBinding.layoutExpired.visibility = View.GONE
                binding.avatarBinding.layoutNormal.visibility = View.VISIBLE
                binding.avatarBinding.tvTitle.text = msgBean.title ?: ""
                // Agreed cards show both members' avatars and genders and hide the apply actions.
                // Pending cards show the single icon with the actions.
                if (msgBean.isAgreed) {
                    binding.avatarBinding.layoutApply.visibility = View.GONE
                    binding.avatarBinding.layoutApplyAction.visibility = View.GONE
                    binding.avatarBinding.layoutAgreed.visibility = View.VISIBLE
                    ImageLoader.loadUrlDrawable(binding.avatarBinding.ivLeftAvatar, msgBean.left_member_avatar_url, isCircle = true)
                    ImageLoader.loadUrlDrawable(binding.avatarBinding.ivRightAvatar, msgBean.right_member_avatar_url, isCircle = true)
                    // Any value other than male shows the female icon.
                    binding.avatarBinding.ivLeftGender.setImageResource(if (msgBean.isLeftMale) DrawableRes.genderMale else DrawableRes.genderFemale)
                    binding.avatarBinding.ivRightGender.setImageResource(if (msgBean.isRightMale) DrawableRes.genderMale else DrawableRes.genderFemale)
                    binding.avatarBinding.friendCardRoot.contentDescription = "查看同意好友信封"
                } else {
                    binding.avatarBinding.layoutAgreed.visibility = View.GONE
                    binding.avatarBinding.layoutApply.visibility = View.VISIBLE
                    binding.avatarBinding.layoutApplyAction.visibility = View.VISIBLE
                    ImageLoader.loadUrlDrawable(binding.avatarBinding.ivIcon, msgBean.icon)
                    binding.avatarBinding.friendCardRoot.contentDescription = "查看好友申请信封"
                }
                // Same route and arguments as the rejected branch. For pending and agreed cards,
                // tapping always navigates.
                binding.avatarBinding.friendCardRoot.setViewClick {
                    Router.navigate(
                        "/live/add_friend_check_dialog",
                        "target_id" to targetId,
                        "friend_request_id" to msgBean.friend_request_id,
                        "conversation_msg_ext" to msgExt.let {
                            val ext = msgExt ?: ConversationMsgExt()
                            if (StringUtils.isBlankOrNull(ext.source)) {
                                ext.source = "conversation"
                            }

                            ext.conversationId =
                                message?.conversationId
                            ext
                        }
                    )
                }
            }
        }
    }

    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }
}
