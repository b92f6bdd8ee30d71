/*
 * Turns raw touch events into swipe reports. onTouch copies the ACTION_DOWN event and clears the
 * accumulators, onMove adds distance and peak velocity while the finger moves, and ACTION_UP or
 * ACTION_CANCEL decides whether a swipe happened. A detected swipe is queued with scheduleSwipe on
 * a single-thread executor, where processSwipe builds a SwipeEvent, RequestData and AppConfig,
 * wraps them in an SdkState and reports it. The accumulator fields are shared by onTouch and
 * onMove, so onMove calls count only between a DOWN and the following UP or CANCEL.
 */
package com.telriren.tdbehavior.gesture;

import android.content.Context;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.telriren.tdbehavior.event.BaseEvent;
import com.telriren.tdbehavior.event.SwipeEvent;
import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.RequestData;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.activity.ActivityTracker2;
import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;

import java.util.Map;

/**
 * Swipe Event Collector / Provider
 * <p>
 * Collects: Swipe gestures (left, right, up, down)
 * <p>
 * Responsibility:
 * - Detect swipe gestures
 * - Track velocity and determine direction
 * - Record swipe events
 */

public class SwipeProvider
extends BaseProvider {

    private static final String TAG = StringDecryptor.SWIPE_TAG;

    /**
     * Only start and stop consult this flag; onTouch and onMove keep accumulating and scheduling
     * while it is false.
     */
    public volatile boolean registered = false;

    /**
     * Private copy of the gesture's DOWN event, set on ACTION_DOWN and recycled and cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private android.view.MotionEvent downEvent = null;
    /**
     * Running sums of the absolute offset from the down point at each move, so they are never
     * negative; moves at dx 10, 30 and 60 give sumDx 100.
     */
    private float sumDx = 0f;
    private float sumDy = 0f;
    /**
     * Largest-magnitude velocity seen in the current gesture, with its sign kept; reset to zero on
     * each ACTION_DOWN.
     */
    private float maxVelocityX = 0f;
    private float maxVelocityY = 0f;

    // Single-threaded task queue for event processing
    private java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();

    public SwipeProvider(Context context, Map<String, Object> windowConfig) {
        super(context, BaseEvent.EventType.SWIPE, windowConfig);
    }

    @Override
    public void start() {
        // Repeated start calls are no-ops until stop runs.
        if(registered){
            return;
        }

        registered = true;

        Logger.info(TAG, "SwipeProvider: 注册滑动监听器成功");
    }

    @Override
    public void stop() {
        if(registered == false){
            return;
        }

        registered = false;

        // Cleanup resources
        cleanup();

        // Shutdown executor
        if (executor != null) {
            // The executor is built once per instance and is not replaced, so after stop every
            // later scheduleSwipe logs a warning and drops the swipe.
            executor.shutdown();
        }
    }

    /**
     * Cleanup resources
     */
    private void cleanup() {
    }

    /**
     * Velocities and distances are passed by value, so a following ACTION_DOWN that resets the
     * fields does not change a task already queued.
     */
    private void scheduleSwipe(MotionEvent down, MotionEvent up,
                               SwipeEvent.Direction direction,
                               float vx, float vy,
                               float dx, float dy) {
        if(executor == null ||
           executor.isShutdown()){
            Logger.warn(TAG, "Event processing queue is shutdown, skipping swipe event");
            return;
        }

        executor.execute(() -> processSwipe(up, direction, vx, vy, dx, dy));
    }

    /**
     * Expects the gesture's starting event as down; it is the caller's job to supply matching down
     * and move events.
     */
    public void onMove(MotionEvent down, MotionEvent move, float velocityX, float velocityY) {
        accumulate(down, move, velocityX, velocityY);
    }

    private void accumulate(MotionEvent down, MotionEvent move, float velocityX, float velocityY) {
        // A missing event leaves the sums and peaks unchanged.
        if (down == null || move == null) {
            return;
        }

        // Each offset is measured from the down point, not from the previous move, so long
        // gestures grow the sums faster than the path length.
        float currentDx = move.getX() - down.getX();
        float currentDy = move.getY() - down.getY();

        sumDx += Math.abs(currentDx);
        sumDy += Math.abs(currentDy);

        // Magnitudes are compared but the signed value is stored: with a peak of 500, a new
        // velocity of -800 replaces it as -800.
        if (Math.abs(velocityX) > Math.abs(maxVelocityX)) {
            maxVelocityX = velocityX;
        }

        if (Math.abs(velocityY) > Math.abs(maxVelocityY)) {
            maxVelocityY = velocityY;
        }
    }

    /**
     * Runs on the executor thread; any exception is logged here and not passed on, so one failing
     * swipe does not stop later ones.
     */
    private void processSwipe(MotionEvent event,
                              SwipeEvent.Direction direction,
                              float velocityX,
                              float velocityY,
                              float distanceX,
                              float distanceY) {
        try {
            // Create swipe event
            SwipeEvent swipeEvent = new SwipeEvent();
            // Position, pointer count and action come from the UP or CANCEL event, not from the
            // down event.
            swipeEvent.setX(event.getX());
            swipeEvent.setY(event.getY());
            swipeEvent.setDirection(direction);
            swipeEvent.setVelocityX(velocityX);
            swipeEvent.setVelocityY(velocityY);
            swipeEvent.setDistanceX(distanceX);
            swipeEvent.setDistanceY(distanceY);
            swipeEvent.setPointerCount(event.getPointerCount());
            swipeEvent.setAction(event.getAction());
            // Timestamp is taken when the task runs, which can be later than the gesture itself.
            swipeEvent.setTimestamp(System.currentTimeMillis());

            // Prepare request data
            RequestData requestData = new RequestData();
            // Id is built from wall-clock milliseconds, so two swipes processed in the same
            // millisecond get the same id.
            requestData.setId("swipe_" + System.currentTimeMillis());
            // Content may be null, because decode returns null when decoding fails.
            requestData.setContent(decode("HRoIEgktMCE6GBMH"));

            AppConfig appConfig = new AppConfig();
            // Screen size is read from the current display metrics each time, so it follows
            // rotation.
            appConfig.setScreenWidth(context.getResources()
                .getDisplayMetrics().widthPixels);
            appConfig.setScreenHeight(context.getResources()
                .getDisplayMetrics().heightPixels);
            appConfig.setAppName(ActivityTracker2.getAppName(context));
            appConfig.setAppVersion(ActivityTracker2.getAppVersion(context));

            // Bundle event, request and config, then report
            SdkState sdkState = new SdkState();
            sdkState.setEvent(swipeEvent);
            sdkState.setRequest(requestData);
            sdkState.setConfig(appConfig);

            // Hands the bundled state to the report method inherited from BaseProvider.
            report(sdkState);
        } catch (Exception e) {
            Logger.error(TAG, "Error processing swipe event", e);
        }
    }

    /**
     * Base64-decodes the input, XORs each byte with the key byte at i modulo the key length, and
     * reads the result as UTF-8; any failure yields null.
     */
    private static String decode(String encryptedText) {
        try {
            byte[] data = Base64.decode(encryptedText, Base64.DEFAULT);
            String key = "NmabljUR";
            byte[] keyBytes = key.getBytes();
            int datalen = data.length;
            int keylen = keyBytes.length;

            for(int i = 0; i < datalen; i++){
                // The key repeats: with an 8-byte key, data index 8 uses key byte 0 again.
                data[i] ^= keyBytes[i % keylen];
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    public void onTouch(View v, MotionEvent event){
        // getAction is compared with plain constants, so pointer-down and pointer-up actions of
        // extra fingers match none of the branches.
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            sumDx = sumDy = 0;
            maxVelocityX = maxVelocityY = 0;
            // obtain makes a copy, since the framework may reuse the event object it passes in.
            downEvent = MotionEvent.obtain(event);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A gesture with no accumulated movement is never reported.
            if (sumDx > 0 || sumDy > 0) {
                float absDx = Math.abs(sumDx);
                float absDy = Math.abs(sumDy);
                // The axis with the larger sum wins; equal sums fall to the vertical branch.
                if (absDx > absDy) {
                    // Horizontal swipe
                    if (Math.abs(sumDx) > 50 && Math.abs(maxVelocityX) > 300) {
                        // Direction follows the sign of the summed offset on the chosen axis.
                        SwipeEvent.Direction direction = sumDx > 0
                            ? SwipeEvent.Direction.RIGHT
                            : SwipeEvent.Direction.LEFT;
                        scheduleSwipe(downEvent, event, direction,
                            maxVelocityX, maxVelocityY,
                            sumDx, sumDy);
                    }
                } else {
                    // Vertical swipe
                    if (Math.abs(sumDy) > 50 && Math.abs(maxVelocityY) > 300) {
                        SwipeEvent.Direction direction = sumDy > 0
                            ? SwipeEvent.Direction.DOWN
                            : SwipeEvent.Direction.UP;
                        scheduleSwipe(downEvent, event, direction,
                            maxVelocityX, maxVelocityY,
                            sumDx, sumDy);
                    }
                }
            }

            // Released after every UP or CANCEL, whether or not a swipe was scheduled.
            if (downEvent != null) {
                downEvent.recycle();
                downEvent = null;
            }
        }
    }
}
