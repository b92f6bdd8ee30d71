/*
 * Listens to the device gyroscope, keeps at most one reading per configured interval, and hands
 * each kept event to a single-thread executor as a GyroscopeTask. The volatile running flag links
 * the calls: start reads the interval from RemoteConfigManager, converts it to milliseconds and
 * registers the listener; onSensorChanged drops readings while the flag is off; stop clears the
 * flag, unregisters and shuts the executor down. The interval check uses lastEventTime, which only
 * onSensorChanged updates.
 */
package com.telriren.tdbehavior.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.telriren.tdbehavior.event.BaseEvent;
import com.telriren.tdbehavior.gesture2.RemoteConfigManager;
import com.telriren.tdbehavior.util.Constants;
import com.telriren.tdbehavior.activity.Logger;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 陀螺仪数据提供者
 * 通过GyroscopeSensor获取设备陀螺仪数据
 */
public class GyroscopeProvider extends BaseProvider implements SensorEventListener {

    /**
     * 是否正在运行
     */
    private volatile boolean running = false;

    /**
     * 传感器管理器
     */
    private SensorManager sensorManager;

    /**
     * 陀螺仪传感器
     */
    private Sensor gyroscopeSensor;

    /**
     * 线程池
     */
    private ExecutorService executor;

    /**
     * 上次事件处理时间
     */
    private long lastEventTime = 0;

    /**
     * 处理间隔（毫秒）
     */
    private long intervalMillis = 0;

    /**
     * 构造函数
     *
     * @param context    应用上下文
     * @param properties 属性映射
     */
    public GyroscopeProvider(Context context, Map<String, Object> properties) {
        super(context, BaseEvent.EventType.GYROSCOPE, properties);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Can return null on devices without a gyroscope; start checks for this and never
        // registers in that case.
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // A single worker runs the tasks one at a time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor(); // 使用单线程执行器
    }

    /**
     * 传感器精度变化
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 精度变化时不需要特殊处理
    }

    /**
     * 传感器数据变化
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // Rejects events that GyroscopeTask could not read, because it uses values[0] to
            // values[2] without checking.
            if (event == null || event.values == null || event.values.length < 3) {
                Logger.warn("Invalid sensor event, skipping");
                return;
            }

            // The running check drops events that are still delivered after stop has cleared the
            // flag.
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE && running) {
                // 获取当前时间
                long currentTime = System.currentTimeMillis();

                // 检查是否达到处理间隔
                if (currentTime - lastEventTime < intervalMillis) {
                    // Throttle example: with intervalMillis 500 and lastEventTime 600, an event at
                    // 1000 gives 400 < 500 and is dropped, while one at 1100 is kept. With an
                    // interval of 0, every event is kept.
                    return; // 未达到处理间隔，丢弃当前事件
                }

                // 更新上次事件处理时间
                lastEventTime = currentTime;

                // Skips submitting once stop has shut the executor down, where execute would
                // otherwise throw.
                if (executor != null && !executor.isShutdown()) {
                    executor.execute(new GyroscopeTask(this, event));
                }
            }
        } catch (Exception e) {
            Logger.log("Error in onSensorChanged: " + e.getMessage(), e);
        }
    }

    /**
     * 停止提供者
     */
    @Override
    public void stop() {
        if (!running) {
            return;
        }

        // The flag is cleared before unregistering, so events that arrive during teardown are
        // ignored by onSensorChanged.
        running = false;
        sensorManager.unregisterListener(this);

        if (executor != null) {
            // shutdown lets tasks already queued finish but accepts no new ones.
            executor.shutdown();
        }
    }

    /**
     * 启动提供者
     */
    @Override
    public void start() {
        // Calling start twice, or on a device with no gyroscope, does nothing.
        if (running || gyroscopeSensor == null) {
            return;
        }

        // The remote interval is in seconds and is cast to milliseconds, so 0.25 becomes 250; the
        // cast truncates fractions, so 0.0015 becomes 1.
        running = true;

        // 获取间隔配置
        float interval = RemoteConfigManager.getInterval(providerType, Constants.GYROSCOPE_INTERVAL_KEY);

        // 使用Logger输出间隔信息
        Logger.log("GyroscopeProvider", "Gyroscope interval: " + interval + " seconds");

        // 将秒转换为毫秒
        intervalMillis = (long) (interval * 1000); // 确保转换为毫秒

        // 使用Logger输出间隔信息
        Logger.log("GyroscopeProvider", "Gyroscope data processing interval: " + intervalMillis + " milliseconds");

        // 注册监听器
        sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
