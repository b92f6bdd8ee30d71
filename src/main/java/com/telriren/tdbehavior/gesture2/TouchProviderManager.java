/*
 * Collects behavior events from a set of providers chosen by config flags and stores them per
 * event type. initProviders builds the provider list and wires each provider's callback to
 * addContainer; start then creates the touch listener and starts every provider, and stop and
 * reset undo this. Raw touch, scroll and fling input enters through the static dispatch methods,
 * which forward each call only to providers of the matching class. addContainer files every
 * reported state into a bounded list for its event type, dropping the oldest entry once the
 * configured limit is reached.
 */
package com.telriren.tdbehavior.gesture2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.telriren.tdbehavior.event.EventType;
import com.telriren.tdbehavior.gesture.AccelerometerProvider;
import com.telriren.tdbehavior.gesture.BaseProvider;
import com.telriren.tdbehavior.gesture.FocusProvider;
import com.telriren.tdbehavior.gesture.ForegroundHandler;
import com.telriren.tdbehavior.gesture.GyroscopeProvider;
import com.telriren.tdbehavior.gesture.OrientationProvider;
import com.telriren.tdbehavior.gesture.TextChangeHandler;
import com.telriren.tdbehavior.gesture.ScrollGestureDetector;
import com.telriren.tdbehavior.gesture.TouchProvider;
import com.telriren.tdbehavior.gesture.SwipeProvider;
import com.telriren.tdbehavior.gesture.PressProvider;
import com.telriren.tdbehavior.gesture.ScreenEdgePanProvider;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 触屏事件管理器
 * 负责管理所有的Provider，分发触摸事件，并按类型保存ActionContainer
 */
public class TouchProviderManager {
    private static final String TAG = StringDecryptor.LOG_TAG;
    
    private Context context;
    /**
     * Passed to every provider this manager builds and read here for the feature flags and the
     * queue limit; it may be null, in which case getMaxQueueSize falls back to its default.
     */
    private Map<String, Object> config;
    /**
     * Insertion order in initProviders is the order in which start, stop and the dispatch methods
     * visit providers.
     */
    private List<BaseProvider> providers;

    //记录所有的provider下的事件
    private Map<EventType, List<SdkState>> containersByType;

    // 是否已启动
    private boolean started = false;
    
    // 全局 touch listener
    private View.OnTouchListener touchListener;
    
    public TouchProviderManager(Context context, Map<String, Object> config) {
        this.context = context;
        this.config = config;
        // The map itself is concurrent, but each per-type list that addContainer creates is a
        // plain ArrayList.
        containersByType = new ConcurrentHashMap<>();
        providers = new ArrayList<>();
    }
    
    /**
     * 获取最大队列大小
     */
    private int getMaxQueueSize() {
        // 从配置中获取，如果没有则使用默认值
        if (config != null && config.containsKey(StringDecryptor.KEY_MAX_QUEUE_SIZE)) {
            // Integer is checked first; any other Number, such as a Long 500 or a Double 500.7, is
            // truncated by intValue to 500, while a String "500" matches neither branch and falls
            // through to the default.
            if (config.get(StringDecryptor.KEY_MAX_QUEUE_SIZE) instanceof Integer) {
                return (Integer) config.get(StringDecryptor.KEY_MAX_QUEUE_SIZE);
            }else if(config.get(StringDecryptor.KEY_MAX_QUEUE_SIZE) instanceof Number){
                return ((Number) config.get(StringDecryptor.KEY_MAX_QUEUE_SIZE)).intValue();
            }
        }
        // Default used when config is null, lacks the key, or holds a non-numeric value.
        return 1000;
    }

    /**
     * 分发触摸事件到 providers.
     */
    public static void dispatchScroll(TouchProviderManager sess, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // These static forwarders let code holding only a manager reference reach the private
        // dispatch methods; a null sess throws NullPointerException.
        sess.dispatchScroll(e1, e2, distanceX, distanceY);
    }
    public static Context getContext(TouchProviderManager sess) {
        return sess.context;
    }
    public static void dispatchFling(TouchProviderManager sess, MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        sess.dispatchFling(e1, e2, velocityX, velocityY);
    }
    public static void dispatchTouch(TouchProviderManager sess, android.view.View v, MotionEvent event) {
        sess.dispatchTouch(v, event);
    }

