package gesture

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View

/**
 * Lets a top dialog be dragged upwards: the view follows the finger (never below where it
 * started) and, on release, springs back; onDragEnd hears whether it was pulled up and the
 * release's vertical velocity (negative upwards).
 */
abstract class DragTouchListener : View.OnTouchListener {
    private var downY = 0f
    private var dragging = false
    private var tracker: VelocityTracker? = null

    abstract fun onDragStart()

    abstract fun onDragEnd(isTop: Boolean, velocityY: Float)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                dragging = false
                tracker = VelocityTracker.obtain().also { it.addMovement(event) }
            }
            MotionEvent.ACTION_MOVE -> {
                tracker?.addMovement(event)
                val dy = minOf(0f, event.rawY - downY)
                if (!dragging && dy < 0f) {
                    dragging = true
                    onDragStart()
                }
                v.translationY = dy
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker?.addMovement(event)
                tracker?.computeCurrentVelocity(1000)
                val velocityY = tracker?.yVelocity ?: 0f
                tracker?.recycle()
                tracker = null
                val isTop = v.translationY < 0f
                v.translationY = 0f
                if (dragging) onDragEnd(isTop, velocityY)
                dragging = false
            }
        }
        return true
    }
}
