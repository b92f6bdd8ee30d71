package j2

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/** Detects gestures in the touch events it is given: a() feeds one event to the listener. */
class t_2(context: Context, listener: GestureDetector.OnGestureListener) {
    private val detector = GestureDetector(context, listener)

    fun a(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
