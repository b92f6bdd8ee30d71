/*
 * Holds a message bubble layout whose bind does nothing, so a message routed here keeps whatever
 * the inflated layout shows. create builds it from the parent's context and does not attach it.
 */
package app.message.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding4.MessageBubbleBinding
import app.message.bean.MessageUIBean

class EmptyCardViewHolder(private val binding: MessageBubbleBinding) : RecyclerView.ViewHolder(binding.root),
    MessageItemHolder {
    /**
     * Leaves every view untouched, so fields from a previous message are never overwritten here.
     */
    override fun bind(message: MessageUIBean?) {
        // no-op
    }

    companion object {
        fun create(parent: ViewGroup): EmptyCardViewHolder {
            val binding = MessageBubbleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EmptyCardViewHolder(binding)
        }
    }
}
