/*
 * Bridges a ScaleGestureDetector to a ScaleProvider by sending the begin, scale and end callbacks
 * to the provider's static handlers.
 */
package com.telriren.tdbehavior.gesture;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ScaleProvider provider;
    public ScaleListener(ScaleProvider provider) {
        this.provider = provider;
    }
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        ScaleProvider.onScale(provider, detector);
        // Returning false marks the step as not handled, so the detector keeps accumulating
        // movement until a step is handled.
        return false;
    }
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        ScaleProvider.onScaleBegin(provider, detector);
        // Returning true tells the detector to keep recognizing this gesture; false would make it
        // drop the rest.
        return true;
    }
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        ScaleProvider.onScaleEnd(provider, detector);
    }
}
