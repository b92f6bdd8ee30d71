/*
 * Shows RoomApplyItem rows in a RecyclerView, each bound by ManageApplyViewHolder with its
 * position. setItems swaps the whole backing list and redraws every row. The optional listener
 * reaches each holder inside a WeakReference and gets the tapped item plus an action code.
 */
package app.mic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ManageApplyItemBinding
import app.model.RoomApplyItem
import java.lang.ref.WeakReference

class ManageApplyAdapter(
    private val mList: MutableList<RoomApplyItem> = mutableListOf(),
    private val listener: ((RoomApplyItem, Int) -> Unit)? = null,
) : RecyclerView.Adapter<ManageApplyViewHolder>() {

    /**
     * mList is the constructor's own list object, so clearing it also empties any list the caller
     * passed in; a null or empty argument leaves zero rows.
     */
    fun setItems(items: List<RoomApplyItem>?) {
        mList.clear()
        if (!items.isNullOrEmpty()) {
            mList += items
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ManageApplyViewHolder, pos: Int) {
        holder.bind(mList[pos], pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ManageApplyViewHolder {
        val binding =
            ManageApplyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The adapter holds the listener strongly in its field, so the holder's weak reference
        // resolves while this adapter lives; a null listener gives a WeakReference to null, and
        // taps do nothing.
        return ManageApplyViewHolder(binding, WeakReference(listener))
    }
}
