/*
 * Shows a list of AngelProcessBean items as ProcessItemHolder rows and ties each row's countdown
 * to whether it is on screen. setItems replaces the contents and redraws all rows. Attaching a row
 * restarts its countdown from the stored timestamp, and detaching cancels it.
 */
package app.host.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import databinding.AngelProcessItemBinding as Live1v1RoomBinding
import java.lang.ref.WeakReference
import live.angel.model.AngelProcessBean

class HostAdapter(private val mFragment: Fragment, private val mList : MutableList<AngelProcessBean>)
    : RecyclerView.Adapter<ProcessItemHolder>() {

        override fun getItemCount(): Int = mList.size

        override fun onBindViewHolder(holder: ProcessItemHolder, position: Int) {
            holder.bind(mList[position], position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProcessItemHolder {
            val binding = Live1v1RoomBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)
            // Every holder shares the fragment through a weak reference, which it uses for its
            // lifecycleScope.
            return ProcessItemHolder(WeakReference(mFragment), binding)
        }

    fun setItems(list: List<AngelProcessBean>?) {
        // The list given to the constructor is refilled in place; null or empty input leaves zero
        // rows.
        mList.clear()
        if (list != null && list.isNotEmpty()) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onViewDetachedFromWindow(holder: ProcessItemHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.stopCountdown()
    }

    override fun onViewAttachedToWindow(holder: ProcessItemHolder) {
        super.onViewAttachedToWindow(holder)
        holder.startCountdown()
    }
}
