// Stand-in for the old SmartRefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout, not served
// by the registry; the served refresh-layout-kernel 2.1.0 is built on the pre-AndroidX support
// library and cannot load here). A small layout: it shows its content and, once inflated, adds the
// app-wide default header above it and footer below it, both hidden. There are no pull gestures.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import Mz.RefreshHeader
import Mz.RefreshKernel
import Mz.RefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator

open class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RefreshLayout {

    var refreshHeader: RefreshHeader? = null
        private set
    var refreshFooter: View? = null
        private set

    private val kernel = object : RefreshKernel {
        override fun getRefreshLayout(): RefreshLayout = this@SmartRefreshLayout
    }

    init {
        orientation = VERTICAL
    }

    override fun getLayout(): ViewGroup = this

    override fun onFinishInflate() {
        super.onFinishInflate()
        headerCreator?.createRefreshHeader(context, this)?.let { header ->
            refreshHeader = header
            header.getView().visibility = View.GONE
            addView(header.getView(), 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            header.onInitialized(kernel, 0, 0)
        }
        footerCreator?.createRefreshFooter(context, this)?.let { footer ->
            refreshFooter = footer
            footer.visibility = View.GONE
            addView(footer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    companion object {
        private var headerCreator: DefaultRefreshHeaderCreator? = null
        private var footerCreator: DefaultRefreshFooterCreator? = null

        @JvmStatic
        fun setDefaultRefreshHeaderCreator(creator: DefaultRefreshHeaderCreator) {
            headerCreator = creator
        }

        @JvmStatic
        fun setDefaultRefreshFooterCreator(creator: DefaultRefreshFooterCreator) {
            footerCreator = creator
        }
    }
}
