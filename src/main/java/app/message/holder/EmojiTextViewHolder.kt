/*
 * Renders an emoji-style text message row. The factory inflates the binding without attaching it,
 * and bind fills the avatar layout, time, avatar image and linked text from one MessageUIBean.
 * bind passes a possibly null message to each helper, and the text falls back to an empty string.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.EmojiMessageBinding
import app.image.ImageLoader
import app.message.bean.MessageUIBean
import chat.message.bind.MessageBinder

/**
 * Emoji 消息 ViewHolder（使用 ViewBinding）
 *
 * 只显示文本消息
 */
class EmojiTextViewHolder(private val binding: EmojiMessageBinding) :
    RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    private val TAG = EmojiTextViewHolder::class.java.simpleName

    companion object Factory {
        /**
         * Passes false for attachToParent because RecyclerView attaches item views itself.
         */
        fun create(parent: ViewGroup): EmojiTextViewHolder {
            val binding = EmojiMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return EmojiTextViewHolder(binding)
        }
    }

    /**
     * The displayed text comes from systemTemplateContent; a null message or null content gives
     * bindLinkText an empty string.
     */
    override fun bind(message: MessageUIBean?) {
        // 绑定头像
        MessageBinder.bindAvatarLayout(message, binding.avatarInclude.root, binding.contentLayout)

        // 绑定时间
        MessageBinder.bindCommon(message, binding.timeInclude.tvTime)

        // 头像
        ImageLoader.loadUrlDrawable(binding.avatarInclude.avatarImage, message?.memberAvatar)

        // 文本内容
        MessageBinder.bindLinkText(binding.emojiText, message?.systemTemplateContent ?: "")
    }
}
