package com.telriren.tdbehavior.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Subclasses supply onGlobalLayout; the stored view tells them which view tree they observe.
 */
public abstract class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;

    public ViewLayoutListener(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
