/*
 * Forwards accelerometer readings to a single background worker, throttled by an interval taken
 * from the provider's parameters. start converts that interval to milliseconds and registers for
 * readings. onSensorChanged drops readings that arrive too soon after the last accepted one and
 * queues the rest as AccelerometerTask jobs. stop unregisters the listener and shuts the worker
 * down.
 */
package com.telriren.tdbehavior.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;
import com.telriren.tdbehavior.event.BaseEvent;
import com.telriren.tdbehavior.gesture2.RemoteConfigManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AccelerometerProvider extends BaseProvider implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor sensor;
    private ExecutorService executor;
    /**
     * Volatile because the sensor callback reads it while start and stop write it.
     */
    private volatile boolean running = false;
    private long lastEventTime = 0;
    private long intervalMillis = 0;

    public AccelerometerProvider(Context context, 
                                Map<String, Object> parameters) {
        super(context, 
              BaseEvent.EventType.ACCELEROMETER, 
              parameters);
        
        // 初始化传感器管理器
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null on devices without an accelerometer, in which case start does nothing.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        
        // 创建事件处理队列
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void stop() {
        if (!running) return;
        
        running = false;
        sensorManager.unregisterListener(this);
        
        // 关闭事件队列
        if (executor != null) {
            // Tasks already queued still run, but new ones are refused.
            executor.shutdown();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // 添加空指针检查
            if (event == null || event.values == null || event.values.length < 3) {
                Logger.w("Invalid sensor event, skipping");
                return;
            }

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && running) {
                // 频率控制
                long currentTime = System.currentTimeMillis();
                // With a 0.5 s interval (500 ms), a reading 300 ms after the last accepted one is
                // dropped; an interval of zero lets every reading through.
                if (currentTime - lastEventTime < intervalMillis) {
                    return;
                }
                // Only accepted readings move the reference time, so the gaps are measured between
                // accepted readings.
                lastEventTime = currentTime;

                // 添加空指针检查
                if (executor != null && !executor.isShutdown()) {
                    // Skipped after stop, since execute on a shut-down executor would throw.
                    executor.execute(new AccelerometerTask(this, event));
                }
            }
        } catch (Exception e) {
            Logger.e("Error in onSensorChanged: " + e.getMessage(), e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 不需要处理精度变化
    }

    @Override
    public void start() {
        if (!running && sensor != null) {
            running = true;
            
            // 获取间隔参数（单位：秒）
            float intervalSeconds = RemoteConfigManager.getFloat(params, StringDecryptor.KEY_ACCELEROMETER_INTERVAL);
            Logger.i("AccelerometerProvider", "Accelerometer interval: " + intervalSeconds + " seconds");
            // 转换为毫秒
            intervalMillis = (long)(intervalSeconds * 1000);
            Logger.i("AccelerometerProvider", "Accelerometer data processing interval: " + intervalMillis + " milliseconds");
            
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
}
