/*
 * Shows a hint message as link text with a time label. bind passes the hint content, conversation
 * id and stored targetId to MessageBinder.bindLinkText and substitutes an empty string for any
 * missing value. setTargetId must therefore run before bind for the id to reach the binder.
 */
package app.message.holder

import app.binding4.AbstractTextStateBinding
import app.message.bean.MessageUIBean
import androidx.recyclerview.widget.RecyclerView
import chat.message.bind.MessageBinder
import android.view.LayoutInflater
import android.view.ViewGroup

class HintViewHolder(private val binding: AbstractTextStateBinding) :
    RecyclerView.ViewHolder(binding.root), MessageItemHolder {

    private var targetId = ""

    override fun bind(message: MessageUIBean?) {
        MessageBinder.bindCommon(message, binding.contentBinding.tvTime)
        MessageBinder.bindLinkText(
            binding.textState,
            message?.hint?.content ?: "",
            message?.conversationId ?: "",
            targetId
        )
    }

    override fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    companion object Factory {

        fun create(parent: ViewGroup): HintViewHolder {
            val binding =
                AbstractTextStateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HintViewHolder(binding)
        }
    }
}
