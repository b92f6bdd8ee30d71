/*
 * Base fragment that gives subclasses a request throttle and a placeholder view shown when there
 * is no data. addEmptyDataView must run first, since showEmptyDataView does nothing while
 * emptyDataView is null. Clicking the placeholder calls the subclass's getDataWithRefresh to
 * reload.
 */
package com.ixradex.feature.moment.common

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import attrs.FriendType
import app.resources.ReportItem
import com.obrovan.core.uikit.view.UiKitPlaceholderView

abstract class BaseFragment : Fragment() {

    var emptyDataView: UiKitPlaceholderView? = null
    private var mStoreLastRequestTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Stores the current time on every call, even when it returns false. With the initial 0 the
     * first call passes; calls at 500 ms then 1400 ms return false, then true.
     */
    fun isValidInterval(): Boolean {
        val currentTime = System.currentTimeMillis()

        //时间间隔 SET:800ms
        val isValid = currentTime - mStoreLastRequestTime > 800

        mStoreLastRequestTime = System.currentTimeMillis()

        return isValid
    }

    fun showEmptyDataView(show: Boolean, content: String?) {
        emptyDataView?.let {
            if (show) {
                // 1: image with text, 0: image only
                it.setPlaceholderType(if (!TextUtils.isEmpty(content)) 1 else 0)
                it.setPlaceholderResource(FriendType.emptyResource)
                it.setPlaceholderTitle(ReportItem.EMPTY_TITLE)
                // A click on the placeholder reloads the data through the subclass.
                it.setOnClickListener {
                    getDataWithRefresh()
                }
            } else {
                it.visibility = View.GONE
            }
        }
    }

    abstract fun getDataWithRefresh()

    fun addEmptyDataView(rootLayout: ViewGroup?, topMargin: Int) {
        // Creates the view only once, so repeated calls never add a second placeholder.
        if (emptyDataView == null) {
            emptyDataView = UiKitPlaceholderView(requireContext())
            val params =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            params.setMargins(0, topMargin, 0, 0)
            emptyDataView!!.setLayoutParams(params)
            // With a null root the view is still created but never attached, and later calls skip
            // attaching it.
            rootLayout?.addView(emptyDataView)
        }
    }
}
