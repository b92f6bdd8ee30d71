package com.telriren.tdbehavior.gesture2;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchListener touchListener;

    public GestureListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * The fling is forwarded and false is returned, so the detector is never told the event was
     * consumed.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        TouchProviderManager.dispatchFling(touchListener.touchProviderManager, e1, e2, velocityX, velocityY);
        return false;
    }

    /**
     * The scroll is forwarded the same way and left unconsumed.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        TouchProviderManager.dispatchScroll(touchListener.touchProviderManager, e1, e2, distanceX, distanceY);
        return false;
    }
}
