package com.telriren.tdbehavior.gesture;

import android.content.Context;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.telriren.tdbehavior.event.BaseEvent;
import com.telriren.tdbehavior.event.ScaleGesture;
import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.RequestData;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.activity.ActivityTracker2;
import com.telriren.tdbehavior.util.Constants;
import com.telriren.tdbehavior.activity.Logger;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScaleProvider extends BaseProvider {
    private static final String TAG = Constants.LOG_TAG;
    private ScaleGestureDetector scaleDetector;
    private volatile long scaleStartTime = 0;
    private volatile boolean isScaling = false;
    private volatile boolean hasTwoPointers = false;
    public volatile boolean isRunning = false;
    private volatile int activePointerCount = 0;
    private ExecutorService executor;
    public ScaleProvider(Context context, Map<String, Object> sessionInfo) {
        super(context, BaseEvent.EventType.SCALE, sessionInfo);
        executor = Executors.newSingleThreadExecutor();
    }

    // Entry points used by ScaleListener to reach the private handlers.
    public static void dispatchScaleEnd(ScaleProvider provider, ScaleGestureDetector detector) {
        provider.onScaleEnd(detector);
    }

    public static void dispatchScaleStart(ScaleProvider provider, ScaleGestureDetector detector) {
        provider.detectScaleStart(detector);
    }

    public static void dispatchScaleCheck(ScaleProvider provider, ScaleGestureDetector detector) {
        provider.checkTimeout(detector);
    }

    private void onScaleEnd(ScaleGestureDetector detector) {
        long currentTime = System.currentTimeMillis();
        if (isScaling) {
            isScaling = false;
            scaleStartTime = currentTime;
        } else {
            Logger.warn(TAG, "Scale end event received but not in scaling state");
        }
    }

    @Override
    public void stop(){
        // A repeated stop is a no-op. After shutdown, submitEvent logs and drops events.
        if (!isRunning) return;
        isRunning = false;
        isScaling = false;
        if (executor != null) executor.shutdown();
    }

    @Override
    public void start(){
        if (isRunning) return;
        isRunning = true;
        scaleDetector = new ScaleGestureDetector(context,new ScaleListener(this));
        Logger.info(TAG, "ScaleProvider: 注册缩放手势监听器成功");
    }

    private void detectScaleStart(ScaleGestureDetector detector) {
        long currentTime = System.currentTimeMillis();
        // hasTwoPointers latches after the first accepted callback, so each gesture submits one
        // phase-0 event. onTouch clears it once fewer than two pointers remain.
        if (activePointerCount >= 2 && !hasTwoPointers) {
            float scaleFactor = detector.getScaleFactor();
            float currentSpan = detector.getCurrentSpan();
            float previousSpan = detector.getPreviousSpan();
            // This accepts only moderate per-callback factors and finger spans above 50 px. For
            // example, spans 120 to 132 give a factor of 1.1 and pass.
            if (scaleFactor > 0.5f && scaleFactor < 2.0f &&
                    currentSpan > 50 && previousSpan > 50
                    ) {
                isScaling = true;
                hasTwoPointers = true;
                scaleStartTime = currentTime;
                submitEvent(detector, 0);
            }
        }
    }

    private void checkTimeout(ScaleGestureDetector detector) {
        if (isScaling) {
            long currentTime = System.currentTimeMillis();
            // A scaling state older than 5000 ms since the last start or reset is cleared.
            if (currentTime - scaleStartTime > 5000) {
                Logger.warn(TAG, "Scale gesture timeout, auto-resetting state");
                isScaling = false;
                scaleStartTime = currentTime;
            }
        } else {
            Logger.warn(TAG, "Scale event received but not in scaling state - this should not happen");
        }
    }

    private void recordScaleEvent(ScaleGestureDetector detector, int eventPhase) {
        try {

            ScaleGesture scaleGesture = new ScaleGesture();
            scaleGesture.setFocusX(detector.getFocusX());
            scaleGesture.setFocusY(detector.getFocusY());
            scaleGesture.setScaleFactor(detector.getScaleFactor());
            // This is positive when fingers spread apart; 132 - 120 gives 12.
            scaleGesture.setSpanDelta(detector.getCurrentSpan() - detector.getPreviousSpan());
            scaleGesture.setType(2);
            scaleGesture.setPhase(eventPhase);
            scaleGesture.setTimestamp(System.currentTimeMillis());

            RequestData request = new RequestData();
            request.setRequestId("scale_" + System.currentTimeMillis());
            request.setAction(decode("MQYbJgAjIhERDzgA"));

            AppConfig config = new AppConfig();
            config.setWidth(context.getResources().getDisplayMetrics().widthPixels);
            config.setHeight(context.getResources().getDisplayMetrics().heightPixels);
            config.setPackageName(ActivityTracker2.getPackageName(context));
            config.setVersionName(ActivityTracker2.getVersionName(context));

            SdkState sdkState = new SdkState();
            sdkState.setGesture(scaleGesture);
            sdkState.setRequest(request);
            sdkState.setAppConfig(config);

            report(sdkState);
        } catch (Exception e) {
            Logger.error(TAG, "Error processing scale event", e);
        }
    }

    private void submitEvent(ScaleGestureDetector detector, int eventPhase) {
        if (executor != null && !executor.isShutdown()) {
            // The single worker thread keeps reports in submission order and off the touch thread.
            // The detector's values are read when the task runs, not when it is queued.
            executor.execute(() -> recordScaleEvent(detector, eventPhase));
        } else {
            Logger.warn(TAG, "Event processing queue is shutdown, skipping scale event");
        }
    }

    public void onTouch(View v, MotionEvent event) {
        if (!isRunning || scaleDetector == null) return;
        // The mask strips the pointer-index bits so that POINTER_DOWN and POINTER_UP match their
        // cases.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int pointerCount = event.getPointerCount();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerCount = pointerCount;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                activePointerCount = pointerCount;
                // getPointerCount() on an up event still includes the pointer being lifted.
                // Lifting one of two fingers reports 2 and does not reset here; the following
                // ACTION_UP, with count 1, does.
                if (pointerCount < 2) {
                    hasTwoPointers = false;
                    isScaling = false;
                }
                break;
        }

        // The detector only sees events while two or more pointers are down. Single-finger streams
        // never reach it, and an up event that still counts the lifting pointer (count 2) is
        // passed through.
        if (pointerCount >= 2) {
            scaleDetector.onTouchEvent(event);
        }
    }

    // Base64-decodes the input and XORs it with a fixed key.
    private static String decode(String encoded){
        try{
            byte[] data =Base64.decode(encoded,0);int base = data.length;
            byte[] k="bezJedG".getBytes();int r = k.length;
            // The key repeats every k.length bytes. Any decode failure returns null.
            for (int i=0;i<base;i++) { data[i] = (byte)((data[i])^(k[i%r]));}
            return new String(data,"utf-8");}catch(Exception e){
            return null;
        }
    }
}
