package common.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import router.RouteCall
import router.Router

/**
 * A ListAdapter that subclasses bind after calling super, with safe item lookup and row routes.
 */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(diffCallback) {

    override fun onBindViewHolder(holder: VH, position: Int) {
    }

    fun getItemOrNull(position: Int): T? = currentList.getOrNull(position)

    /** A route opened from the row at [position]; the caller adds the parameters. */
    @Suppress("UNUSED_PARAMETER")
    fun buildRoute(position: Int, path: String): RouteCall = Router.build(path)
}
