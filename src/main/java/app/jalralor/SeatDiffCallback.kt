/*
 * Tells DiffUtil how the old and new seat lists relate: entries with the same seat number are the
 * same item, contents match on equals, and a member change yields a payload bundle; the
 * comparisons also log each check.
 */
package app.jalralor

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import logging.LoggerHolder
import com.obrovan.core.liveroom.repo.bean.JalraLorSeat

class SeatDiffCallback(private val oldData: List<JalraLorSeat>, private val newData: List<JalraLorSeat>) : DiffUtil.Callback() {
    private val TAG = SeatDiffCallback::class.java.simpleName

    /**
     * Contents are compared with equals on the whole JalraLorSeat. The also blocks only log and do
     * not change the result.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldData[oldItemPosition].also { old ->
                newData[newItemPosition].also { new ->
                    val ret = old == new
                    LoggerHolder.getLogger().v(TAG, "areContentsTheSame :: $oldItemPosition to $newItemPosition, ret = $ret, old = $old, new = $new")
                }
            } == newData[newItemPosition]

    /**
     * Identity is the seat number alone, so seat 2 going from Empty to Seat counts as a change,
     * not a remove and insert.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldData[oldItemPosition].also { old ->
                newData[newItemPosition].also { new ->
                    val ret = old.seat == new.seat
                    LoggerHolder.getLogger().v(TAG, "areItemsTheSame :: $oldItemPosition to $newItemPosition, ret = $ret, old = $old, new = $new")
                }
            }.seat == newData[newItemPosition].seat

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldData[oldItemPosition].member
        val new = newData[newItemPosition].member
        // For example, an old null member and a new set member yield the isUpdate bundle; a new
        // null member returns no payload, so the adapter does a full bind.
        if (new == null) return null
        if (old != new) return Bundle().apply { putBoolean("isUpdate", true) }
        return null
    }

    override fun getNewListSize() = newData.count()

    override fun getOldListSize() = oldData.count()
}
