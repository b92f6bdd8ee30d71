package gesture

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Tells a single tap (once it can't become a double tap) from a double tap on view, a touch
 * target inside root; both go to the callback.
 */
class ClickGestureListener(
    private val view: View?,
    private val root: View?,
    private val callback: Callback
) : GestureDetector.SimpleOnGestureListener() {

    interface Callback {
        fun onDown() {}

        fun onSingleClick(e: MotionEvent)

        fun onDoubleTap()
    }

    override fun onDown(e: MotionEvent): Boolean {
        callback.onDown()
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        callback.onSingleClick(e)
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        callback.onDoubleTap()
        return true
    }
}
