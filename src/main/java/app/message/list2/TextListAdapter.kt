/*
 * Shows a possibly null list of strings, one StateTextBinding row per entry, and a null list
 * yields zero rows. onCreateViewHolder inflates the binding unattached to parent. onBindViewHolder
 * then writes the string at that position into secondStateText.
 */
package app.message.list2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.StateTextBinding

/**
 * Simple adapter: displays a list of strings using StateTextBinding for each entry.
 */
class TextListAdapter(
    private val context: Context,
    private val items: List<String>?
) : RecyclerView.Adapter<TextListAdapter.TextViewHolder>() {

    class TextViewHolder(val binding: StateTextBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        // For an out-of-range position, getOrNull gives null, which empties the text rather than
        // throwing.
        val text = items?.getOrNull(position)
        holder.binding.secondStateText.text = text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = StateTextBinding.inflate(inflater, parent, false)
        return TextViewHolder(binding)
    }
}
