/*
 * Turns one gyroscope SensorEvent into an SdkState holding a GyroscopeData with the three axis
 * values and an AppConfig with the current activity's name and class name. It then reports that
 * state through the GyroscopeProvider that queued it. The task runs on the provider's
 * single-thread executor, and any exception is logged.
 */
package com.telriren.tdbehavior.gesture;

import android.hardware.SensorEvent;

import com.telriren.tdbehavior.event.GyroscopeData;
import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.activity.ActivityTracker2;
import com.telriren.tdbehavior.activity.Logger;

/**
 * 陀螺仪任务
 * 处理陀螺仪传感器数据
 */
class GyroscopeTask implements Runnable {
    /**
     * 陀螺仪提供者
     */
    final GyroscopeProvider provider;
    /**
     * 传感器事件
     */
    final SensorEvent event;

    /**
     * 构造函数
     *
     * @param provider 陀螺仪提供者
     * @param event    传感器事件
     */
    public GyroscopeTask(GyroscopeProvider provider, SensorEvent event) {
        this.provider = provider;
        this.event = event;
    }

    /**
     * 执行任务逻辑
     */
    @Override
    public void run() {
        try {
            GyroscopeData gyroscopeData = new GyroscopeData();
            // Safe to index to 2 because GyroscopeProvider.onSensorChanged rejects events with
            // fewer than three values before creating this task.
            gyroscopeData.setX(event.values[0]);
            gyroscopeData.setY(event.values[1]);
            gyroscopeData.setZ(event.values[2]);

            SdkState sdkState = new SdkState();
            sdkState.set(gyroscopeData);

            AppConfig appConfig = new AppConfig();
            // The activity is looked up when the executor runs the task, which can be later than
            // when the reading arrived.
            appConfig.setActivityName(ActivityTracker2.getActivityName(provider.context));
            appConfig.setActivityClassName(ActivityTracker2.getActivityClassName(provider.context));
            sdkState.set(appConfig);

            // report belongs to the provider's parent class and receives a fresh SdkState for each
            // event.
            provider.report(sdkState);
        } catch (Exception e) {
            Logger.log("Error processing gyroscope data: " + e.getMessage(), e);
        }
    }
}
