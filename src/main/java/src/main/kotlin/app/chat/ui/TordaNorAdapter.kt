/*
 * Shows tappable suggestion bubbles for one conversation; tapping a bubble sends its text as a
 * Text message to the conversation and target given to the constructor.
 */
package app.chat.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import res.DrawableRes
import app.message.bean.TordaNorUIBean
import app.message.holder.ContainerViewHolder
import chat.ChatModule

class TordaNorAdapter(
    private val conversationId: String,
    private val targetId: String,
) : ListAdapter<TordaNorUIBean, ContainerViewHolder>(DIFF_CALLBACK) {

    companion object {

        /**
         * Both checks use TordaNorUIBean equality, so a changed item counts as a different item
         * and is removed and inserted instead of being rebound in place.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TordaNorUIBean>() {
            override fun areContentsTheSame(oldItem: TordaNorUIBean, newItem: TordaNorUIBean): Boolean = oldItem == newItem
            override fun areItemsTheSame(oldItem: TordaNorUIBean, newItem: TordaNorUIBean): Boolean = oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: ContainerViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.getBinding()) {
            label.text = item.content
            // AI items get their own bubble background.
            label.setBackgroundResource(if (item.isAi) DrawableRes.tordaNorBubbleAiBackground else DrawableRes.tordaNorBubbleBackground)
            holder.getBinding().root.setOnClickListener {
                // When messageSender() returns null, the tap does nothing. contentType is 3 for AI
                // items and 2 otherwise (the send's prefType).
                ChatModule.messageSender()?.sendMessage(
                    conversationId,
                    targetId,
                    "Text",
                    item.content,
                    "ai_hello_bubble",
                    prefType = if (item.isAi) 3 else 2
                )
            }
        }
    }

    /**
     * There is a single view type: every bubble uses the holder built by
     * ContainerViewHolder.create.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContainerViewHolder =
        ContainerViewHolder.create(parent)
}
