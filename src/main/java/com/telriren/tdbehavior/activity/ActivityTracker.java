/*
 * Keeps CurrentActivityHolder pointing at the activity most recently created, started or resumed,
 * and clears it when that same activity is destroyed.
 */
package com.telriren.tdbehavior.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public ActivityTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A WeakReference lets the holder refer to the activity without keeping it in memory after
        // the system releases it.
        CurrentActivityHolder.setCurrentActivity(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        CurrentActivityHolder.setCurrentActivity(new WeakReference<>(activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CurrentActivityHolder.setCurrentActivity(new WeakReference<>(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only clear if it's the current activity
        if (CurrentActivityHolder.getCurrentActivity() != null &&
                CurrentActivityHolder.getCurrentActivity().get() == activity) {
            // The check compares by identity, so destroying an older activity after a newer one
            // resumed leaves the newer reference in place.
            CurrentActivityHolder.setCurrentActivity(null);
        }
    }
}
