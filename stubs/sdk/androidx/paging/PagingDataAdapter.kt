// Stand-in for androidx.paging:paging-runtime's PagingDataAdapter (paging-runtime is not served by
// the registry at any version tried; paging-common-android 3.3.2 is, and this builds on its public
// PagingDataPresenter). A RecyclerView adapter that presents PagingData: it collects the data
// through the presenter and turns each event into adapter notifications, a refresh by diffing the
// previous and the new list with the given DiffUtil callback, and a page inserted or dropped at
// either end into the item ranges changed, inserted or removed (placeholders included).
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            present(event)
        }
    }

    /** The load states of the data being presented. */
    val loadStateFlow: Flow<CombinedLoadStates> = presenter.loadStateFlow.filterNotNull()

    /** Presents this data, in place of what was presented before, while the lifecycle lasts. */
    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        lifecycle.coroutineScope.launch { presenter.collectFrom(pagingData) }
    }

    /** Calls the listener with the load states now and on each change. */
    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) = presenter.addLoadStateListener(listener)

    /** The item at this position (null for a placeholder); reading it lets more pages load. */
    protected fun getItem(position: Int): T? = presenter[position]

    /** The items presented now. */
    fun snapshot(): ItemSnapshotList<T> = presenter.snapshot()

    override fun getItemCount(): Int = presenter.size

    private fun present(event: PagingDataEvent<T>) {
        when (event) {
            is PagingDataEvent.Refresh -> diff(event.previousList, event.newList).dispatchUpdatesTo(this)
            is PagingDataEvent.Prepend -> {
                val count = event.inserted.size
                val changed = minOf(count, event.oldPlaceholdersBefore)
                resizeAt(0, event.oldPlaceholdersBefore - changed, event.newPlaceholdersBefore + count - changed)
                if (changed > 0) notifyItemRangeChanged(event.newPlaceholdersBefore + count - changed, changed)
            }
            is PagingDataEvent.Append -> {
                val count = event.inserted.size
                val changed = minOf(count, event.oldPlaceholdersAfter)
                if (changed > 0) notifyItemRangeChanged(event.startIndex, changed)
                resizeAt(event.startIndex + changed, event.oldPlaceholdersAfter - changed, count + event.newPlaceholdersAfter - changed)
            }
            is PagingDataEvent.DropPrepend -> {
                val changed = minOf(event.dropCount, event.newPlaceholdersBefore)
                resizeAt(0, event.oldPlaceholdersBefore + event.dropCount - changed, event.newPlaceholdersBefore - changed)
                if (changed > 0) notifyItemRangeChanged(event.newPlaceholdersBefore - changed, changed)
            }
            is PagingDataEvent.DropAppend -> {
                val changed = minOf(event.dropCount, event.newPlaceholdersAfter)
                if (changed > 0) notifyItemRangeChanged(event.startIndex, changed)
                resizeAt(event.startIndex + changed, event.dropCount + event.oldPlaceholdersAfter - changed, event.newPlaceholdersAfter - changed)
            }
        }
    }

    /** A run of oldSize positions at this position becomes newSize positions. */
    private fun resizeAt(position: Int, oldSize: Int, newSize: Int) {
        when {
            newSize > oldSize -> notifyItemRangeInserted(position + oldSize, newSize - oldSize)
            newSize < oldSize -> notifyItemRangeRemoved(position + newSize, oldSize - newSize)
        }
    }

    private fun diff(old: PlaceholderPaddedList<T>, new: PlaceholderPaddedList<T>): DiffUtil.DiffResult =
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val a = old.at(oldItemPosition)
                val b = new.at(newItemPosition)
                return if (a == null || b == null) a == null && b == null else diffCallback.areItemsTheSame(a, b)
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val a = old.at(oldItemPosition)
                val b = new.at(newItemPosition)
                return if (a == null || b == null) a == null && b == null else diffCallback.areContentsTheSame(a, b)
            }

            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                val a = old.at(oldItemPosition) ?: return null
                val b = new.at(newItemPosition) ?: return null
                return diffCallback.getChangePayload(a, b)
            }
        }, true)

    private fun PlaceholderPaddedList<T>.at(position: Int): T? {
        val index = position - placeholdersBefore
        return if (index in 0 until dataCount) getItem(index) else null
    }
}
