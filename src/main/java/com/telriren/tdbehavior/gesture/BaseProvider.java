/*
 * Common base for sensor providers: it holds the application context, event type and parameter map
 * that subclasses share, and passes each collected SdkState to one registered CollectListener.
 * Subclasses implement start and stop and call notifyCollect on whatever thread produces the data.
 */
package com.telriren.tdbehavior.gesture;

import android.content.Context;

import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.event.BaseEvent;

import java.util.Map;

public abstract class BaseProvider {
    protected Context context;
    protected BaseEvent.EventType eventType;
    protected Map<String, Object> params;
    protected CollectListener collectListener;

    public interface CollectListener {
        void onCollect(SdkState state);
    }

    public BaseProvider(Context context, 
                       BaseEvent.EventType eventType, 
                       Map<String, Object> params) {
        // The application context is kept so a provider does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.eventType = eventType;
        this.params = params;
    }

    public abstract void stop();

    public abstract void start();

    // 设置采集回调
    public void setCollectListener(CollectListener listener) {
        this.collectListener = listener;
    }

    // 通知采集
    public void notifyCollect(SdkState state) {
        try {
            if (collectListener != null) {
                collectListener.onCollect(state);
            }
        } catch (Exception e) {
            // A listener failure is logged and swallowed so it cannot break the subclass's
            // processing; with no listener set, the state is simply dropped.
            Logger.e("Error in notifyCollect: " + e.getMessage(), e);
        }
    }
}
