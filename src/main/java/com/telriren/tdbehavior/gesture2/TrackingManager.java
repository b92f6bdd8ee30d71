package com.telriren.tdbehavior.gesture2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;
import com.telriren.tdbehavior.lifecycle.ActivityLifecycleDispatcher;
import com.telriren.tdbehavior.lifecycle.LayoutListenerRegistry;

public class TrackingManager {
    private static final String TAG = StringDecryptor.TRACKING_TAG;
    
    private Context context;
    private boolean tracking = false;
    private ActivityLifecycleDispatcher activityDispatcher;
    private LayoutListenerRegistry layoutRegistry;
    
    public TrackingManager(Context context) {
        // Only the application context is kept, so no Activity passed in is retained.
        this.context = context.getApplicationContext();
    }

    public ActivityLifecycleDispatcher getActivityDispatcher() {
        return activityDispatcher;
    }

    /**
     * The dispatcher is cleared only after unregistering succeeds. Tracking is reset even when no
     * dispatcher existed, but not if unregistering throws.
     */
    public void stopGlobalTracking() {
        try {
            if (activityDispatcher != null && context instanceof Application) {
                ((Application) context).unregisterActivityLifecycleCallbacks(activityDispatcher);
                activityDispatcher = null;
            } else if (activityDispatcher != null && context instanceof Activity) {
                ((Activity)context).getApplication().unregisterActivityLifecycleCallbacks(activityDispatcher);
                activityDispatcher = null;
            }

            layoutRegistry = null;
            tracking = false;
        } catch (Exception e) {
            Logger.error(TAG, "Error stopping global tracking", e);
        }
    }
    
    /**
     * Call stopGlobalTracking before calling this again, because each call registers a new
     * dispatcher and drops the reference to the earlier one.
     */
    public void startGlobalTracking() {
        try {
            activityDispatcher = new ActivityLifecycleDispatcher();
            layoutRegistry = new LayoutListenerRegistry();
            
            // The registry is attached before callbacks are registered, so it receives the first
            // lifecycle event.
            activityDispatcher.register(layoutRegistry);
            
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(activityDispatcher);
                tracking = true;
            } else if (context instanceof Activity) {
                ((Activity) context).getApplication().registerActivityLifecycleCallbacks(activityDispatcher);
                tracking = true;
            } else {
                Logger.warn(TAG, "Context is neither Application nor Activity, " +
                          "cannot register global tracking. Context: " + context.getClass().getName());
            }
            
        } catch (Exception e) {
            Logger.error(TAG, "Error starting global tracking", e);
        }
    }

}
