/*
 * Shows DecorationStoreUi items in a RecyclerView, inflating one DetailPanelBinding per row and
 * leaving all view filling to StoreItemViewHolder. The adapter keeps the click callback strongly
 * and gives each holder only a WeakReference to it.
 */
package app.store

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.quadatix.DecorationStoreUi
import app.ui.binding5.DetailPanelBinding
import java.lang.ref.WeakReference

class StoreItemAdapter(
    private val mList: MutableList<DecorationStoreUi> = mutableListOf(),
    private val itemClickListener: ((DecorationStoreUi, Int, Int) -> Unit)? = null,
) : RecyclerView.Adapter<StoreItemViewHolder>() {
    /**
     * A null or empty argument still clears the old rows, so the list ends up blank, and
     * notifyDataSetChanged redraws every row.
     */
    fun setItems(newItems: List<DecorationStoreUi>?) {
        mList.clear()
        if (newItems?.isNotEmpty() == true) {
            mList.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: StoreItemViewHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreItemViewHolder {
        val binding = DetailPanelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return StoreItemViewHolder(binding, WeakReference(itemClickListener))
    }
}
