package com.obrovan.core.webview.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import com.obrovan.core.uikit.view.UiKitTitleBar
import res.TitleBarSide

/**
 * The web view's title bar: the UI kit bar with a close button beside the back button, which
 * closes the page in one step.
 */
class WebViewTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : UiKitTitleBar(context, attrs) {

    val closeImg: ImageView = ImageView(context).apply {
        val density = resources.displayMetrics.density
        val padding = (12 * density).toInt()
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        setPadding(padding, padding, padding, padding)
        this@WebViewTitleBar.addView(
            this,
            LayoutParams((48 * density).toInt(), (48 * density).toInt(), Gravity.START or Gravity.CENTER_VERTICAL)
                .apply { marginStart = (48 * density).toInt() }
        )
    }

    var closeVisibility: Int
        get() = closeImg.visibility
        set(value) {
            closeImg.visibility = value
        }

    /** The bar that holds the given side's views: this one bar holds both. */
    fun getBarOf(side: TitleBarSide): UiKitTitleBar? = this
}
