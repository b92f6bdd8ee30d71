/*
 * Shows the system line for a recalled message. bind sets the time, then a tip chosen by whether
 * the sender is the current user.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.MessageBaseBinding
import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import app.message.bean.MessageUIBean
import app.res.StringIds
import chat.message.bind.MessageBinder

/**
 * 消息撤回 ViewHolder（使用 ViewBinding）
 */
class RecallMessageViewHolder(private val binding: MessageBaseBinding) :
    RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    companion object Factory {
        fun create(parent: ViewGroup): RecallMessageViewHolder {
            val binding = MessageBaseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return RecallMessageViewHolder(binding)
        }
    }

    override fun bind(message: MessageUIBean?) {
        // 绑定时间
        MessageBinder.bindCommon(message, binding.timeLayout.tvTime)

        // 设置撤回提示文本：自己撤回 vs 对方撤回
        val context = AppContextHolder.getContext()
        // Only an explicit true selects the self tip. A null message or false takes the other
        // branch. There the nickname is wrapped in literal double quotes and formatted into
        // recallTipOther. A null message or null nickname yields the word null inside the quotes.
        val content = if (message?.isSelfMessage == true) {
            ResourceHelper.getStringForContext(context, StringIds.recallTipSelf)
        } else {
            ResourceHelper.getFormattedStringForContext(context,
                StringIds.recallTipOther,
                "\"${message?.memberNickname}\"")
        }
        binding.contentText.text = content
    }
}
