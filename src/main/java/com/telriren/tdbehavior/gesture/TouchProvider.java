/*
 * Receives touch events through onTouch or the static forwardTouch and runs them through
 * handleTouch. Each event is first passed to the TDBehavior singleton, then fed into a
 * VelocityTracker that is restarted on ACTION_DOWN and computes pixels-per-second velocities on
 * ACTION_UP or ACTION_CANCEL. Only ACTION_UP events are queued as a TouchSpeedTask on a
 * single-thread executor, and the task can read the tracker through getVelocityTracker. start
 * creates a GlobalTouchListener and stop shuts the executor down, after which queued work is
 * skipped with a warning.
 */
package com.telriren.tdbehavior.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.telriren.tdbehavior.TDBehavior;
import com.telriren.tdbehavior.event.BaseEvent;
import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Touch event provider: forwards touch events and tracks their velocity
 */
public class TouchProvider extends BaseProvider {

    private static final String TAG = StringDecryptor.TOUCH_TAG;

    // Single-threaded event processing queue
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    /**
     * Only start and stop read this flag; handleTouch runs whether it is set or not.
     */
    private volatile boolean registered = false;
    
    /**
     * Obtained on the first ACTION_DOWN and cleared on later ones, so a single tracker serves
     * every gesture.
     */
    private VelocityTracker velocityTracker;
    
    // Touch event forwarder
    private View.OnTouchListener touchListener;

    public TouchProvider(Context context, Map<String, Object> windowConfig) {
        super(context, BaseEvent.EventType.TOUCH, windowConfig);
    }

    @Override
    public void start() {
        if (registered) {
            return;
        }
        registered = true;
        
        // A new GlobalTouchListener bound to this provider is created each time registration
        // switches from off to on.
        touchListener = new GlobalTouchListener(this);
        Logger.info(TAG, "TouchProvider: 创建全局触摸监听器成功");
    }

    @Override
    public void stop() {
        if (!registered) {
            return;
        }
        registered = false;

        // Shutdown executor
        if (executor != null) {
            // The executor is not recreated, so after stop every later ACTION_UP is logged and
            // dropped.
            executor.shutdown();
        }
    }

    /**
     * Handle touch event
     */
    private void handleTouch(View v, MotionEvent event) {
        // Forward the touch event to TDBehavior first
        notifyTouchEvent(v, event);
        
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            if (velocityTracker == null) {
                // Moves that arrive before any ACTION_DOWN are ignored, because the tracker is
                // still null.
                velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker.clear();
            }
            velocityTracker.addMovement(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
                // Compute velocities in pixels per second
                velocityTracker.computeCurrentVelocity(1000);
            }
        }

        // Only queue the touch event when action is UP
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // ACTION_CANCEL updates the tracker but is not queued.
            return;
        }
        
        // Check if executor is shutdown
        if (executor == null || executor.isShutdown()) {
            Logger.warn(TAG, "Event processing queue is shutdown, skipping touch event");
            return;
        }

        // Process the touch event on the background queue
        executor.execute(new TouchSpeedTask(this, event, v));
    }

    /**
     * Notify other providers of touch event
     */
    private void notifyTouchEvent(View v, MotionEvent event) {
        try {
            // Exceptions from the singleton are logged and swallowed, so velocity tracking and
            // queueing still run for this event.
            TDBehavior sdk = TDBehavior.getInstance();
            if (sdk != null) {
                sdk.notifyTouchEvent(v, event);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error notifying other providers", e);
        }
    }
    
    // Static accessors for the private touch handler and fields
    public static void forwardTouch(TouchProvider provider, View v, MotionEvent event) {
        // Gives code outside this class a way to drive the private handleTouch.
        provider.handleTouch(v, event);
    }

    public static VelocityTracker getVelocityTracker(TouchProvider provider) {
        // Returns null until the first ACTION_DOWN has been handled.
        return provider.velocityTracker;
    }
    
    public static String getTag() {
        return TAG;
    }

    public void onTouch(View v, MotionEvent event) {
        handleTouch(v, event);
    }
}
