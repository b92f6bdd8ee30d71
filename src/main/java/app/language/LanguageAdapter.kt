/*
 * Shows a list of languages in a RecyclerView, with each row holding a flag image, a name and a
 * background that marks the selected language. A tap on a row is handed to the onLanguageClick
 * lambda with that row's item. The list is replaced through ListAdapter.submitList, and
 * LanguageDiffCallback decides which rows changed.
 */
package app.language

import res.Drawables
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import databinding.LanguageItemBinding
import language.LanguageItem

class LanguageAdapter(private val onLanguageClick: (LanguageItem) -> Unit) :
    ListAdapter<LanguageItem, LanguageAdapter.LanguageViewHolder>(LanguageDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = LanguageItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LanguageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner so that bind can reach the adapter's onLanguageClick.
     */
    inner class LanguageViewHolder(private val binding: LanguageItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(languageItem: LanguageItem) {
            ImageLoader.loadUrlDrawableWithDefaults(binding.flag, languageItem.languageFlag)
            binding.name.text = languageItem.languageName
            // Both branches must set a background because row views are recycled, so a row that
            // was once selected would otherwise keep the selected look.
            if (languageItem.isSelected) {
                binding.root.setBackgroundResource(Drawables.selectedBackground)
            } else {
                binding.root.setBackgroundResource(Drawables.normalBackground)
            }
            // The listener is replaced on every bind, so it always reports the item currently
            // shown in this row.
            binding.root.setOnClickListener { view ->
                onLanguageClick(languageItem)

            }
        }
    }

    class LanguageDiffCallback : DiffUtil.ItemCallback<LanguageItem>() {
        /**
         * Rows count as the same item only when equals holds, so any field that equals checks
         * makes DiffUtil remove and reinsert the row instead of rebinding it.
         */
        override fun areItemsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
            // 如果 LanguageItem 有唯一的 ID，请替换 areItemsTheSame 中的比较逻辑
            return oldItem == newItem
        }

        /**
         * Only languageCode is compared, so other field changes between equal items don't trigger
         * a rebind.
         */
        override fun areContentsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
            return oldItem.languageCode == newItem.languageCode
        }
    }
}
