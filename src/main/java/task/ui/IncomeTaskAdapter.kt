/*
 * Shows income-task members in a RecyclerView, one StateHeaderBinding row per member, and passes
 * row taps to an optional listener. updateItems either replaces the list or appends to it,
 * skipping members whose memberId is already present. resetItem clears one row's red dot and
 * redraws only that row. Each holder gets the listener through a WeakReference.
 */
package task.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import live.incometask.IncomeTaskMembersUi
import ui.binding.StateHeaderBinding

class IncomeTaskAdapter(
    private val items: MutableList<IncomeTaskMembersUi> = mutableListOf(),
    private val itemActionListener: ((IncomeTaskMembersUi, Int, Int) -> Unit)? = null
) : RecyclerView.Adapter<IncomeTaskViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    fun resetItem(position: Int) {
        // Out-of-range positions are ignored; with 5 items, position 5 does nothing.
        if(position < 0 || position >= items.size) return
        items[position].showRedDot = false
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: IncomeTaskViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeTaskViewHolder {
        val binding = StateHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IncomeTaskViewHolder(binding, WeakReference(itemActionListener))
    }

    fun updateItems(list: List<IncomeTaskMembersUi>?, reset: Boolean){
        if(reset) items.clear()
        if(!list.isNullOrEmpty()){
            if(items.isEmpty()){
                items.addAll(list)
            }else{
                // When items are already present, only new memberIds are appended: with ids {1,2}
                // held and list ids [2,3], only 3 is added.
                val set = items.map { it.memberId }.toHashSet()
                val tmp = list.filter { !set.contains(it.memberId) }
                items.addAll(tmp)
            }

        }
        // Redraws every row, even when nothing was added.
        notifyDataSetChanged()
    }
}
