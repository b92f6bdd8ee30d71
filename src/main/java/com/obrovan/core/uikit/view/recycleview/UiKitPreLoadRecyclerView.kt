package com.obrovan.core.uikit.view.recycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that asks for the next page before its end shows: when a scroll brings the last visible
 * item within PRELOAD_DISTANCE of the last item, the listener's onPreLoad runs (once per item count,
 * so one page is asked for once).
 */
open class UiKitPreLoadRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UiKitExposeRecyclerView(context, attrs, defStyleAttr) {

    interface PreLoadListener {
        fun onPreLoad()
    }

    private var preLoadListener: PreLoadListener? = null
    private var requestedAtCount = -1

    fun setPreLoadListener(listener: PreLoadListener?) {
        preLoadListener = listener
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
