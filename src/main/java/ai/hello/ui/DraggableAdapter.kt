/*
 * Binds a drag-to-reorder list of TordaNorMsgUIBean rows: the left icon reports a click through
 * onItemClick, and pressing the right icon starts a drag. ReorderCallback calls moveItem for each
 * move and onRowClear when the row is released, which passes every row id, in currentList order,
 * to rowClearListener.
 */
package ai.hello.ui

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import ai.hello.di.qualifier
import app.ai.hello.TordaNorMsgUIBean
import java.util.Collections

class DraggableAdapter : ListAdapter<TordaNorMsgUIBean, DraggableViewHolder>(DIFF_CALLBACK) {

    /**
     * Set from outside after the ItemTouchHelper is built, because that helper's ReorderCallback
     * itself needs this adapter; while it is null, pressing the right icon starts no drag.
     */
    var touchHelper: ItemTouchHelper? = null

    private val tag = DraggableAdapter::class.java.simpleName

    var onItemClick: (TordaNorMsgUIBean) -> Unit = {}

    var rowClearListener: (List<String>) -> Unit = {}

    override fun onBindViewHolder(holder: DraggableViewHolder, position: Int) {
        val item = getItem(position)

        holder.binding.apply {
            label.text = item.content

            leftIcon.setOnClickListener { view ->
                onItemClick(item)
            }
            rightIcon.setOnTouchListener { view, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    touchHelper?.startDrag(holder)
                }
                false
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraggableViewHolder {
      return DraggableViewHolder.create(parent)
    }

    /**
     * Swaps the items at the two positions and submits the resulting list.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // currentList is read-only, and ListAdapter ignores a submitted list that is the same
        // instance, so the swap is made on a copy.
        val list = currentList.toMutableList()
        Collections.swap(list, fromPosition, toPosition)
        submitList(list)
    }

    fun onRowClear(myViewHolder: DraggableViewHolder) {
        val ids = currentList.map { it.id }
        qualifier.logDebug(tag, "onRowClear :: ids = $ids")
        rowClearListener(ids)
    }

    companion object {
        /**
         * As in TordaNorAdapter, both checks use equals, so an edited item counts as a different
         * row.
         */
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
