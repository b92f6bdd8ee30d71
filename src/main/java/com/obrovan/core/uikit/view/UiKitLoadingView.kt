package com.obrovan.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The kit's loading indicator: a centred spinner that screens show while a request runs and hide
 * when it ends.
 */
class UiKitLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun show() {
        visibility = VISIBLE
        progressBar.visibility = VISIBLE
    }

    fun start() = show()

    fun loading() = show()

    fun hide() {
        visibility = GONE
    }

    /** Stops the spinner and hides the view. */
    fun stop() {
        progressBar.visibility = GONE
        hide()
    }

    fun isShowing(): Boolean = visibility == VISIBLE && progressBar.visibility == VISIBLE
}
