/*
 * Logs each focus change on a view, giving the view's simple class name (or "null") and the new
 * focus flag, then passes both to the owning FocusProvider's static handler.
 */
package com.telriren.tdbehavior.gesture;

import android.view.View;

import com.telriren.tdbehavior.activity.Logger;

class FocusChangeListener implements View.OnFocusChangeListener {
    final FocusProvider provider;
    public FocusChangeListener(FocusProvider provider) {
        this.provider = provider;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.info(FocusProvider.getTag(), "Focus change detected: view=" + (v != null ? v.getClass().getSimpleName() : "null") + ", hasFocus=" + hasFocus);
        FocusProvider.onFocusChanged(provider, v, hasFocus);
    }
}
