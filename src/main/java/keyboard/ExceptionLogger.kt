package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Measures the soft keyboard of a page once started: each time the keyboard's height changes, the
 * listener hears it (the part of the window it covers; 0 once the keyboard is gone).
 */
class ExceptionLogger(private val activity: Activity) {

    interface OnHeightChangedListener {
        fun onHeightChanged(height: Int)
    }

    private var listener: OnHeightChangedListener? = null
    private var lastHeight = 0

    fun setListener(listener: OnHeightChangedListener?) {
        this.listener = listener
    }

    fun start() {
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            val covered = root.height - frame.bottom
            val height = if (covered > root.height / 6) covered else 0
            if (height != lastHeight) {
                lastHeight = height
                listener?.onHeightChanged(height)
            }
        })
    }
}
