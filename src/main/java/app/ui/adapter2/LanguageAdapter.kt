/*
 * Binds each string in a fixed list to the text view of an inflated row, with no click handling or
 * selection. Items are read by position, so the list must not change without notifying the
 * adapter.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.LanguageItemBinding2

/**
 * 语言列表适配器
 *
 */
internal class LanguageAdapter(private val languages: List<String>) :
    RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    class LanguageViewHolder(private val binding: LanguageItemBinding2) : RecyclerView.ViewHolder(binding.root) {
        fun bind(langauge: String) {
            binding.tvLanguage.text = langauge
        }
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val binding = LanguageItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(languages[position])
    }
}
