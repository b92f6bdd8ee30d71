package app.adapter

import androidx.recyclerview.widget.RecyclerView
import router.RouteCall
import router.Router

/** A RecyclerView adapter that subclasses bind after calling super, with item lookup and row routes. */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    abstract fun getItem(position: Int): T?

    override fun onBindViewHolder(holder: VH, position: Int) {
    }

    /** A route opened from the row at [position]; the caller adds the parameters. */
    @Suppress("UNUSED_PARAMETER")
    fun buildRoute(position: Int, path: String): RouteCall = Router.build(path)
}
