/*
 * Runs on every global layout pass of the view it was built for and reports getTag() to
 * ViewTracker. Any failure is logged under LayoutListenerRegistry's tag instead of being thrown.
 */
package com.telriren.tdbehavior.lifecycle;

import android.view.View;

import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.view.ViewLayoutListener;
import com.telriren.tdbehavior.view.ViewTracker;

class GlobalLayoutWatcher extends ViewLayoutListener {
  final LayoutListenerRegistry listener;

  public GlobalLayoutWatcher(LayoutListenerRegistry activityCallbacks,
      View content) {
    super(content);
    this.listener = activityCallbacks;
  }

  @Override
  public void onGlobalLayout() {

    // Throwable is caught so that nothing propagates out of the view tree's layout dispatch.
    try {
      ViewTracker.report(getTag());
    } catch (Throwable e) {
      Logger.error(LayoutListenerRegistry.getTag(), "Error in onGlobalLayout", e);
    }
  }
}
