/*
 * Holds an inflated selectable row. The create method builds it for SelectableListAdapter's
 * onCreateViewHolder.
 */
package app.list.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.binding2.ItemSelectBinding

class SelectableViewHolder(val binding: ItemSelectBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {

        /**
         * Inflates with attachToRoot false, because RecyclerView attaches item views itself.
         */
        fun create(parent: ViewGroup): SelectableViewHolder {
            val binding = ItemSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectableViewHolder(binding)
        }
    }
}
