package recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of a paged list: its data, its view type and how its view is made and bound. A row either
 * names a layout (getViewType) or builds its view in code (createView); bind hands on to onBindData.
 */
abstract class ItemType<T, VH : RecyclerView.ViewHolder>(val data: T?) {

    /** A layout id, or for rows built in code a number shared by all rows of the class. */
    open fun getViewType(): Int = javaClass.name.hashCode()

    open fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(getViewType(), parent, false)

    private var boundHolder: VH? = null

    open fun bind(holder: VH, position: Int) {
        boundHolder = holder
        onBindData(holder, position)
    }

    /** Binds this row's view again, while it is shown. */
    fun notifyItemChanged() {
        val holder = boundHolder ?: return
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            holder.bindingAdapter?.notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    open fun onBindData(holder: VH, position: Int) {}

    fun getItem(): T? = data
}