    /**
     * 创建触摸监听器
     */
    private void createTouchListener(){
        // Replaces any existing listener; the new TouchListener keeps a reference to this manager.
        touchListener = new TouchListener(this);
    }
    public View.OnTouchListener getTouchListener() {
        if (touchListener == null) {
            // Creates the listener lazily only when touch is enabled; otherwise every call returns
            // null until start builds one, because start creates it without checking the flag.
            if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_TOUCH)){
                Logger.info(TAG,"Global touch listener is null, attempting to create it (touch enabled)");
                createTouchListener();
            }else{
                Logger.debug(TAG,"Global touch listener is null, but touch is disabled, not creating it");
            }
        }
        return touchListener;
    }


    /**
     *  初始化providers
     */
    public void initProviders() {
        //手势类provider
        if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_TOUCH)){
            // Each enabled feature adds one provider whose callback routes its states into
            // addContainer; with all flags on, eleven providers are added. Calling this again
            // without reset appends a second copy of each enabled provider, so events would be
            // dispatched to both copies.
            BaseProvider provider = new TouchProvider(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }
        if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_SWIPE)){
            BaseProvider provider = new SwipeProvider(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }
        if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_SCROLL)){
            BaseProvider provider =  new ScrollGestureDetector(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }

        if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_PRESS)){
            BaseProvider provider =  new PressProvider(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }
        if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_SCREEN_EDGE_PAN)){
            BaseProvider provider =  new ScreenEdgePanProvider(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }
        //////系统类provider
        // 文本变化检测Provider
        if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_TEXT_CHANGE)){
            BaseProvider provider = new TextChangeHandler(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }

        if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_FOCUS)){
            BaseProvider provider = new FocusProvider(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }
        
        // 添加前后台检测Provider
        if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_FOREGROUND)){
            BaseProvider provider = new ForegroundHandler(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }
        
        // 添加设备方向检测Provider
        if(RemoteConfigManager.isEnabled(config, StringDecryptor.KEY_ORIENTATION)){
            BaseProvider provider = new OrientationProvider(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }

        if (RemoteConfigManager.isEnabled(config,StringDecryptor.KEY_ACCELEROMETER)){
            BaseProvider provider = new AccelerometerProvider(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }
        if (RemoteConfigManager.isEnabled(config,StringDecryptor.KEY_GYROSCOPE)){
            BaseProvider provider = new GyroscopeProvider(context, config);
            provider.setCallback(this::addContainer);
            providers.add(provider);
        }
    }

    
    /**
     * 获取所有Provider
     */
    public List<BaseProvider> getProviders() {
        // Returns the live list, so changes made by callers affect dispatch and start/stop.
        return providers;
    }
    
    /**
     * 获取FocusProvider实例
     */
    public FocusProvider getFocusProvider() {
        // Returns the first FocusProvider in list order, or null when the focus flag was off or
        // after reset.
        for (BaseProvider provider : providers) {
            if (provider instanceof FocusProvider) {
                return (FocusProvider) provider;
            }
        }
        return null;
    }
    
    /**
     * 应用回到前台时的处理
     * 清理焦点Provider的状态
     */
    public void onAppForeground() {
        // Exceptions from resetFocus are logged and swallowed, so foreground handling never passes
        // a failure to the caller.
        try {
            // 清理焦点Provider状态
            FocusProvider focusProvider = getFocusProvider();
            if (focusProvider != null) {
                focusProvider.resetFocus();
                Logger.debug(TAG, "\u5e94\u7528\u56de\u5230\u524d\u53f0\u65f6\u6e05\u7406\u7126\u70b9\u72b6\u6001");
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error handling app foreground", e);
        }
    }

    public void reset() {
        // Stops first so providers are shut down while still in the list; afterwards the manager
        // holds no providers and no stored states, and initProviders must run again before start
        // has anything to start.
        stop();
        providers.clear();
        containersByType.clear();
    }
    
    /**
     * 获取TextChangeHandler
     */
    public TextChangeHandler getTextChangeHandler() {
        // Same lookup as getFocusProvider: first match in list order, or null when text-change
        // tracking is disabled.
        for (BaseProvider provider : providers) {
            if (provider instanceof TextChangeHandler) {
                return (TextChangeHandler) provider;
            }
        }
        return null;
    }

    /**
     * 页面切换时主动结束未完成的焦点会话
     */
    public void endUnfinishedFocusSession() {
        // Like onAppForeground, failures here are logged rather than thrown.
        try {
            FocusProvider focusProvider = getFocusProvider();
            if (focusProvider != null) {
                focusProvider.endUnfinishedSession();
                Logger.debug(TAG, "\u9875\u9762\u5207\u6362\u65f6\u4e3b\u52a8\u7ed3\u675f\u672a\u5b8c\u6210\u7684\u7126\u70b9\u4f1a\u8bdd");
            }
        } catch (Exception e) {
            Logger.error(TAG, "Error ending unfinished focus session on page switch", e);
        }
    }

    public void stop() {
        // Guarded by the started flag, so calling stop twice, or before start, does nothing.
        if (!started) return;
        // 停止所有provider
        for (BaseProvider provider : providers) {
            // Each provider is stopped inside its own try, so one failure does not leave the rest
            // running; started is cleared even if some stops failed.
            try {
                provider.stop();
            } catch (Exception e) {
                Logger.error(TAG,"Error stopping provider: " + provider.getClass().getSimpleName(), e);
            }
        }
        started = false;
    }


    public void start() {
        // A second start while running returns early, so providers are not started twice.
        if (started) return;

        // 创建触摸监听器, 否则收不到touch事件.
        createTouchListener();
        // Failures are logged per provider and the loop continues; started becomes true even if no
        // provider started successfully, so a retry needs stop first.
        for (BaseProvider provider : providers) {
            try {
                Logger.debug(TAG, "Starting provider: " + provider.getClass().getSimpleName());
                provider.start();
                Logger.debug(TAG, "Provider started successfully: " + provider.getClass().getSimpleName());
            } catch (Exception e) {
                Logger.error(TAG,"Error starting provider: " + provider.getClass().getSimpleName(), e);
            }
        }
        started = true;
    }


    //========================== 分发点events               ===============================
    private void dispatchScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only ScrollGestureDetector instances receive scroll events; an exception from one is
        // logged and the remaining providers are still visited.
        for (BaseProvider provider : providers) {
            try {
                if (provider instanceof ScrollGestureDetector) {
                    ((ScrollGestureDetector) provider).onScroll(e1, e2, distanceX, distanceY);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error notifying scroll event to ScrollProvider", e);
            }
        }
    }
    private void dispatchTouch(View v, MotionEvent event) {
        for (BaseProvider provider : providers) {
            try {
                // Each provider matches at most one branch, so a touch reaches each TouchProvider,
                // PressProvider and ScreenEdgePanProvider instance once, in list order.
                if (provider instanceof TouchProvider) {
                    ((TouchProvider)provider).onTouch(v, event);
                } else if (provider instanceof PressProvider) {
                    ((PressProvider)provider).onTouch(v, event);
                }else if(provider instanceof ScreenEdgePanProvider) {
                    ((ScreenEdgePanProvider)provider).onTouch(v, event);
                }
            } catch (Exception e) {
                Logger.error(TAG,"Error notifying touch event to provider: " + provider.getClass().getSimpleName(), e);
            }
        }
    }
    private void dispatchFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        for (BaseProvider provider : providers) {
            try {
                // Fling events go only to SwipeProvider instances, with the same per-provider
                // error isolation.
                if (provider instanceof SwipeProvider) {
                    ((SwipeProvider)provider).onFling(e1, e2, velocityX, velocityY);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error notifying fling event to SwipeProvider", e);
            }
        }
    }

    // ==================================================================
    /**
     * 添加ActionContainer到队列
     */
    public void addContainer(SdkState container) {
        try {
            // States without an action, or whose action has no type, are dropped because the type
            // is the map key.
            if (container == null || container.getAction() == null) {
                Logger.info(TAG,"ActionContainer or Action is null, skipping");
                return;
            }
            
            EventType actionType = container.getAction().getType();
            if (actionType == null) {
                Logger.info(TAG,"ActionType is null, skipping");
                return;
            }
            
            // 1. 添加到按类型的队列
            List<SdkState> typeQueue = containersByType.get(actionType);
            // The first state of a given type creates its list.
            if (typeQueue == null) {
                typeQueue = new ArrayList<>();
                containersByType.put(actionType, typeQueue);
            }
            
            // 检查队列大小限制
            int maxSize = getMaxQueueSize();
            // Keeps each list at most maxSize long by evicting index 0 before adding; with maxSize
            // 1000 and 1000 stored, the oldest is removed and the list stays at 1000. With a limit
            // of 0 or below, remove(0) on an empty list throws, the catch logs it, and the state
            // is not stored.
            if (typeQueue.size() >= maxSize) {
                // 移除最旧的
                SdkState removed = typeQueue.remove(0);

            }
            typeQueue.add(container);
        } catch (Exception e) {
            // Any failure here is logged, so a provider callback never receives an exception from
            // storage.
            Logger.error(TAG,"Error adding ActionContainer: " + e.getMessage(), e);
        }
    }
}
