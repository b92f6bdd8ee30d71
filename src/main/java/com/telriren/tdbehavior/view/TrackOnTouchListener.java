package com.telriren.tdbehavior.view;

import android.view.MotionEvent;
import android.view.View;

import com.telriren.tdbehavior.TDBehavior;

public class TrackOnTouchListener implements View.OnTouchListener {
  private final View.OnTouchListener delegate;

  public TrackOnTouchListener(View.OnTouchListener delegate) {
    this.delegate = delegate;
  }

  private void notifyGlobalListener(View view, MotionEvent event) {
    try {
      TDBehavior instance = com.telriren.tdbehavior.TDBehavior.getInstance();
      if (instance != null) {
        View.OnTouchListener globalListener = instance.getGlobalTouchListener();
        if (globalListener != null) {
          globalListener.onTouch(view, event);
        } else {
          com.telriren.tdbehavior.activity.Logger.warn("TrackOnTouchListener", "Global touch listener is null");
        }
      } else {
        com.telriren.tdbehavior.activity.Logger.warn("TrackOnTouchListener", "TDBehavior instance is null");
      }
    } catch (Exception e) {
      com.telriren.tdbehavior.activity.Logger.error("TrackOnTouchListener", "Error notifying ActionManager", e);
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (ViewTracker.isEnabled()) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          com.telriren.tdbehavior.activity.Logger.debug("TouchProvider: 收到触摸事件 - action=" + event.getAction() + ", view=" + view.getClass().getSimpleName() + ", x=" + event.getX() + ", y=" + event.getY());
          notifyGlobalListener(view, event);
          break;
        case MotionEvent.ACTION_UP:
          notifyGlobalListener(view, event);
          break;
        case MotionEvent.ACTION_MOVE:
          notifyGlobalListener(view, event);
          break;
        case MotionEvent.ACTION_CANCEL:
          notifyGlobalListener(view, event);
          break;
        default:
          notifyGlobalListener(view, event);
          break;
      }
    }
    if (delegate != null) {
      return delegate.onTouch(view, event);
    }
    return false;
  }
}
