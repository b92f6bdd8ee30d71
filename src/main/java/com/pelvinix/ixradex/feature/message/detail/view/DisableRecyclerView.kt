/*
 * Turns off the RecyclerView's own touch handling: onTouchEvent always returns false, so the list
 * does not scroll by touch and reports each event it receives as unhandled.
 */
package com.pelvinix.ixradex.feature.message.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class DisableRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
