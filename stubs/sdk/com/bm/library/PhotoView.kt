package com.bm.library

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Stand-in for the PhotoView library (com.bm.library, not served): an image view that, once b0()
 * (its enable call) has run, zooms the image with a pinch between 1x and 4x around the fingers.
 */
open class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var zoomEnabled = false
    private var scale = 1f
    private val zoom = Matrix()

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val next = (scale * detector.scaleFactor).coerceIn(1f, 4f)
            zoom.postScale(next / scale, next / scale, detector.focusX, detector.focusY)
            scale = next
            scaleType = ScaleType.MATRIX
            imageMatrix = zoom
            return true
        }
    })

    /** Turns pinch zooming on. */
    fun b0() {
        zoomEnabled = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomEnabled && event.pointerCount > 1) return detector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }
}
