/*
 * Builds a horizontal row of equally wide text cells, one for each entry of COMMON. A tap reports
 * the cell's index and text to the one listener, which can be set or replaced at any time.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A row of the commonly used emoji above the moment input; a tapped one goes to the listener. */
class CommonUseEmojiView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(position: Int, itemContent: String)
    }

    private var listener: OnItemClickListener? = null

    init {
        orientation = HORIZONTAL
        // Zero width with weight 1 splits the row evenly among the seven entries; each click
        // lambda keeps its own index and text, so a tap on the third cell reports position 2.
        COMMON.forEachIndexed { position, emoji ->
            addView(TextView(context).apply {
                text = emoji
                textSize = 22f
                gravity = Gravity.CENTER
                // The listener is read at tap time, so taps before one is set, or after it is set
                // to null, do nothing.
                setOnClickListener { listener?.onItemClick(position, emoji) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    private companion object {
        val COMMON = listOf("\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE2D", "\uD83D\uDE0A", "\uD83D\uDD25")
    }
}
