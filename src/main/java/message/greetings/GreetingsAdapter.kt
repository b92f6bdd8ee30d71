/*
 * Shows greeting texts as a single-choice RecyclerView list, with the chosen row index kept in
 * selectedPosition (-1 means none). setItems replaces the data and picks the selection from the
 * items' selected flags. A row at selectedPosition reports its item through onItemSelected
 * whenever it is bound. A click moves the selection: it marks the clicked row directly and asks
 * the old row to rebind so that it unmarks itself.
 */
package message.greetings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemGreetingsBinding
import app.messageswipe.model.MessageGreetingsUi

class GreetingsAdapter(
    private val mList: MutableList<MessageGreetingsUi> = mutableListOf(),
    var selectedPosition: Int = -1,
    private val onItemSelected: ((data: MessageGreetingsUi) -> Unit)? = null,
) :
    RecyclerView.Adapter<GreetingsAdapter.GreetingsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GreetingsViewHolder {
        val binding =
            ItemGreetingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GreetingsViewHolder(binding)
    }

    /**
     * selectedPosition is reset to -1 first, so a null or empty list leaves no selection. If
     * several items are flagged selected, the last one wins because the loop keeps overwriting the
     * index.
     */
    fun setItems(list: List<MessageGreetingsUi>?) {
        mList.clear()
        selectedPosition = -1
        if (!list.isNullOrEmpty()) {
            list.forEachIndexed { index, data ->
                if (data.selected) selectedPosition = index
            }
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GreetingsViewHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun getItemCount() = mList.size

    inner class GreetingsViewHolder(private val mBinding: ItemGreetingsBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        fun bind(data: MessageGreetingsUi, position: Int) {
            // This runs on every bind of the selected row, including rebinds from scrolling or
            // notifyItemChanged, so onItemSelected can fire more than once for the same item.
            if (selectedPosition == position) {
                selectedPosition = position
                onItemSelected?.invoke(data)
                mBinding.selectedView.isSelected = true
            } else {
                mBinding.selectedView.isSelected = false
            }
            mBinding.textView.text = data.text ?: ""
            mBinding.button.setNormalBackgroundColor(data.normalColor)
            mBinding.button.setOnClickListener {
                // The position is captured at bind time, and a click on the row that is already
                // selected is ignored.
                if (selectedPosition == position) {
                    return@setOnClickListener
                }
                onItemSelected?.invoke(data)
                val lastSelectedIndex = selectedPosition
                selectedPosition = position
                mBinding.selectedView.isSelected = true
                // When nothing was selected before (-1), the range check skips the rebind. The
                // clicked row is updated in place rather than through a notify call.
                if (lastSelectedIndex in 0 until mList.size) {
                    notifyItemChanged(lastSelectedIndex)
                }
            }
        }

    }

}
