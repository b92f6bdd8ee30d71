/*
 * Sums scroll movement over one touch sequence and, when the finger lifts or the sequence is
 * cancelled, records a single scroll action if any movement occurred. onTouch resets the totals on
 * ACTION_DOWN and reports them on ACTION_UP or ACTION_CANCEL, while accumulateScroll adds each
 * step in between. Reporting runs on a single worker thread, where createScrollAction combines the
 * end position, the totals, a request record and screen and app details into an SdkState for the
 * inherited record method. The executor is created once, so after stop() has shut it down no
 * further actions are posted, even if start() is called again.
 */
package com.telriren.tdbehavior.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.telriren.tdbehavior.event.BaseEvent.EventType;
import com.telriren.tdbehavior.event.ScrollEvent;
import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.RequestData;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.activity.ActivityTracker2;
import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScrollGestureDetector extends BaseProvider {
    private static final String TAG = StringDecryptor.TAG;
    /**
     * Only stops start() and stop() from repeating; onTouch and accumulateScroll never read it.
     */
    public volatile boolean running = false;
    /**
     * Copy of the last ACTION_DOWN event, taken so it is independent of the framework's event; it
     * is released on up or cancel.
     */
    private MotionEvent downEvent = null;
    /**
     * Sums of absolute distances since the last ACTION_DOWN, so back-and-forth movement adds up
     * instead of cancelling: 10 px right and then 10 px left gives 20, not 0.
     */
    private float scrollX = 0f;
    private float scrollY = 0f;
    /**
     * A single thread builds the actions away from the caller, one at a time and in the order they
     * were posted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public ScrollGestureDetector(Context c, Map<String, Object> m) {
        super(c, EventType.SCROLL, m);
    }

    @Override
    public void stop() {
        if (!running) return;
        running = false;
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        Logger.info(TAG, "ScrollProvider: 注册滚动监听器成功");
    }

    /**
     * Adds the size of one scroll step to the totals; the step is ignored if either event is null.
     */
    public void accumulateScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) return;

        scrollX += Math.abs(distanceX);
        scrollY += Math.abs(distanceY);
    }

    /**
     * Runs on the executor thread. Velocity is fixed at zero because only distances are tracked,
     * and any exception is logged so the action is dropped.
     */
    private void createScrollAction(MotionEvent upEvent, float totalDeltaX, float totalDeltaY) {
        try {
            ScrollEvent scrollEvent = new ScrollEvent();
            scrollEvent.setX(upEvent.getX());
            scrollEvent.setY(upEvent.getY());
            scrollEvent.setVelocityX(0f);
            scrollEvent.setVelocityY(0f);
            scrollEvent.setDistanceX(totalDeltaX);
            scrollEvent.setDistanceY(totalDeltaY);
            scrollEvent.setPointerCount(upEvent.getPointerCount());
            scrollEvent.setAction(upEvent.getAction());
            scrollEvent.setTimestamp(System.currentTimeMillis());

            RequestData request = new RequestData();
            // The id is the current time in milliseconds, so two actions built in the same
            // millisecond get the same id.
            request.setId("scroll_" + System.currentTimeMillis());
            request.setType(decrypt("2b54424941497b767764", 105));

            AppConfig config = new AppConfig();
            // Screen size comes from the context's current display metrics at the moment the
            // action is built.
            config.setScreenWidth(context.getResources().getDisplayMetrics().widthPixels);
            config.setScreenHeight(context.getResources().getDisplayMetrics().heightPixels);
            config.setAppVersion(ActivityTracker2.getAppVersion(context));
            config.setPackageName(ActivityTracker2.getPackageName(context));

            SdkState sdkState = new SdkState();
            sdkState.setScrollEvent(scrollEvent);
            sdkState.setRequest(request);
            sdkState.setConfig(config);

            record(sdkState);
        } catch (Exception e) {
            Logger.error(TAG, "Error creating scroll action", e);
        }
    }

    /**
     * getAction() is compared as a whole value, so the pointer-down and pointer-up actions of
     * extra fingers and all move events fall through the switch.
     */
    public void onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 重置累积值
                    scrollX = 0;
                    scrollY = 0;
                    // 记录开始事件
                    downEvent = MotionEvent.obtain(event);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 如果有滚动行为，创建一个action
                    if (scrollX > 0 || scrollY > 0) {
                        postScrollAction(event, scrollX, scrollY);
                    }

                    // Releases the copy taken on ACTION_DOWN so it can return to the MotionEvent
                    // pool.
                    if (downEvent != null) {
                        downEvent.recycle();
                        downEvent = null;
                    }
                    break;
            }
    }

    /**
     * Checking first means that after stop() the action is dropped with a warning, instead of
     * execute() throwing RejectedExecutionException.
     */
    private void postScrollAction(MotionEvent finalEvent, float finalDeltaX, float finalDeltaY) {
            // 检查executor状态
            if (executor == null || executor.isShutdown()) {
                Logger.warn(TAG, "Event processing queue is shutdown, skipping scroll action creation");
                return;
            }
            executor.execute(() -> createScrollAction(finalEvent, finalDeltaX, finalDeltaY));
    }

    // 十六进制字符串解码：首字节与0x78异或，其余字节与前一个原始字节及密钥异或
    private static String decrypt(String hex, int key) {
        // Any failure returns null; an empty input, for example, fails at bytes[0].
        try {
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // Each pair of hex characters makes one byte, first character high nibble: "a3"
                // gives 0xa3.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0xd);
            byte previous = (byte) (bytes[0] ^ 0x78);
            bytes[0] = previous;
            int index = 1;
            while (index < length) {
                byte current = bytes[index];
                bytes[index] = (byte) (previous ^ current ^ mask);
                index++;
                previous = current;
            }
            // The decoded bytes are read as UTF-8.
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
