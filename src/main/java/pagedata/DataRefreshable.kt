package pagedata

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import recycler.ItemType
import request.RequestConfig

/**
 * The data source of a paged list screen: one page of items for a refresh or for loading more
 * after [item] at [position], and the row that shows each item.
 */
interface DataRefreshable {

    fun getDataObservable(
        context: Context,
        refresh: Boolean,
        position: Int,
        item: Any?,
        config: RequestConfig<out Unit>?
    ): Observable<out List<Any>>

    fun getItemType(context: Context, item: Any?, position: Int): ItemType<*, out RecyclerView.ViewHolder>?

    fun getDataWithRefresh()
}
