/*
 * Feeds a list of seats to a RecyclerView, inflating an occupied-seat holder for Seat entries and
 * a placeholder holder for everything else. update diffs the current list against a new one with
 * SeatDiffCallback, swaps the list in and dispatches the changes, so changed members arrive as
 * payload binds that refresh the holder without stopping its gift effect. The label and click
 * listener are shared by all holders, and the listener is wrapped in a WeakReference as each
 * holder is created.
 */
package app.jalralor

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.gift.binding.QuadeLioBinding
import app.binding4.SingleImageBinding
import logging.LoggerHolder
import com.obrovan.core.liveroom.repo.bean.JalraLorSeat
import java.lang.ref.WeakReference
import ui.click.ClickListener

class SeatAdapter(data: List<JalraLorSeat>, label: String?) : RecyclerView.Adapter<ViewHolder>() {
    private var csv = data
    private var label = label
    private val TAG = SeatAdapter::class.java.simpleName
    private var listener: ClickListener? = null

    override fun getItemCount() = csv.count()

    /**
     * 1 selects SeatViewHolder in onCreateViewHolder and 0 selects EmptySeatViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val type = if (csv[position] is JalraLorSeat.Seat) {
            1
        } else {
            0
        }
        return type
    }

    fun getSeats() = csv
    fun setLabel(s: String?) {
        label = s
    }

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    fun update(list: List<JalraLorSeat>) {
        LoggerHolder.getLogger().v(TAG, "update :: list = " + list.joinToString(transform = SeatToString))
        // The diff must read the old list before csv is replaced; move detection is off.
        val diff = DiffUtil.calculateDiff(SeatDiffCallback(csv, list), false)
        csv = list
        diff.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = csv[position]
        if (holder is SeatViewHolder) {
            val member = (item as JalraLorSeat.Seat).member
            // A Seat whose member is null is not bound at all.
            if (member != null) {
                holder.bind(item.seat, member, label)
                holder.stopGiftEffect()
            }
        } else {
            (holder as? EmptySeatViewHolder)?.bind((item as JalraLorSeat.Empty).seat, item.placeholder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        if (viewType == 1) {
            val binding = QuadeLioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The listener is captured here, so setListener reaches only holders created after it.
            holder = SeatViewHolder(binding, WeakReference(listener))
        } else {
            val emptyBinding = SingleImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = EmptySeatViewHolder(emptyBinding, WeakReference(listener))
        }
        return holder
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Clearing drops the cached tags, so the next bind reloads every view.
        if (holder is SeatViewHolder) {
            holder.clearViews()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Without payloads this reaches the full bind above; with the member-change bundle from
        // SeatDiffCallback, a seat holder is only rebound.
        if (payloads.isNullOrEmpty() || payloads.count() <= 0) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (holder is SeatViewHolder) {
            val item = csv[position].member
            if (item != null) {
                holder.bind(csv[position].seat, item, label)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    companion object
}
