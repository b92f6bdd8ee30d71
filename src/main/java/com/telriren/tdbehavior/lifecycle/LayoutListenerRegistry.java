/*
 * When an activity is created, its content view is registered with ViewTracker and a
 * GlobalLayoutWatcher is attached to it. When the activity is destroyed, that watcher is detached.
 * Watchers are stored in a map keyed by the activity's toString(), which is how
 * onActivityDestroyed finds the one to remove. The other lifecycle callbacks are empty. Failures
 * in either step are caught and logged.
 */
package com.telriren.tdbehavior.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.view.ViewLayoutListener;
import com.telriren.tdbehavior.view.ViewTracker;

import java.util.HashMap;
import java.util.Map;

public class LayoutListenerRegistry implements ActivityLifecycleDispatcher.LifecycleListener {
  /**
   * Computed once, when the class loads. If decrypt fails, the tag is null.
   */
  private static final String TAG = decrypt("LQUbORoPGykgDwk1Dx8MPAkqBiMYAwE1Hg==");
  private final Map<String, ViewLayoutListener> layoutListeners;

  public LayoutListenerRegistry() {
    layoutListeners = new HashMap<>();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    try {
      View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);

      GlobalLayoutWatcher globalLayoutWatcher = new GlobalLayoutWatcher(this, content);
      ViewTracker.track(content);
      content.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutWatcher);
      // onActivityDestroyed looks the watcher up by this same string, so detaching works only if
      // toString() returns the same value at destroy time.
      layoutListeners.put(activity.toString(), globalLayoutWatcher);
    } catch (Throwable e) {
      Logger.error(TAG, "Error in onActivityCreated", e);
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    try {
      View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);

      // If creation failed before the put, there is no entry, so the null check skips detaching.
      // If the content lookup above throws, the entry stays in the map.
      ViewLayoutListener globalLayoutWatcher = layoutListeners.remove(activity.toString());
      if (globalLayoutWatcher != null) {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutWatcher);
      }
    } catch (Throwable e) {
      Logger.error(TAG, "Error in onActivityDestroyed", e);
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {}

  public static String getTag() {
    return TAG;
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  // Decodes a Base64 string XOR-ed with a fixed key; returns null on failure.
  private static String decrypt(String encoded) {
    try {
      // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which the catch
      // below turns into null.
      byte[] data = Base64.decode(encoded, 0);
      int dataLength = data.length;
      byte[] key = "lfoP".getBytes();
      int keyLength = key.length;

      for (int i = 0; i < dataLength; ++i) {
        // The key repeats in a cycle. For example, with the 4-byte key, byte 5 is XORed with key
        // byte 1 and byte 6 with key byte 2.
        data[i] ^= key[i % keyLength];
      }

      return new String(data, "utf-8");
    } catch (Exception e) {
      return null;
    }
  }
}
