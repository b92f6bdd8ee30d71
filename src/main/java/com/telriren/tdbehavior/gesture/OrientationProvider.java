/*
 * Reports screen orientation changes as SdkState records. start records the current configuration
 * orientation and enables an OrientationListener, which calls back through
 * notifyOrientationChanged. Each callback queues a job on a single-thread executor that re-reads
 * the configuration orientation. Only when that differs from the last reported value does the job
 * build an OrientationEvent with request and display data and pass it to notifyCollect. stop
 * disables the listener and shuts the executor down.
 */
package com.telriren.tdbehavior.gesture;

import android.content.Context;
import android.util.Base64;
import android.view.OrientationEventListener;

import com.telriren.tdbehavior.activity.ActivityTracker2;
import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;
import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.RequestData;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.event.BaseEvent;
import com.telriren.tdbehavior.event.OrientationEvent;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OrientationProvider extends BaseProvider {
    private static final String TAG = StringDecryptor.TAG;
    private OrientationEventListener listener;
    private volatile boolean running = false;
    
    /**
     * Stays -1 until start, which sets it to the current orientation so that the first report
     * needs an actual change.
     */
    private int lastOrientation = -1;
    private ExecutorService executor;

    public OrientationProvider(Context context, 
                              Map<String, Object> parameters) {
        super(context, 
              BaseEvent.EventType.ORIENTATION, 
              parameters);
        
        // 创建事件处理队列（使用单线程执行器）
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 供方向监听器回调，转发方向事件
     */
    public static void notifyOrientationChanged(OrientationProvider provider, int orientation) {
        provider.dispatchOrientation(orientation);
    }

    @Override
    public void stop() {
        if (!running) return;
        
        running = false;
        
        if (listener != null) {
            listener.disable();
            listener = null;
        }
        
        // 关闭事件队列
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        
        // 获取初始方向
        lastOrientation = getOrientation();
        
        // 创建方向监听器
        listener = new OrientationListener(this, context);
        
        // On devices where orientation cannot be detected, the listener is created but never
        // enabled, so no events are produced.
        if (listener.canDetectOrientation()) {
            listener.enable();
            Logger.i(TAG, "OrientationProvider: 注册方向监听器成功");
        } else {
            Logger.w(TAG, "Cannot detect orientation on this device");
        }
    }
    
    /**
     * 方向事件处理
     */
    private void dispatchOrientation(int orientation) {
        if (executor != null && !executor.isShutdown()) {
            // The orientation argument is not used; the job reads the configuration orientation
            // itself, so many callbacks in one orientation collapse into at most one event.
            executor.execute(() -> processOrientation());
        } else {
            Logger.w("Event processing queue is shutdown, skipping orientation event");
        }
    }
    
    /**
     * 处理方向事件
     */
    private void processOrientation() {
        try {
            int orientation = getOrientation();
            
            // 如果方向没有变化，忽略
            if (orientation == lastOrientation) {
                return;
            }
            
            // 创建并填充事件数据
            OrientationEvent orientationEvent = new OrientationEvent();
            orientationEvent.setOrientation(orientation);
            
            // 创建请求数据
            RequestData requestData = new RequestData();
            // Ids are "orientation_" followed by the current time in milliseconds.
            requestData.setRequestId("orientation_" + System.currentTimeMillis());
            // decrypt returns null if decoding fails, and that null is then passed to setType.
            requestData.setType(decrypt("KjYCLAkRJR8gCAsHAygJAiE="));
            
            // 创建配置数据
            AppConfig appConfig = new AppConfig();
            appConfig.setWidth(context.getResources().getDisplayMetrics().widthPixels);
            appConfig.setHeight(context.getResources().getDisplayMetrics().heightPixels);
            appConfig.setDeviceInfo(ActivityTracker2.getDeviceInfo(context));
            appConfig.setRotation(ActivityTracker2.getScreenRotation(context));
            
            // 组装完整的状态对象
            SdkState sdkState = new SdkState();
            sdkState.setEvent(orientationEvent);
            sdkState.setRequest(requestData);
            sdkState.setConfig(appConfig);
            
            // 通知数据采集
            notifyCollect(sdkState);
            
            // 更新最后方向
            lastOrientation = orientation;
            
            Logger.d("orientation event: " + lastOrientation);
            
        } catch (Exception e) {
            Logger.d("Error processing orientation event: " + e.getMessage());
        }
    }
    
    /**
     * 获取当前屏幕方向
     */
    private int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Base64-decodes the input, XORs each byte with the key bytes repeated in turn (byte i uses
     * key byte i mod key length), and reads the result as UTF-8; returns null on any exception.
     */
    private static String decrypt(String data){
        String key = "eDkIg";
        try {
            byte[] buffer = Base64.decode(data, 0);
            int size = buffer.length;
            byte[] keyBytes= key.getBytes();
            int keySize=keyBytes.length;
            for (int i = 0; i < size; i++) {
                buffer[i] ^= keyBytes[i % keySize];
            } 
            return new String(buffer,"utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
