/*
 * Passes every touch event to TouchProvider.handleTouch and returns false, so the event is not
 * consumed and the view's own touch handling still runs.
 */
package com.telriren.tdbehavior.gesture;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {
    final TouchProvider provider;
    public TouchForwarder(TouchProvider provider) {
        this.provider = provider;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchProvider.handleTouch(provider, v, event);
        return false;
    }
}
