/*
 * Turns one accelerometer SensorEvent into a report: it copies the x, y and z readings into an
 * AccelerometerData and adds the current activity's name and class name as an AppConfig, both
 * inside one SdkState. It then passes that SdkState to the owning provider's report method. Any
 * exception is logged and swallowed, so one bad event does not end the thread running the task.
 */
package com.telriren.tdbehavior.gesture;

import android.hardware.SensorEvent;

import com.telriren.tdbehavior.event.AccelerometerData;
import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.activity.ActivityTracker2;
import com.telriren.tdbehavior.activity.Logger;

/**
 * 加速度计任务
 * 处理加速度计传感器数据
 */
class AccelerometerTask implements Runnable {
    /**
     * 加速度计提供者
     */
    final AccelerometerProvider provider;
    /**
     * 传感器事件
     */
    final SensorEvent event;

    /**
     * 构造函数
     *
     * @param provider 加速度计提供者
     * @param event    传感器事件
     */
    public AccelerometerTask(AccelerometerProvider provider, SensorEvent event) {
        this.provider = provider;
        this.event = event;
    }

    /**
     * 执行任务逻辑
     */
    @Override
    public void run() {
        try {
            AccelerometerData accelerometerData = new AccelerometerData();
            // Reads indices 0 to 2 with no length check, so the caller must only submit events
            // with at least three values; a shorter array throws and falls into the catch below.
            accelerometerData.setX(event.values[0]);
            accelerometerData.setY(event.values[1]);
            accelerometerData.setZ(event.values[2]);

            SdkState sdkState = new SdkState();
            sdkState.set(accelerometerData);

            AppConfig appConfig = new AppConfig();
            // Both activity lookups go through the provider's context, so the report is tagged
            // with whatever activity is current when the task runs.
            appConfig.setActivityName(ActivityTracker2.getActivityName(provider.context));
            appConfig.setActivityClassName(ActivityTracker2.getActivityClassName(provider.context));
            sdkState.set(appConfig);

            provider.report(sdkState);
        } catch (Exception e) {
            Logger.log("Error processing accelerometer data: " + e.getMessage(), e);
        }
    }
}
