/*
 * Lists TordaNorMsgUIBean messages as one of two row kinds chosen by isTips. Tip items (view type
 * 1) show plain text in a TordaNorTextViewHolder. All other items (type 0) show a selectable
 * two-line label in a TordaNorContentViewHolder that reports taps through onItemClick. Diffing
 * compares whole items by equals, so any change to an item replaces its row.
 */
package ai.hello.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ai.hello.di.qualifier
import app.ai.hello.TordaNorMsgUIBean

class TordaNorAdapter(
    val compactMode: Boolean,
) : ListAdapter<TordaNorMsgUIBean, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    var onItemClick: (TordaNorMsgUIBean) -> Unit = {}

    private val tag = TordaNorAdapter::class.java.simpleName

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The number returned here is the viewType that onCreateViewHolder branches on, so the two
        // must use the same numbers.
        return if (item.isTips) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TordaNorContentViewHolder -> {
                holder.binding.let { binding ->
                    qualifier.logDebug(tag, "onBindViewHolder :: TordaNorContentViewHolder item = ${item.isSelect}")

                    binding.label.apply {
                        text = item.content
                        // This sets the view's selected state, which the layout can style; tip
                        // rows get no selected state.
                        isSelected = item.isSelect
                        maxLines = 2
                    }

                    binding.root.setOnClickListener { view ->
                        onItemClick(item)
                    }
                }
            }
            is TordaNorTextViewHolder -> {
                holder.binding.label.text = item.content
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any viewType other than 1 gets a content row.
            1 -> {
                TordaNorTextViewHolder.create(parent)
            }
            else -> {
                TordaNorContentViewHolder.create(parent)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TordaNorMsgUIBean>() {
            override fun areItemsTheSame(
                oldItem: TordaNorMsgUIBean,
                newItem: TordaNorMsgUIBean
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: TordaNorMsgUIBean,
                newItem: TordaNorMsgUIBean
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
