package com.obrovan.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The kit's pull-to-refresh list container on SmartRefreshLayout: it holds the screen's refresh
 * and load-more actions (set under the several names screens use) and whether each is enabled,
 * and hides the header or footer when a refresh or a page load has finished.
 */
open class UiKitRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    private var onRefresh: (() -> Unit)? = null
    private var onLoadMore: (() -> Unit)? = null
    private var isRefreshEnabled = true
    private var isLoadMoreEnabled = true

    fun setOnRefreshListener(listener: () -> Unit) {
        onRefresh = listener
    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        onLoadMore = listener
    }

    fun setRefreshListeners(onRefresh: () -> Unit, onLoadMore: () -> Unit) {
        this.onRefresh = onRefresh
        this.onLoadMore = onLoadMore
    }

    fun setRefreshAndLoadMoreListener(refreshListener: () -> Unit, loadMoreListener: () -> Unit) =
        setRefreshListeners(refreshListener, loadMoreListener)

    fun setOnRefreshAndLoadMoreListener(refreshListener: () -> Unit, loadMoreListener: () -> Unit) =
        setRefreshListeners(refreshListener, loadMoreListener)

    fun setRefreshAndLoadMore(refreshListener: () -> Unit, loadMoreListener: () -> Unit) =
        setRefreshListeners(refreshListener, loadMoreListener)

    fun onRefreshAndLoadMore(refreshListener: () -> Unit, loadMoreListener: () -> Unit) =
        setRefreshListeners(refreshListener, loadMoreListener)

    fun setRefreshCallbacks(refreshListener: () -> Unit, loadMoreListener: () -> Unit) =
        setRefreshListeners(refreshListener, loadMoreListener)

    fun setRetryListeners(refreshListener: () -> Unit, loadMoreListener: () -> Unit) =
        setRefreshListeners(refreshListener, loadMoreListener)

    fun setListener(refreshListener: () -> Unit, loadMoreListener: () -> Unit) =
        setRefreshListeners(refreshListener, loadMoreListener)

    fun setRefreshEnable(enable: Boolean) {
        isRefreshEnabled = enable
    }

    fun setLoadMoreEnable(enable: Boolean) {
        isLoadMoreEnabled = enable
    }

    /** Starts a refresh as a pull would: shows the header and calls the refresh listener, when refresh is on. */
    fun autoRefresh() {
        if (!isRefreshEnabled) return
        refreshHeader?.getView()?.visibility = VISIBLE
        onRefresh?.invoke()
    }

    /** Hides the refresh header. */
    fun finishRefresh() {
        refreshHeader?.getView()?.visibility = GONE
    }

    fun stopRefresh() = finishRefresh()

    /** Hides the load-more footer. */
    fun finishLoadMore() {
        refreshFooter?.visibility = GONE
    }

    fun finishLoading() = finishLoadMore()

    fun finishRefreshAndLoadMore() {
        finishRefresh()
        finishLoadMore()
    }

    fun stopRefreshAndLoadMore() = finishRefreshAndLoadMore()
}
