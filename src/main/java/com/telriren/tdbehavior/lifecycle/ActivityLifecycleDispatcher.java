/*
 * Passes each Android activity lifecycle callback on to every registered listener, in the order
 * the listeners were added. If a listener throws an Exception, the dispatcher logs the listener's
 * class name and the callback name, then moves on to the next listener, so one failing listener
 * does not stop the rest. The listener list is plain instance state with no synchronization.
 * addListener skips null and duplicate listeners, and removeListener ignores null.
 */
package com.telriren.tdbehavior.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telriren.tdbehavior.util.Constants;
import com.telriren.tdbehavior.activity.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
  /**
   * Every callback iterates this list with a for-each loop, so adding or removing a listener from
   * inside a callback can make that loop throw ConcurrentModificationException.
   */
  private final List<LifecycleListener> listeners = new ArrayList<>();

  private static final String TAG = Constants.LOG_TAG;

  public ActivityLifecycleDispatcher() {}

  /**
   * Removal matches by equals and removes only the first match, which is enough because
   * addListener never stores duplicates.
   */
  public void removeListener(LifecycleListener lifecycleListener) {
    if (lifecycleListener != null) {
      this.listeners.remove(lifecycleListener);
    }
  }

  public void addListener(LifecycleListener lifecycleListener) {
    // contains compares with equals, so passing the same instance twice, or one that compares
    // equal, leaves the list unchanged.
    if ((lifecycleListener != null) && (!this.listeners.contains(lifecycleListener))) {
      this.listeners.add(lifecycleListener);
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    for (LifecycleListener listener : listeners) {
      // Only Exception is caught here. An Error escapes to the framework and the remaining
      // listeners for this callback are skipped.
      try {
        listener.onActivityCreated(activity, savedInstanceState);
      } catch (Exception e) {
        Logger.error(
            TAG, "Error in callback " + listener.getClass().getSimpleName() + ".onActivityCreated",
            e);
      }
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onActivityDestroyed(activity);
      } catch (Exception e) {
        Logger.error(
            TAG, "Error in callback " + listener.getClass().getSimpleName() + ".onActivityDestroyed",
            e);
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onActivityPaused(activity);
      } catch (Exception e) {
        Logger.error(
            TAG, "Error in callback " + listener.getClass().getSimpleName() + ".onActivityPaused",
            e);
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onActivityResumed(activity);
      } catch (Exception e) {
        Logger.error(
            TAG,
            "Error in callback " + listener.getClass().getSimpleName() + ".onActivityResumed", e);
      }
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onActivitySaveInstanceState(activity, outState);
      } catch (Exception e) {
        Logger.error(TAG, "Error in callback " + listener.getClass().getSimpleName()
            + ".onActivitySaveInstanceState", e);
      }
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onActivityStarted(activity);
      } catch (Exception e) {
        Logger.error(
            TAG, "Error in callback " + listener.getClass().getSimpleName() + ".onActivityStarted",
            e);
      }
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    for (LifecycleListener listener : listeners) {
      try {
        listener.onActivityStopped(activity);
      } catch (Exception e) {
        Logger.error(
            TAG, "Error in callback " + listener.getClass().getSimpleName() + ".onActivityStopped",
            e);
      }
    }
  }

  /**
   * Has the same seven methods as Application.ActivityLifecycleCallbacks, so each implementer must
   * define all of them, even as empty bodies.
   */
  public interface LifecycleListener {
    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityCreated(Activity activity, Bundle savedInstanceState);
  }
}
