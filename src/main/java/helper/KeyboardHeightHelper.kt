package helper

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches a view's window for the soft keyboard: when the visible frame shrinks by more than a
 * sixth of the screen the keyboard is up; the listener hears its height and the change since the
 * last report.
 */
class KeyboardHeightHelper {

    interface KeyboardListener {
        fun onKeyboardChanged(keyboardVisible: Boolean, keyboardHeight: Int, keyboardScreenHeight: Int)
    }

    private var lastHeight = 0

    fun setKeyboardListener(view: View, listener: KeyboardListener) {
        view.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            view.rootView.getWindowVisibleDisplayFrame(frame)
            val screenHeight = view.rootView.height
            val height = screenHeight - frame.bottom
            if (height == lastHeight) return@OnGlobalLayoutListener
            val change = height - lastHeight
            lastHeight = height
            listener.onKeyboardChanged(height > screenHeight / 6, height, change)
        })
    }
}
