/*
 * Shows each EmojiCustom's key as text in a RecyclerView row, hides rows whose key is null or
 * empty, and passes the tapped EmojiCustom to callback.
 */
package app.emoji

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui2.R
import click.SingleClickListener
import com.obrovan.core.uikit.emoji.bean.EmojiCustom
import com.obrovan.core.uikit.emoji.view.UiKitEmojiNormalView
import java.util.ArrayList

class EmojiAdapter(
        var context: Context?,
        var items: ArrayList<EmojiCustom>,
        var callback: UiKitEmojiNormalView.OnEmojiClickListener?,
        var clickable: Boolean = false) : RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        val keyText = holder.itemView.findViewById<TextView>(R.id.enterText)
        keyText.visibility = View.VISIBLE
        // A missing item or a null key shows an empty string instead of throwing.
        keyText.text = items.getOrNull(holder.adapterPosition)?.key ?: ""
        // Taps are wired only when clickable is false.
        if (!clickable) {
            keyText.setOnClickListener(object : SingleClickListener(300) {
                override fun onSingleClick(v: View) {
                    // The item is read at tap time by its current position, so if the list changed
                    // since binding, the row's present emoji is passed.
                    val emoji = items[holder.bindingAdapterPosition]
                    callback?.onEmojiClick(emoji)
                }

            })
        }
        // Entries without a key are hidden
        holder.itemView.visibility = if (TextUtils.isEmpty(items.getOrNull(position)?.key)) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        // context must be set before rows are created, or the !! throws.
        return EmojiViewHolder(View.inflate(
                context!!,
                R.layout.uikit_emoji_item_emoji,
                null))
    }


    class EmojiViewHolder(item: View) : RecyclerView.ViewHolder(item)
}
