/*
 * Turns the platform's click and long click into photo and recording calls. A tap calls
 * onPhotoClick. A long press with video enabled sets recording and calls onRecordStart, and the
 * next lift or cancel of that touch calls onRecordRelease once. setSecond shows the elapsed time.
 */
package com.ixradex.feature.moment.publish.ui.media.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * The capture button: a tap takes a photo; with video enabled, a long press records until it is
 * released, showing the seconds recorded.
 */
class RecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    interface RecordListener {
        fun onRecordStart()
        fun onRecordRelease()
        fun onPhotoClick()
    }

    private var listener: RecordListener? = null
    private var videoEnabled = true
    private var recording = false

    init {
        setOnClickListener { listener?.onPhotoClick() }
        setOnLongClickListener {
            if (videoEnabled) {
                recording = true
                listener?.onRecordStart()
            }
            // Returning true consumes the long press, so lifting the finger does not also count as
            // a tap; with video off it returns false, and the release still ends in onPhotoClick.
            videoEnabled
        }
    }

    fun setVideoEnabled(enabled: Boolean) {
        videoEnabled = enabled
    }

    fun setOnRecordListener(listener: RecordListener) {
        this.listener = listener
    }

    fun setSecond(second: Long) {
        // A value of 12 shows "12s"; zero or less clears the text.
        text = if (second > 0) "${second}s" else ""
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (recording && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
            recording = false
            listener?.onRecordRelease()
        }
        // Every event still goes to the superclass, which keeps click and long-click detection
        // working.
        return super.onTouchEvent(event)
    }
}
