/*
 * Turns touches on a RecyclerView into item callbacks for subclasses. Long press and single tap
 * arrive through GestureListener, which finds the child under the touch point and passes its
 * ViewHolder, while ACTION_MOVE is checked directly in onInterceptTouchEvent. Both touch hooks
 * hand each event to the gestureDetector built in init and log it. If recyclerView is null, events
 * are only logged.
 */
package app.emoji

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.ui2.EmojiModule
import j2.t_2

abstract class OnEmojiItemClickListener(private var recyclerView: RecyclerView?) : RecyclerView.OnItemTouchListener {
    private var gestureDetector: t_2? = null
    abstract fun onItemClick(vh: RecyclerView.ViewHolder?)
    abstract fun onItemMove(vh: RecyclerView.ViewHolder?)
    abstract fun onItemLongPress(vh: RecyclerView.ViewHolder?)

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            // A touch between or outside children finds no view, so no callback fires.
            val v = recyclerView?.findChildViewUnder(e.x, e.y)
            if (v != null) {
                val vh = recyclerView?.getChildViewHolder(v)
                onItemLongPress(vh)
            }
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val v = recyclerView?.findChildViewUnder(e.x, e.y)
            if (v != null) {
                val vh = recyclerView?.getChildViewHolder(v)
                onItemClick(vh)
            }
            return true
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector?.a(e)
        EmojiModule.logger.i(tag, "onTouchEvent: " + e.x + "  " + e.y)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        EmojiModule.logger.i(tag, "onRequestDisallowInterceptTouchEvent: $disallowIntercept")
    }

    private val tag = OnEmojiItemClickListener::class.java.simpleName
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector?.a(e)
        EmojiModule.logger.i(tag, "onInterceptTouchEvent: " + e.x + "  " + e.y)
        val v = recyclerView?.findChildViewUnder(e.x, e.y)
        if (v != null) {
            val vh = recyclerView?.getChildViewHolder(v)
            // This fires for every move event over a child that reaches this method, so it can run
            // many times in one drag.
            if (MotionEvent.ACTION_MOVE == e.action) {
                onItemMove(vh)
            }
        }
        // Never consumes the event, only observes it
        return false
    }

    init {
        // A null recyclerView or context leaves gestureDetector null, so the ?.a calls do nothing.
        gestureDetector = recyclerView?.context?.let { t_2(it, GestureListener()) }
    }
}
