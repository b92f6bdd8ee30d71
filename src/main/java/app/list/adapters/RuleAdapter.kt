/*
 * Shows a fixed list of rule entries, one row per RuleItem given to the constructor. Each row
 * shows the item's title, an image loaded from its imageUrl, and its text run through
 * TextFormatter. RuleViewHolder.create inflates rows and bind fills them, and nothing here changes
 * the list after construction.
 */
package app.list.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import report.RuleItem
import ui.binding2.TitleTextBinding
import textformat.TextFormatter

class RuleAdapter(
    private val rules: List<RuleItem>,
) : RecyclerView.Adapter<RuleAdapter.RuleViewHolder>() {
    override fun getItemCount(): Int {
        return rules.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleViewHolder {
        return RuleViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: RuleViewHolder, position: Int) {
        holder.bind(rules[position], position, rules.size)
    }

    class RuleViewHolder(private val binding: TitleTextBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): RuleViewHolder {
                val binding =
                    TitleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return RuleViewHolder(binding)
            }
        }

        /**
         * The title goes into subtitleText and the formatted rule text into nameText.
         */
        fun bind(rule: RuleItem, position: Int, size: Int) {
            binding.subtitleText.text = rule.title
            ImageLoader.loadUrlDrawable(binding.avatar, rule.imageUrl)
            binding.nameText.text = TextFormatter.format(rule.text)
        }
    }
}
