/*
 * Each load asks the data source for one page on the io scheduler and applies it on the main
 * thread. A refresh replaces dataList, while a load-more appends after the last item. The loading
 * disposable marks the one load in flight. An empty page stops load-more until a later load brings
 * items again. The adapter asks the data source for each position's row and keeps rows by view
 * type so it can create holders for them.
 */
package pagelist

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrovan.core.uikit.view.UiKitRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import pagedata.DataRefreshable
import app.adapter.BaseRecyclerAdapter
import recycler.ItemType
import router.RouteCall
import router.Router
import wrapper.ItemWrapper

/**
 * A paged list on a RecyclerView: [refreshable] gives each page and the row of each item; a refresh
 * replaces the items, scrolling to the end (or the refresh layout's load-more) appends the next page
 * until a page comes back empty.
 */
class CommentListPage(
    val recyclerView: RecyclerView,
    layoutManager: RecyclerView.LayoutManager,
    private val refreshable: DataRefreshable
) {

    /**
     * Hooks with empty defaults: onPreload runs before each load, onSuccess gets the new page and
     * then onLoadComplete the whole list, and onError gets a failure.
     */
    interface PageCallback {
        fun onPreload() {}
        fun onLoadComplete(dataList: List<*>?) {}
        fun onError(e: Throwable?) {}
        fun onSuccess(dataList: List<*>?) {}
    }

    val adapter = PageAdapter()

    /**
     * This is the adapter's own list, so a change here changes what the adapter shows once it is
     * notified.
     */
    val dataList: MutableList<Any> get() = adapter.dataList

    val itemCount: Int get() = adapter.itemCount

    private var refreshLayout: UiKitRefreshLayout? = null
    private var callback: PageCallback? = null
    private var debug = false
    private var loading: Disposable? = null
    /**
     * False after an empty page, which blocks loadMore until a later load returns items.
     */
    private var hasMore = true

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a LinearLayoutManager or a subclass reports the last visible position;
                // otherwise scrolling loads nothing. With 20 items, a downward scroll (dy > 0)
                // showing position 19 loads more.
                val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                if (dy > 0 && last >= itemCount - 1) loadMore()
            }
        })
    }

    fun setRefreshLayout(layout: UiKitRefreshLayout): CommentListPage = apply {
        refreshLayout = layout
        layout.setRefreshAndLoadMoreListener({ refresh() }, { loadMore() })
    }

    fun setDebug(debug: Boolean): CommentListPage = apply { this.debug = debug }

    fun setPageCallback(callback: PageCallback): CommentListPage = apply { this.callback = callback }

    /** The item at [position], unwrapped from its recommend key. */
    fun getItem(position: Int): Any? = dataList.getOrNull(position).let { if (it is ItemWrapper<*>) it.item else it }

    fun removeMoment(position: Int) {
        if (position in dataList.indices) dataList.removeAt(position)
    }

    fun refresh() {
        load(true)
    }

    private fun loadMore() {
        // Load-more needs existing items, because the last one is its anchor. A load in flight
        // blocks it, so repeated scroll events don't start duplicates.
        if (hasMore && loading == null && dataList.isNotEmpty()) load(false)
    }

    private fun load(refresh: Boolean) {
        // A new load disposes the pending one, so a refresh supersedes a load-more in flight and
        // that load's result is dropped.
        loading?.dispose()
        // With 15 items, load-more passes position 14 and the 15th item, while a refresh passes 0
        // and null.
        val position = if (refresh) 0 else dataList.size - 1
        val item = if (refresh) null else dataList.lastOrNull()
        if (debug) Log.d(TAG, "load :: refresh = $refresh, position = $position")
        callback?.onPreload()
        loading = refreshable.getDataObservable(recyclerView.context, refresh, position, item, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                loading = null
                // Clearing happens only on success, so old items stay shown until the new page
                // arrives, and a failed refresh leaves them.
                if (refresh) dataList.clear()
                dataList.addAll(page)
                hasMore = page.isNotEmpty()
                adapter.notifyDataSetChanged()
                // Stops both the refresh and the load-more indicator, whichever one started this
                // load.
                finishLoading()
                callback?.onSuccess(page)
                callback?.onLoadComplete(dataList)
            }, { e ->
                loading = null
                finishLoading()
                callback?.onError(e)
            })
    }

    private fun finishLoading() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /** Shows each item through the row its data source gives for it. */
    inner class PageAdapter : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {

        val dataList: MutableList<Any> = ArrayList()

        override fun getItem(position: Int): Any? = dataList.getOrNull(position)

        private val rows = HashMap<Int, ItemType<*, out RecyclerView.ViewHolder>>()

        override fun getItemCount(): Int = dataList.size

        private fun rowAt(position: Int) =
            refreshable.getItemType(recyclerView.context, dataList[position], position)

        override fun getItemViewType(position: Int): Int {
            // A position with no row gets NO_ROW, which has no cached row, so its holder is a
            // blank View.
            val row = rowAt(position) ?: return NO_ROW
            // onCreateViewHolder only gets the view type, so the row is cached under it. If two
            // rows share a type, the one seen last builds the views.
            return row.getViewType().also { rows[it] = row }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(rows[viewType]?.createView(parent) ?: View(parent.context)) {}

        /**
         * Binding asks the data source for the position's row again rather than using the cache.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (rowAt(position) as? ItemType<*, RecyclerView.ViewHolder>)?.bind(holder, position)
        }

        /** The route call a row at [position] opens. */
        fun route(position: Int, path: String): RouteCall? = Router.route(path)
    }

    private companion object {
        const val TAG = "CommentListPage"
        const val NO_ROW = 0
    }
}
