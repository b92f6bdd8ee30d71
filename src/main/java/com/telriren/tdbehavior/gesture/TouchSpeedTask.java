/*
 * Builds one gesture record from a touch event on a view and hands it to provider.record. The
 * record holds the raw screen position of the first pointer, the pointer count, the velocity and
 * speed taken from the provider's VelocityTracker when there is one, an action code, the view's
 * identity and on-screen bounds, and the app's package name and version. Any exception is logged
 * and nothing is recorded.
 */
package com.telriren.tdbehavior.gesture;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.telriren.tdbehavior.event.TouchGesture;
import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.RequestData;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.activity.ActivityTracker2;
import com.telriren.tdbehavior.activity.Logger;

class TouchSpeedTask implements Runnable {
    final TouchProvider provider;
    final MotionEvent event;
    final View view;

    public TouchSpeedTask(TouchProvider provider, MotionEvent event, View view) {
        this.provider = provider;
        this.event = event;
        this.view = view;
    }
    @Override
    public void run() {
        try {
            TouchGesture gesture = new TouchGesture();
            float x = 0f, y = 0f;
            // getRawX(int) for a given pointer exists from API 29; older versions use getRawX(),
            // which also reads the first pointer.
            if (Build.VERSION.SDK_INT >= 29) {
                x = event.getRawX(0);
                y = event.getRawY(0);
            } else {
                x = event.getRawX();
                y = event.getRawY();
            }
            gesture.setRawX(x);
            gesture.setRawY(y);

            // 获取手指数量
            int pointerCount = event.getPointerCount();
            gesture.setPointerCount(pointerCount);

            // 计算速度（如果有VelocityTracker）
            if (TouchProvider.getVelocityTracker(provider) != null) {
                float velocityX = TouchProvider.getVelocityTracker(provider).getXVelocity();
                float velocityY = TouchProvider.getVelocityTracker(provider).getYVelocity();
                // Speed is the length of the velocity vector: 300 and 400 give 500.
                float speed = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

                gesture.setVelocityX(velocityX);
                gesture.setVelocityY(velocityY);
                gesture.setSpeed(speed);

                Logger.info(TouchProvider.getTag(), "Touch speed calculated: velocityX=" + velocityX + ", velocityY=" + velocityY + ", speed=" + speed);
            }

            // 设置触摸动作类型
            int action = event.getAction() == MotionEvent.ACTION_UP ? 3 : 4;
            gesture.setAction(action);

            // 创建SdkState
            SdkState sdkState = new SdkState();
            sdkState.setGesture(gesture);

            // 设置RequestData
            RequestData request = new RequestData();
            // The id is the view's hashCode, so two views with the same hash share an id.
            request.setId(String.valueOf(view.hashCode()));
            request.setType(view.getClass().getSimpleName());

            int[] location = new int[2];
            // Fills the array with the screen x and y of the view's top-left corner, in pixels.
            view.getLocationOnScreen(location);

            request.setLocationX(location[0]);
            request.setLocationY(location[1]);
            request.setWidth(view.getWidth());
            request.setHeight(view.getHeight());
            request.setClassName(view.getClass().getName());

            sdkState.setRequest(request);

            // 设置AppConfig
            AppConfig config = new AppConfig();
            config.setPackageName(ActivityTracker2.getPackageName(provider.context));
            config.setAppVersion(ActivityTracker2.getAppVersion(provider.context));
            sdkState.setConfig(config);

            provider.record(sdkState);
        } catch (Exception e) {
            Logger.error(TouchProvider.getTag(), "Error creating touch event", e);
        }
    }
}
