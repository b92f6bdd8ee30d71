package com.obrovan.core.uikit.view.recycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseRecyclerAdapter
import wrapper.ItemWrapper

/**
 * A list that asks for the next page before its end shows: when a scroll brings the last visible
 * item within PRELOAD_DISTANCE of the last item, the listener's onPreLoad runs (once per item count,
 * so one page is asked for once).
 */
open class UiKitPreLoadRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun interface PreLoadListener {
        fun onPreLoad()
    }

    private var preLoadListener: PreLoadListener? = null
    private var requestedAtCount = -1

    fun setPreLoadListener(listener: PreLoadListener?) {
        preLoadListener = listener
    }

    private var exposeListener: ((List<ItemWrapper<*>>) -> Unit)? = null
    private val exposedKeys = mutableSetOf<String>()

    /** Told the rows (of a BaseRecyclerAdapter of ItemWrappers) that came on screen and were not told before. */
    fun setOnExposeListener(listener: (List<ItemWrapper<*>>) -> Unit) {
        exposeListener = listener
    }

    /** Reports the rows on screen once laid out; also run each time scrolling stops. */
    fun checkExpose() {
        post {
            val manager = layoutManager as? LinearLayoutManager ?: return@post
            val items = adapter as? BaseRecyclerAdapter<*, *> ?: return@post
            val first = manager.findFirstVisibleItemPosition()
            if (first < 0) return@post
            val shown = (first..manager.findLastVisibleItemPosition()).mapNotNull { items.getItem(it) as? ItemWrapper<*> }
                .filter { exposedKeys.add(it.key) }
            if (shown.isNotEmpty()) exposeListener?.invoke(shown)
        }
    }

    /** A new list: its rows on screen are told again. */
    fun resetExposure() {
        exposedKeys.clear()
        checkExpose()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) checkExpose()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val manager = layoutManager as? LinearLayoutManager ?: return
        val count = manager.itemCount
        if (count == 0 || count == requestedAtCount) return
        if (manager.findLastVisibleItemPosition() >= count - 1 - PRELOAD_DISTANCE) {
            requestedAtCount = count
            preLoadListener?.onPreLoad()
        }
    }

    companion object {
        const val PRELOAD_DISTANCE = 3
    }
}
