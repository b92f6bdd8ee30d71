/*
 * Adapts a list of WeldaNexEntranceUi items to RecyclerView rows, inflating one binding per row
 * and handing each holder the sensor tag and the row's position.
 */
package app.weldanex.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding2.RecyclerItemBinding
import app.ui.model2.WeldaNexEntranceUi

internal class ItemListAdapter(
    private val mList: MutableList<WeldaNexEntranceUi> = ArrayList(),
    private val mSensorTag: String = ""
) :
    RecyclerView.Adapter<WeldaNexEntranceHolder>() {

    /**
     * Clears the constructor's own list in place before refilling; null or empty input leaves it
     * empty, and notifyDataSetChanged rebinds every row.
     */
    fun setItems(items: List<WeldaNexEntranceUi>?) {
        mList.clear()
        if (items?.isNotEmpty() == true) {
            mList.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(
        holder: WeldaNexEntranceHolder,
        position: Int
    ) {
        holder.bindData(mList[position], position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): WeldaNexEntranceHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = RecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WeldaNexEntranceHolder(binding, mSensorTag)
    }
}
