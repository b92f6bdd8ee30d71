/*
 * Draws a ConstraintLayout and its children clipped to the largest circle centered in its bounds.
 * onSizeChanged rebuilds the circle path, and draw applies it as a clip.
 */
package com.obrovan.core.liveroom.weidget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class CircleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Clears the skip-draw flag so the overridden draw runs and the clip is applied.
        setWillNotDraw(false)
    }

    private val path = Path()

    // Clips all drawing to the circle built in onSizeChanged
    override fun draw(canvas: android.graphics.Canvas) {
        canvas.save()
        canvas.clipPath(path)
        super.draw(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        path.reset()
        // The integer radius comes from the shorter side, so 200x150 gives 75, centered at (100,
        // 75).
        val radius = width.coerceAtMost(height) / 2
        path.addCircle(1f * width / 2f, 1f * height / 2f, radius.toFloat(), Path.Direction.CCW)
    }
}
