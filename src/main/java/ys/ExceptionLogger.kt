package ys

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches an activity's window for the soft keyboard: on each layout it tells its listener the
 * keyboard's height, the part of the window below the visible frame (0 when it is closed).
 */
class ExceptionLogger(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    interface KeyboardHeightListener {
        fun onHeightChanged(height: Int)
    }

    private var listener: KeyboardHeightListener? = null
    private var lastHeight = -1

    fun setListener(listener: KeyboardHeightListener?) {
        this.listener = listener
    }

    fun start() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun stop() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        listener = null
    }

    override fun onGlobalLayout() {
        val decor = activity.window.decorView
        val visible = Rect()
        decor.getWindowVisibleDisplayFrame(visible)
        val height = decor.rootView.height - visible.bottom
        if (height != lastHeight) {
            lastHeight = height
            listener?.onHeightChanged(height)
        }
    }
}
