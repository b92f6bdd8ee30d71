package com.telriren.tdbehavior.gesture;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;

import com.telriren.tdbehavior.event.ApplicationEvent;
import com.telriren.tdbehavior.event.BaseEvent;
import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.RequestData;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;
import com.telriren.tdbehavior.activity.TaskExecutor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ForegroundHandler extends BaseProvider implements com.telriren.tdbehavior.lifecycle.ActivityLifecycleDispatcher.LifecycleListener {
    private static final String TAG = StringDecryptor.TAG;
    private Application application;
    private volatile boolean started = false;
    private int startCount = 0;
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    private Map<String, Long> activityStartTimes = new LinkedHashMap<String, Long>();
    private int totalActivityCount = 0;
    private boolean wasInBackground = false;

    private long sessionStartTime = 0;
    private long foregroundTotalTime = 0;
    private long lastForegroundStartTime = 0;
    private int naviCount = 0;

    private long backgroundTotalTime = 0;
    private long lastBackgroundStartTime = 0;
    private int foregroundCount = 0;
    private int backgroundCount = 0;
    private long activeDuration = 0;

    private ExecutorService executor;

    public ForegroundHandler(Context context, Map<String, Object> sources) {
        super(context, BaseEvent.EventType.APPLICATION, sources);
        this.executor = Executors.newSingleThreadExecutor();

        if (context instanceof Application) {
            this.application = (Application) context;
        } else {
            this.application = (Application) context.getApplicationContext();
        }
    }


    private void removeActivityStartTime(Activity activity) {
        try {
            activityStartTimes.remove(activity.toString());
        } catch (Throwable t) {
        }
    }

    private Long getActivityStartTime(Activity activity) {
        try {
            return activityStartTimes.get(activity.toString());
        } catch (Throwable t) {
            return null;
        }
    }

    public static void enqueueEvent(ForegroundHandler handler, ApplicationEvent.Lifecycle lifecycle) {
        handler.dispatchEvent(lifecycle);
    }

    @Override
    public void onActivityResumed(Activity activity) {

        Logger.log(TAG, "onActivityResumed called, activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(TAG, "onActivityPaused called, activity=" + activity.getClass().getSimpleName());


        try {
            com.telriren.tdbehavior.TDBehavior.endUnfinishedFocusSessionOnPageSwitch();
        } catch (Exception e) {
            Logger.log(TAG, "Error ending unfinished focus session on activity pause", e);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log(TAG, "onActivityStopped called, startCount=" + startCount + ", activity=" + activity.getClass().getSimpleName());

        if (getActivityStartTime(activity) != null) {
            --startCount;
        }


        if (startCount == 0) {
            Logger.log(TAG, "应用进入后台");

            try {
                com.telriren.tdbehavior.TDBehavior.endUnfinishedFocusSessionOnPageSwitch();
                Logger.log(TAG, "应用进入后台时主动结束未完成的焦点会话");
            } catch (Exception e) {
                Logger.log(TAG, "Error ending unfinished focus session on app background", e);
            }

            // 计算前台时间
            if (lastForegroundStartTime > 0) {
                long foregroundTime = System.currentTimeMillis() - lastForegroundStartTime;
                foregroundTotalTime += foregroundTime;
                Logger.log(TAG, "前台时间累计: " + foregroundTime + "ms, 总计: " + foregroundTotalTime + "ms");
                lastForegroundStartTime = 0;
            }


            lastBackgroundStartTime = System.currentTimeMillis();
            Logger.log(TAG, "开始统计后台时间，lastBackgroundStartTime=" + lastBackgroundStartTime);


            wasInBackground = true;

            if (!isOrientationChanged()) {
                backgroundCount++;
                Logger.log(TAG, "应用进入后台次数: " + backgroundCount);


                TaskExecutor.submit(new BackgroundRunnable(this));
            }
        } else {
            removeActivityStartTime(activity);
        }
        updateOrientation();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (isOrientationChanged())
            return;

        if (startCount == 0)
            removeActivityStartTime(activity);

        --totalActivityCount;
        Logger.log(TAG, "onActivityDestroyed called, totalActivityCount=" + totalActivityCount + ", activity=" + activity.getClass().getSimpleName());
    }

    private void updateOrientation() {
        Configuration configuration = application.getResources().getConfiguration();
        lastOrientation = configuration.orientation;
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }

        started = false;
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (isOrientationChanged())
            return;

        if (startCount == 0) {
            putActivityStartTime(activity, System.currentTimeMillis());
        }

        ++totalActivityCount;
        Logger.log(TAG, "onActivityCreated called, totalActivityCount=" + totalActivityCount + ", activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log(TAG, "onActivityStarted called, startCount=" + startCount + ", activity=" + activity.getClass().getSimpleName());

        if (startCount == 0) {

            if (lastBackgroundStartTime > 0) {
                long backgroundTime = System.currentTimeMillis() - lastBackgroundStartTime;
                backgroundTotalTime += backgroundTime;
                Logger.log(TAG, "后台时间累计: " + backgroundTime + "ms, 总计: " + backgroundTotalTime + "ms");
                lastBackgroundStartTime = 0;
            }


            lastForegroundStartTime = System.currentTimeMillis();
            Logger.log(TAG, "开始统计前台时间，lastForegroundStartTime=" + lastForegroundStartTime);


            if (wasInBackground) {
                Logger.log(TAG, "应用进入前台");

                try {
                    com.telriren.tdbehavior.TDBehavior.onAppForeground();
                    Logger.log(TAG, "应用回到前台时清理焦点状态");
                } catch (Exception e) {
                    Logger.log(TAG, "Error handling app foreground", e);
                }

                if (!isOrientationChanged()) {
                    foregroundCount++;
                    Logger.log(TAG, "应用进入前台次数: " + foregroundCount);
                    TaskExecutor.submit(new ForegroundTask(this));
                }
            } else {

                Logger.log(TAG, "首次启动，开始统计前台时间");
            }
        } else {
            naviCount++;
            Logger.log(TAG, "页面切换，applicationNaviCount=" + naviCount);
            putActivityStartTime(activity, System.currentTimeMillis());
        }

        if (getActivityStartTime(activity) != null) {
            startCount++;
        }

        updateOrientation();
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        startCount = 0;
        lastOrientation = Configuration.ORIENTATION_UNDEFINED;
        totalActivityCount = 0;
        sessionStartTime = System.currentTimeMillis();
        foregroundTotalTime = 0;
        lastForegroundStartTime = 0;
        naviCount = 0;

        backgroundTotalTime = 0;
        lastBackgroundStartTime = 0;
        foregroundCount = 0;
        backgroundCount = 0;
        activeDuration = 0;

        Logger.log(TAG, "ApplicationProvider: 注册应用生命周期监听器成功");
    }

    public void resetStatistics() {
        sessionStartTime = System.currentTimeMillis();
        foregroundTotalTime = 0;
        lastForegroundStartTime = 0;
        naviCount = 0;

        backgroundTotalTime = 0;
        lastBackgroundStartTime = 0;
        foregroundCount = 0;
        backgroundCount = 0;
        activeDuration = 0;
        Logger.log(TAG, "ApplicationProvider统计已重置");
    }

    private void putActivityStartTime(Activity activity, Long startTime) {
        try {
            activityStartTimes.put(activity.toString(), startTime);
            while (activityStartTimes.size() >= 200) {
                String removeKey = activityStartTimes.keySet().iterator().next();
                activityStartTimes.remove(removeKey);
            }
        } catch (Throwable t) {
        }
    }

    private void dispatchEvent(ApplicationEvent.Lifecycle appEvent) {

        if (executor != null && !executor.isShutdown()) {
            executor.execute(() -> {
                recordEvent(appEvent);
            });
        } else {
            Logger.warn(TAG, "Event processing queue is shutdown, skipping application event");
        }


    }

    public Map<String, Object> getStatistics() {
        Map<String, Object> stats = new HashMap<>();


        if (lastForegroundStartTime > 0) {
            long currentForegroundTime = System.currentTimeMillis() - lastForegroundStartTime;
        }


        long currentBackgroundTime = backgroundTotalTime;
        if (lastBackgroundStartTime > 0) {
            currentBackgroundTime += (System.currentTimeMillis() - lastBackgroundStartTime);
        }


        long totalSessionTime = System.currentTimeMillis() - sessionStartTime;
        long actualActiveTime = totalSessionTime - currentBackgroundTime;


        float activeTimeSeconds = actualActiveTime / 1000.0f;

        Logger.log(TAG, "时间计算: 总会话时间=" + totalSessionTime + "ms, 后台时间=" + currentBackgroundTime + "ms, 活跃时间=" + actualActiveTime + "ms");


        stats.put(decryptBase64(""), activeTimeSeconds);
        stats.put(decryptHex("08256139643366267b207a0055174a3d66277d3d",73), naviCount);


        stats.put(decryptHex("084f61536459664c7b4a7a654850614d764f63527949736e5f74446e",35), foregroundCount);
        stats.put(decryptBase64(""), backgroundCount);
        stats.put(decryptHex("0a53665f6d4550624a735d605f774271436c64516059567a43715951624a7747",33), activeDuration / 1000.0);

        Logger.log(TAG, "获取应用指标: activeTime=" + activeTimeSeconds + "s, naviCount=" + naviCount +
                ", foregroundCount=" + foregroundCount + ", backgroundCount=" + backgroundCount);

        return stats;
    }


    private void recordEvent(ApplicationEvent.Lifecycle lifecycle) {
        try {
            ApplicationEvent event = new ApplicationEvent();
            event.setLifecycle(lifecycle);
            event.setTimestamp(System.currentTimeMillis());

            RequestData request = new RequestData();
            request.setSessionId("app_" + System.currentTimeMillis());
            request.setName(decryptBase64(""));

            AppConfig config = new AppConfig();
            config.setWidth(application.getResources().getDisplayMetrics().widthPixels);
            config.setHeight(application.getResources().getDisplayMetrics().heightPixels);


            Map<String, Object> stats = getStatistics();
            
            request.setActiveTime(((Float)stats.get(decryptBase64(""))).floatValue());
            request.setCount((Integer)stats.get(decryptBase64("")));

            SdkState instance = new SdkState();
            instance.setEvent(event);
            instance.setRequest(request);
            instance.setConfig(config);

            report(instance);
        } catch (Exception e) {

            Logger.log(TAG, "Error processing application event", e);
        }
    }

    private boolean isOrientationChanged() {

        Configuration configuration = application.getResources().getConfiguration();
        int orientation = configuration.orientation;

        return lastOrientation != Configuration.ORIENTATION_UNDEFINED && lastOrientation != orientation;

    }

    // Hex string decoded with a rolling XOR over the previous encoded byte.
    private static String decryptHex(String encoded, int key) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x7d);
            byte previous = (byte) (bytes[0] ^ 0x69);
            bytes[0] = previous;
            for (int i = 1; i < len; i++) {
                byte current = bytes[i];
                bytes[i] = (byte) (previous ^ current ^ mask);
                previous = current;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBase64(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            String n = "QzSB";
            byte[] keyBytes = n.getBytes();
            int i = 0;
            for (int len = bytes.length, keyLength = keyBytes.length; i < len; i++) {
                bytes[i] ^= keyBytes[i % keyLength];
            }
            return new String(bytes, "utf-8");
        }catch (Exception e) {

        }
        return null;
    }
}
