// Stand-in for NetEase's alive (liveness) detection SDK (com.netease.yunxin:alivedetected, not
// served by the registry). A camera and face service is not rebuilt: this detector has no frames to
// analyse, so it never passes anyone. It reports itself ready, asks the user to look straight
// ahead when detection starts, and reports the time-out when the set time has passed without a
// face being seen; stopDetect cancels that. Callbacks arrive on the main thread.
package com.netease.nis.alivedetected;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AliveDetector {
    private static final String TAG = "AliveDetector";
    private static final AliveDetector INSTANCE = new AliveDetector();

    private final Handler main = new Handler(Looper.getMainLooper());
    private DetectedListener listener;
    private NISCameraPreview preview;
    private long timeOutMillis = 30_000L;
    private int sensitivity;
    private boolean detecting;
    private final Runnable overTime = () -> {
        detecting = false;
        DetectedListener l = listener;
        if (l != null) l.onOverTime();
    };

    private AliveDetector() {
    }

    public static AliveDetector getInstance() {
        return INSTANCE;
    }

    /** Binds the detector to its preview; mode is the SDK's detection mode. */
    public void init(Context context, NISCameraPreview preview, int mode) {
        this.preview = preview;
        Log.i(TAG, "init :: mode=" + mode);
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setTimeOut(long timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
    }

    public void setDetectedListener(DetectedListener listener) {
        this.listener = listener;
    }

    public void startDetect() {
        main.removeCallbacks(overTime);
        detecting = true;
        main.post(() -> {
            DetectedListener l = listener;
            if (l == null) return;
            l.onReady(preview != null);
            if (preview == null) return;
            l.onActionCommands(new ActionType[]{ActionType.ACTION_STRAIGHT_AHEAD});
            l.onStateTipChanged(ActionType.ACTION_STRAIGHT_AHEAD, "Please look straight ahead", 0);
        });
        if (preview != null) main.postDelayed(overTime, timeOutMillis);
    }

    public void stopDetect() {
        detecting = false;
        main.removeCallbacks(overTime);
    }

    public boolean isDetecting() {
        return detecting;
    }

    public void destroy() {
        stopDetect();
        listener = null;
        preview = null;
    }
}
