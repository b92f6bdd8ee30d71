package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Measures the soft keyboard of a page once started: each time the keyboard comes up, the listener
 * hears its height (the part of the window it covers).
 */
class ExceptionLogger(private val activity: Activity) {

    interface OnHeightChangedListener {
        fun onHeightChanged(height: Int)
    }

    private var listener: OnHeightChangedListener? = null

    fun setListener(listener: OnHeightChangedListener?) {
        this.listener = listener
    }

    fun start() {
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            val height = root.height - frame.bottom
            if (height > root.height / 6) listener?.onHeightChanged(height)
        })
    }
}
