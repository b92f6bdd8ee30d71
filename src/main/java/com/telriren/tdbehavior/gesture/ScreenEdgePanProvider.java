/*
 * Detects touches that begin near a screen edge and reports each one as a screen-edge-pan event. A
 * touch reaches onTouch and then handleTouch, which keeps only the first-finger down action and
 * classifies it with detectEdge. dispatch then queues process on a single background thread, which
 * builds the event, request and config objects, bundles them into an SdkState and calls report.
 * start and stop toggle isRegistered, and stop also shuts down the queue. The screen size captured
 * in the constructor sets the edge bands.
 */
package com.telriren.tdbehavior.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.telriren.tdbehavior.event.BaseEvent;
import com.telriren.tdbehavior.event.ScreenEdgePanData;
import com.telriren.tdbehavior.event.ScreenEdgePanData.ScreenEdge;
import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.RequestData;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.activity.ActivityTracker2;
import com.telriren.tdbehavior.util.Constants;
import com.telriren.tdbehavior.activity.Logger;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 屏幕边缘拖拽监听管理类
 * 检测用户在屏幕边缘的拖拽操作，获取拖拽坐标、边缘类型、手指数等参数
 */
public class ScreenEdgePanProvider extends BaseProvider {
    private static final String TAG = Constants.TAG;
    /**
     * Set by start and cleared by stop; volatile so other threads see the change without locking.
     */
    public volatile boolean isRegistered = false;
    
    // 屏幕尺寸
    private int screenWidth;
    /**
     * Read once in the constructor and never refreshed, so the edge bands keep the size the
     * display had at that moment.
     */
    private int screenHeight;
    
    // 事件处理队列
    private ExecutorService eventProcessor = Executors.newSingleThreadExecutor();
    
    
    /**
     * 构造函数
     * @param context SDK上下文
     * @param config 配置参数
     */
    public ScreenEdgePanProvider(Context context, java.util.Map<String, Object> config) {
        super(context,BaseEvent.EventType.SCREEN_EDGE_PAN, config);
        
        // 获取屏幕尺寸
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }
    
    
    /**
     * 注销屏幕边缘拖拽监听器
     */
    @Override
    public void stop() {
        if (!isRegistered) {
            return;
        }

        // Cleared before the shutdown so a second stop call returns early.
        isRegistered = false;
        
        // 关闭事件处理队列
        if (eventProcessor != null) {
            // shutdown lets tasks already queued finish, but dispatch checks isShutdown and drops
            // any later event with a warning.
            eventProcessor.shutdown();
        }
    }

    /**
     * 注册屏幕边缘拖拽监听器
     */
    @Override
    public void start() {
        if (isRegistered) {
            return;
        }
        
        isRegistered = true;
        
        Logger.info(TAG, "ScreenEdgePanProvider: 注册屏幕边缘拖拽监听器成功");
    }
    
    /**
     * 处理触摸事件
     */
    private void handleTouch(MotionEvent event) {
        // getAction carries the pointer index for additional fingers, so only the first finger
        // going down matches, and move and up events are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 检查是否从边缘开始
            ScreenEdge edge = detectEdge(event.getX(), event.getY());
            if (edge != null) {
                dispatch(event, edge);
            }
        }
    }

    /**
     * 处理事件队列
     */
    private void process(MotionEvent event,ScreenEdge edge) {
        try {
            // 创建屏幕边缘拖拽数据
            ScreenEdgePanData scrEdgeData = new ScreenEdgePanData();
            scrEdgeData.setX(event.getX());
            scrEdgeData.setY(event.getY());
            scrEdgeData.setEdge(edge);
            scrEdgeData.setPointerCount(event.getPointerCount());
            scrEdgeData.setAction(event.getAction());
            // This is the time the worker thread runs, not the touch time stored in the
            // MotionEvent.
            scrEdgeData.setTime(System.currentTimeMillis());

            RequestData requestData = new RequestData();
            // Events processed within the same millisecond get identical ids.
            requestData.setId("edge_pan_" + System.currentTimeMillis());
            requestData.setName(decrypt("23664271427a695b6a595f6850",122));

            AppConfig appConfig = new AppConfig();
            appConfig.setValue(screenWidth);
            appConfig.setSize(screenHeight);
            appConfig.setSize(ActivityTracker2.getEdgeCode(edge));
            appConfig.setValue(ActivityTracker2.getEdgeName(edge));

            SdkState sdkState = new SdkState();
            sdkState.set(scrEdgeData);
            sdkState.set(requestData);
            sdkState.set(appConfig);

            // 上报事件
            this.report(sdkState);
            
        } catch (Exception e) {
            // The exception is caught here so one bad event does not stop the worker thread from
            // handling later events.
            Logger.error(TAG, "Error processing screen edge pan event", e);
        }
    }

    
    /**
     * 检测触摸点是否在边缘
     */
    private ScreenEdge detectEdge(float x, float y) {
        // 检查左边缘
        if (x <= 50) {
            // The checks run in a fixed order, so a corner touch at (10, 10) is reported as LEFT,
            // not TOP.
            return ScreenEdge.LEFT;
        }
        
        // 检查右边缘
        if (x >= screenWidth - 50) {
            // With screenWidth 1080, any x of 1030 or more counts as RIGHT, for example x = 1040.
            return ScreenEdge.RIGHT;
        }
        
        // 检查上边缘
        if (y <= 50) {
            return ScreenEdge.TOP;
        }
        
        // 检查下边缘
        if (y >= screenHeight - 50) {
            return ScreenEdge.BOTTOM;
        }
        
        // 不在边缘
        return null;
    }
    
    
    /**
     * 调度事件
     * @param event 运动事件
     * @param edge 屏幕边缘
     */
    private void dispatch(MotionEvent event, ScreenEdge edge) {
        // 异步处理事件
        if (eventProcessor != null && !eventProcessor.isShutdown()) {
            // The single-thread executor runs events one at a time in the order they were
            // dispatched.
            eventProcessor.execute(() -> process(event, edge));
        } else {
            Logger.warn(TAG, "Event processing queue is shutdown, skipping screen edge pan event");
        }
    }
    
    /**
     * 触摸监听器
     */
    public void onTouch(View v, MotionEvent event) {
        handleTouch(event);
    }

    /**
     * 解码十六进制编码的混淆字符串，失败时返回null
     */
    private static String decrypt(String hex, int key) {
        try {
            // Two hex characters make one byte, so a trailing odd character is ignored.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // The lookup table holds only lowercase digits, so each character must be
                // lowercase hex.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x2c);
            // The first byte is XORed with a fixed constant only, because it has no earlier byte
            // to chain with.
            byte previous = (byte) (bytes[0] ^ 0x70);
            bytes[0] = previous;
            int index = 1;
            // 每个字节与前一个原始字节及密钥异或
            while (index < length) {
                byte current = bytes[index];
                // Each later byte is XORed with the mask and with the previous byte as it was
                // before decoding, which is why previous takes current rather than the result.
                bytes[index] = (byte) (previous ^ current ^ mask);
                index++;
                previous = current;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            // An empty input makes bytes[0] throw, so it also ends here and returns null.
            return null;
        }
    }
}
