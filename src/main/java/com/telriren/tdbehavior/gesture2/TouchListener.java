package com.telriren.tdbehavior.gesture2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final TouchProviderManager touchProviderManager;

    public TouchListener(TouchProviderManager touchProviderManager) {
        this.touchProviderManager = touchProviderManager;
        // This is built after touchProviderManager is assigned because GestureListener reads that
        // field from this listener when gestures fire.
        this.gestureDetector = new GestureDetector(TouchProviderManager.getContext(touchProviderManager), new GestureListener(this));
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        TouchProviderManager.dispatchTouch(touchProviderManager, v, event);
        // Returning false lets the view still handle the touch; this listener only observes it.
        return false;
    }
}
