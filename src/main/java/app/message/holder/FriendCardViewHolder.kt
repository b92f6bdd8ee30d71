/*
 * Renders a friend-request card message as one of three envelope states: missing card, rejected or
 * overtime, and pending or agreed. bind first lays out the avatar and time through MessageBinder,
 * then picks visibility, images, texts and a click action from the card's flags. The click routes
 * to the add-friend check dialog, passing the target id, the request id and a conversation
 * extension object. setTargetId must be called before the click fires, because the route reads the
 * stored targetId at click time.
 */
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

class FriendCardViewHolder(
    private val binding: ChatCardBinding,
    private val msgExt: ConversationMsgExt?
) : RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    /**
     * Stays empty until setTargetId is called, and an empty value is passed straight into the
     * route.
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
        MessageBinder.bindCommon(message, tvTime, binding.timeBinding.avatarImage)
        val msgBean = message?.friendCard
        // The log reads the card through null-safe calls, so it also runs when the card is absent.
        LoggerFactory.logger().i(TAG, "bindData :: friend_request_id = ${msgBean?.friend_request_id}, type = ${msgBean?.type}")

        // With no card, the plain envelope is shown with both footer and body hidden.
        if (msgBean == null) {
            binding.avatarBinding.ivImage.setImageResource(DrawableRes.friendCardEnvelope)
            binding.avatarBinding.clFooter.visibility = View.GONE
            binding.avatarBinding.clBody.visibility = View.GONE
            // An empty click handler replaces any action set by an earlier bind, so a recycled
            // holder does not open a stale request.
            binding.avatarBinding.rootLayout.setViewClick { }
        } else {
            // Overtime takes priority for the image: a card that is both rejected and overtime
            // shows the overtime picture.
            if (msgBean.isReject || msgBean.isOvertime) {
                binding.avatarBinding.ivImage.setImageResource(
                    if(msgBean.isOvertime) DrawableRes.friendCardOvertime else DrawableRes.friendCardRejected
                )
                // Rejected and overtime cards show title and description in the footer area, with
                // the body hidden.
                binding.avatarBinding.clFooter.visibility = View.VISIBLE
                binding.avatarBinding.clBody.visibility = View.GONE
                binding.avatarBinding.tvName.text = msgBean.title ?: ""
                binding.avatarBinding.tvFooterText.text = msgBean.desc ?: ""
                if(msgBean.isReject) {
                    binding.avatarBinding.rootLayout.contentDescription = "查看好友拒绝信封"
                }
                binding.avatarBinding.rootLayout.setViewClick {
                    // An overtime card has a click handler that does nothing; only a rejected card
                    // navigates.
                    if(!msgBean.isOvertime) {
                        Router.navigate(
                            "/live/add_friend_check_dialog",
                            "target_id" to targetId,
                            "friend_request_id" to msgBean.friend_request_id,
                            "conversation_msg_ext" to msgExt.let {
                                // The let argument is ignored; a fresh extension object is built
                                // only when msgExt is null. A blank source becomes "conversation",
                                // and conversationId is overwritten with the current message's id
                                // on every click.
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
                // Pending and agreed cards both use the envelope image and body area, with the
                // title shown as the body content.
                binding.avatarBinding.ivImage.setImageResource(DrawableRes.friendCardEnvelope)
                binding.avatarBinding.clFooter.visibility = View.GONE
                binding.avatarBinding.clBody.visibility = View.VISIBLE
                binding.avatarBinding.tvContent.text = msgBean.title ?: ""
                // An agreed card swaps the icon frame and header for the two members' round
                // avatars, each with a male or female marker chosen from isLeftMale and
                // isRightMale.
                if (msgBean.isAgreed) {
                    binding.avatarBinding.flImage.visibility = View.GONE
                    binding.avatarBinding.clHeader.visibility = View.GONE
                    binding.avatarBinding.flAvatar.visibility = View.VISIBLE
                    ImageLoader.loadUrlDrawable(binding.avatarBinding.ivAvatarFrame, msgBean.left_member_avatar_url, needCircle = true)
                    ImageLoader.loadUrlDrawable(binding.avatarBinding.ivVipTag, msgBean.right_member_avatar_url, needCircle = true)
                    binding.avatarBinding.ivLevel.setImageResource(if (msgBean.isLeftMale) DrawableRes.genderMale else DrawableRes.genderFemale)
                    binding.avatarBinding.ivGift.setImageResource(if (msgBean.isRightMale) DrawableRes.genderMale else DrawableRes.genderFemale)
                    binding.avatarBinding.rootLayout.contentDescription = "查看同意好友信封"
                } else {
                    // A pending card shows the header and the card icon instead of the avatar
                    // pair.
                    binding.avatarBinding.flAvatar.visibility = View.GONE
                    binding.avatarBinding.flImage.visibility = View.VISIBLE
                    binding.avatarBinding.clHeader.visibility = View.VISIBLE
                    ImageLoader.loadUrlDrawable(binding.avatarBinding.ivBadge, msgBean.icon)
                    binding.avatarBinding.rootLayout.contentDescription = "查看好友申请信封"
                }
                // Unlike the rejected branch, this click always navigates, building the extension
                // object the same way.
                binding.avatarBinding.rootLayout.setViewClick {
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
