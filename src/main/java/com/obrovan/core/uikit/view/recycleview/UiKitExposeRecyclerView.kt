package com.obrovan.core.uikit.view.recycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import wrapper.ItemWrapper

/**
 * The kit's RecyclerView as the message list bindings declare it. It reports the wrapped items
 * that are on screen to the expose listener when scrolling stops and when refreshExpose is called.
 */
open class UiKitExposeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var onExposeListener: ((List<ItemWrapper<*>>) -> Unit)? = null

    fun setOnExposeListener(listener: (List<ItemWrapper<*>>) -> Unit) {
        onExposeListener = listener
    }

    /** Reports the visible items once the new list is laid out. */
    fun refreshExpose() {
        post { reportExpose() }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) reportExpose()
    }

    private fun reportExpose() {
        val listener = onExposeListener ?: return
        val manager = layoutManager as? LinearLayoutManager ?: return
        val items = (adapter as? ListAdapter<*, *>)?.currentList ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        if (first < 0 || last < first) return
        listener((first..last).mapNotNull { items.getOrNull(it) as? ItemWrapper<*> })
    }
}
