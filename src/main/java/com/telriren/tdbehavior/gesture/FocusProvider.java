/*
 * Records when views in the current activity gain and lose focus and sends each change to the
 * collector inherited from BaseProvider. Each change goes as a BEGIN or END focus gesture, wrapped
 * with screen size and page info. start creates one listener, attaches it to every view under the
 * current activity's decor view, and reports any focus already present; Android then calls
 * handleFocusChange, which updates focusStartTime and queues the event. All event building and
 * sending runs on a single-thread executor created in the constructor, so events reach the
 * collector in the order they were queued. onCollect, onAppForeground and forceEndFocusSession
 * read focusStartTime to close or split an open session, and stop removes the listeners and shuts
 * the executor down.
 */
package com.telriren.tdbehavior.gesture;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telriren.tdbehavior.model.AppConfig;
import com.telriren.tdbehavior.model.RequestData;
import com.telriren.tdbehavior.model.SdkState;
import com.telriren.tdbehavior.event.BaseEvent;
import com.telriren.tdbehavior.event.FocusGesture;
import com.telriren.tdbehavior.activity.ActivityTracker2;
import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Focus Gesture Provider
 */
public class FocusProvider extends BaseProvider {

    private static final String TAG = StringDecryptor.FOCUS_TAG;

    /**
     * Volatile so start and stop see the same flag from any thread; it keeps the tree from being
     * walked twice and makes stop a no-op when start never ran.
     */
    private volatile boolean started = false;

    /**
     * Focus change listener for detecting focus changes
     */
    private View.OnFocusChangeListener focusListener;

    /**
     * Starting time of current focus session
     */
    private long focusStartTime = 0;

    // Async processing
    private ExecutorService eventExecutor;

    /**
     * The executor is made only here and never recreated, so once stop shuts it down every later
     * event is dropped, even if start runs again.
     */
    public FocusProvider(Context context, Map<String, Object> config) {
        super(context, BaseEvent.EventType.FOCUS, config);
        this.eventExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void start() {
        // A second start returns early, so listeners are not attached again and no duplicate
        // automatic BEGIN is queued.
        if (started) {
            Logger.d(TAG, "FocusProvider already started, skipping");
            return;
        }

        started = true;
        Logger.d(TAG, "FocusProvider starting...");

        // Create focus change listener
        focusListener = new FocusChangeListener(this);

        // Register global focus listener
        registerGlobalListener();

        // Also detect currently focused views to handle cases with existing focus
        detectCurrentFocus();

        Logger.d(TAG, "FocusProvider: 注册焦点监听器成功");
    }

    /**
     * Attach focus listener to specific view
     *
     * @param view Target view
     */
    public void attachFocusListener(View view) {
        // Does nothing before start, because focusListener is only created there; use it for views
        // added after start, which the one-time tree walk did not reach.
        if (view != null && focusListener != null) {
            // Set view as focusable if not already
            if (!view.isFocusable()) {
                // Making the view focusable lets it take focus so the listener can fire; the view
                // stays focusable for the app as well.
                view.setFocusable(true);
            }

            // A view holds a single OnFocusChangeListener, so this replaces any listener the app
            // had set on it.
            view.setOnFocusChangeListener(focusListener);
            Logger.d(TAG, "Registered focus listener for view: " + view.getClass().getSimpleName());
        }
    }

    /**
     * Handle focus change event
     *
     * @param view Target view
     * @param hasFocus Whether gained focus
     */
    private void handleFocusChange(View view, boolean hasFocus) {
        // The decoded event type is used only in the log lines below; the queued event carries the
        // hasFocus flag instead.
        String eventType = hasFocus
                ? decodeHexString("9163d131bb28ca4be80a8d31", 71)
                : decodeHexString("9c50f0049b31c752e5138028", 83);
        // The view's simple class name becomes the request source; a null view gets a fixed
        // decoded label instead.
        String viewInfo = view != null ? view.getClass().getSimpleName() : decodeBase64("JhshJw==");

        // Record current time as event timestamp
        long currentTime = System.currentTimeMillis();

        Logger.d(TAG, "=== 焦点变化事件 ===");
        // The same currentTime feeds this log, focusStartTime and the queued event, so all three
        // agree on when the change happened.
        Logger.d(TAG, "时间: " + currentTime + " (" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(currentTime)) + ")");
        Logger.d(TAG, "视图: " + viewInfo);
        Logger.d(TAG, "事件类型: " + eventType);
        // focusStartTime, set below, is the state shared with onCollect, onAppForeground,
        // forceEndFocusSession and isFocusActive: any nonzero value means a session is open and 0
        // means none.
        Logger.d(TAG, "Action类型: " + (hasFocus ? "BEGIN" : "END"));

        // Update focus start time based on focus state
        if (hasFocus) {
            // Record start time when gaining focus
            focusStartTime = currentTime;
            Logger.d(TAG, "记录焦点开始时间: " + focusStartTime);
        } else {
            // Reset start time when losing focus
            focusStartTime = 0;
            Logger.d(TAG, "焦点结束，重置开始时间");
        }

        // Check if event processing queue is still available
        if (eventExecutor != null && !eventExecutor.isShutdown()) {
            // Only the flag, the timestamp and the class name cross to the executor thread; the
            // View object itself is not captured by the task.
            eventExecutor.execute(() -> recordFocusEvent(hasFocus, currentTime, viewInfo));
        } else {
            // Here focusStartTime has already been updated above, so state still changes while the
            // event itself is logged and dropped.
            Logger.w(TAG, "Event processing queue is shutdown, skipping focus event");
        }
    }

    /**
     * Record focus event
     *
     * @param hasFocus Whether gained focus
     * @param timestamp Event timestamp (used as event time)
     * @param viewInfo View information
     */
    private void recordFocusEvent(boolean hasFocus, long timestamp, String viewInfo) {
        // Runs on the executor thread and builds one SdkState from a FocusGesture, a RequestData
        // and an AppConfig; any exception is logged and only this event is lost, the executor
        // keeps running.
        try {
            // Create focus event
            FocusGesture focusEvent = new FocusGesture();
            focusEvent.setPhase(hasFocus ? FocusGesture.Phase.BEGIN : FocusGesture.Phase.END);
            // Directly use timestamp, ensuring consistency with log time
            focusEvent.setTimestamp(timestamp);

            // Create request data
            RequestData requestData = new RequestData();
            // The id is the prefix plus the millisecond timestamp, so a change at 12345 gets
            // focus_12345 and two changes in the same millisecond share one id.
            requestData.setId("focus_" + timestamp);
            requestData.setSource(viewInfo);

            // Create app config
            AppConfig appConfig = new AppConfig();
            // Screen size and page info are read when the task runs, not when focus changed, so a
            // page switch in between shows up in this event.
            appConfig.setScreenWidth(context.getResources().getDisplayMetrics().widthPixels);
            appConfig.setScreenHeight(context.getResources().getDisplayMetrics().heightPixels);
            appConfig.setPageName(ActivityTracker2.getPageName(context));
            appConfig.setPageTitle(ActivityTracker2.getPageTitle(context));

            // Create SdkState
            SdkState sdkState = new SdkState();
            sdkState.setGesture(focusEvent);
            sdkState.setRequestData(requestData);
            sdkState.setAppConfig(appConfig);

            // Send to data collector
            Logger.d(TAG, "焦点事件已创建并发送到收集器");
            // Hands the finished state to BaseProvider's collector path.
            sendToCollector(sdkState);

        } catch (Exception e) {
            Logger.e(TAG, "Error processing focus event", e);
        }
    }

    /**
     * Register global focus listener
     */
    private void registerGlobalListener() {
        // Walks the view tree once, so views added to the layout later get no listener unless
        // attachFocusListener is called for them. Every branch catches its exceptions, so start is
        // never interrupted from here.
        try {
            Activity currentActivity = ActivityTracker2.getCurrentActivity(context);
            Logger.d(TAG, "getCurrentActivity returned: " + (currentActivity != null ? currentActivity.getClass().getSimpleName() : "null"));
            if (currentActivity != null) {
                Window window = currentActivity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    // An activity's decor view is normally a ViewGroup; the else branch covers a
                    // plain View by setting the listener on it alone.
                    if (decorView instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) decorView;
                        attachListenersRecursively(viewGroup);
                        Logger.d(TAG, "Global focus listener registered successfully on ViewGroup");
                    } else {
                        decorView.setOnFocusChangeListener(focusListener);
                        Logger.d(TAG, "Global focus listener registered successfully on single View");
                    }
                } else {
                    Logger.w(TAG, "Window is null");
                }
            } else {
                // Falls back to the provider's own context when ActivityTracker2 returns no
                // activity; a context that is not an Activity ends with only a warning and no
                // listeners.
                Logger.w(TAG, "Current activity is null, trying alternative approach...");

                // Alternative approach: use the context itself if it is an Activity
                try {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Window window = activity.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            if (decorView instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) decorView;
                                attachListenersRecursively(viewGroup);
                                Logger.d(TAG, "Global focus listener registered successfully using context as Activity");
                            } else {
                                decorView.setOnFocusChangeListener(focusListener);
                                Logger.d(TAG, "Global focus listener registered successfully using context as Activity (single View)");
                            }
                        }
                    } else {
                        Logger.w(TAG, "Context is not an Activity, cannot register focus listener");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Alternative approach also failed", e);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to register focus listener", e);
        }
    }

    /**
     * Recursively attach focus listener to ViewGroup and its children
     *
     * @param viewGroup Target ViewGroup
     */
    private void attachListenersRecursively(ViewGroup viewGroup) {
        // Depth-first over the whole subtree: each group and each child is made focusable and
        // given the one shared listener, and recursion depth equals the depth of the tree.
        if (viewGroup == null) return;

        // Check if ViewGroup itself is focusable
        if (!viewGroup.isFocusable()) {
            viewGroup.setFocusable(true);
            Logger.d(TAG, "Made ViewGroup focusable: " + viewGroup.getClass().getSimpleName());
        }

        // Attach to current ViewGroup
        viewGroup.setOnFocusChangeListener(focusListener);

        // Recursively attach to child views
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child != null) {
                // Set child as focusable if not already
                if (!child.isFocusable()) {
                    child.setFocusable(true);
                }

                child.setOnFocusChangeListener(focusListener);

                if (child instanceof ViewGroup) {
                    attachListenersRecursively((ViewGroup) child);
                }
            }
        }
    }

    /**
     * Check for currently focused views and trigger focus events
     * This handles cases where views already have focus when SDK starts
     */
    private void detectCurrentFocus() {
        // Sends a BEGIN for focus that existed before the listeners were attached, since no
        // callback fires for focus already held. Unlike registerGlobalListener it has no context
        // fallback, so with no current activity nothing is sent.
        try {
            Activity activity = ActivityTracker2.getCurrentActivity(context);
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView instanceof ViewGroup) {
                        ViewGroup rootViewGroup = (ViewGroup) decorView;
                        View focusedView = findFocusedView(rootViewGroup);

                        if (focusedView != null) {
                            Logger.d(TAG, "发现当前已有View获取焦点: " + focusedView.getClass().getSimpleName());

                            // Manually trigger a focus begin event
                            Logger.d(TAG, "主动触发焦点开始事件");

                            // Send focus begin event with current timestamp
                            long currentTime = System.currentTimeMillis();
                            // Setting focusStartTime here opens a session that onCollect and
                            // forceEndFocusSession will see, even though no listener fired.
                            focusStartTime = currentTime; // Record start time for current focus session

                            // The focus_auto_start_ prefix tells these synthetic BEGINs apart from
                            // real ones; the decoded text is only the log line printed when the
                            // task runs.
                            postFocusEvent(FocusGesture.Phase.BEGIN, currentTime, "focus_auto_start_" + currentTime,
                                         decodeBase64("oOnnrubBkfzIiPjAieHHuMzIqsnVjv3pru7MpNDlk+fzi8fjieHsuvPUqs/KjvXmrdLNrsvik+XDivb9"));
                        } else {
                            Logger.d(TAG, "当前没有View获取焦点");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "检查当前焦点状态时出错", e);
        }
    }

    /**
     * Recursively find the view with focus in ViewGroup
     *
     * @param viewGroup ViewGroup to search
     * @return The view with focus, or null if none found
     */
    private View findFocusedView(ViewGroup viewGroup) {
        // hasFocus is true when the view or any descendant holds focus, so the search returns the
        // first view on the path to the focused one, which can be the group passed in.
        // detectCurrentFocus only tests the result for null and logs its class name. Returns null
        // when nothing in the tree holds focus.
        if (viewGroup == null) return null;

        // Check if the ViewGroup itself has focus
        if (viewGroup.hasFocus()) {
            return viewGroup;
        }

        // Recursively search children
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child != null) {
                if (child.hasFocus()) {
                    return child;
                }

                if (child instanceof ViewGroup) {
                    View focusedChild = findFocusedView((ViewGroup) child);
                    if (focusedChild != null) {
                        return focusedChild;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Unregister global focus listener
     */
    private void unregisterGlobalListener() {
        // Clears listeners on whatever activity is current at call time, which need not be the one
        // registered in start.
        try {
            Activity currentActivity = ActivityTracker2.getCurrentActivity(context);
            if (currentActivity != null) {
                Window window = currentActivity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) decorView;
                        // Remove listeners recursively
                        clearListenersRecursively(viewGroup);
                    } else {
                        // Setting null removes any focus listener on the view, including one the
                        // app set itself.
                        decorView.setOnFocusChangeListener(null);
                    }
                    Logger.d(TAG, "Global focus listener unregistered successfully");
                } else {
                    Logger.w(TAG, "Window is null");
                }
            } else {
                Logger.w(TAG, "Current activity is null");
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to unregister focus listener", e);
        }
    }

    /**
     * Recursively clear focus listeners from ViewGroup and its children
     *
     * @param viewGroup Target ViewGroup
     */
    private void clearListenersRecursively(ViewGroup viewGroup) {
        // Mirrors attachListenersRecursively, but leaves focusability untouched, so views made
        // focusable at start stay focusable.
        if (viewGroup == null) return;

        // Clear from current ViewGroup
        viewGroup.setOnFocusChangeListener(null);

        // Recursively clear from child views
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child != null) {
                child.setOnFocusChangeListener(null);

                if (child instanceof ViewGroup) {
                    clearListenersRecursively((ViewGroup) child);
                }
            }
        }
    }

    /**
     * Called when app returns to foreground
     */
    public void onAppForeground() {
        // Ends any open session with an END at the current time, then looks for focus again, which
        // can open a new session with a fresh BEGIN.
        Logger.d(TAG, "=== 应用回到前台，清理焦点状态 ===");

        // 只在必要时结束之前的焦点会话
        if (focusStartTime > 0) {
            Logger.d(TAG, "发现未完成的焦点会话，先结束它");
            Logger.d(TAG, "之前的焦点开始时间: " + focusStartTime + " (" + formatTime(focusStartTime) + ")");

            // 调用强制结束方法，重新计算持续时间
            forceEndFocusSession();
        } else {
            Logger.d(TAG, "没有未完成的焦点会话，无需处理");
        }

        // Re-detect current focus state
        detectCurrentFocus();

        Logger.d(TAG, "应用回到前台处理完成");
    }

    /**
     * Called when releasing
     */
    @Override
    public void stop() {
        // Does nothing if not started, so a second stop neither unregisters nor shuts down again.
        if (!started) return;

        started = false;
        unregisterGlobalListener();
        if (eventExecutor != null) {
            // shutdown lets already queued tasks finish but refuses new ones, so postFocusEvent
            // and handleFocusChange drop events from now on.
            eventExecutor.shutdown();
        }
    }

    /**
     * Called during data collection
     */
    public void onCollect() {
        // 如果有活跃的焦点会话，则重新创建一个完整的BEGIN-END事件对
        if (focusStartTime > 0) {
            // Splits an open session at collect time into a closed BEGIN-END pair plus a new
            // BEGIN, so the collector gets a finished span while focus stays active. Example: with
            // focusStartTime 1000 and now 6000, it queues BEGIN at 1000, END at 6000 and BEGIN at
            // 6000, then sets focusStartTime to 6000. The single-thread executor keeps these three
            // events in that order.
            long currentTime = System.currentTimeMillis();

            Logger.d(TAG, "=== Collect时重新开始焦点会话 ===");
            Logger.d(TAG, "之前的焦点开始时间: " + focusStartTime + " (" + formatTime(focusStartTime) + ")");
            Logger.d(TAG, "新的焦点开始时间: " + currentTime + " (" + formatTime(currentTime) + ")");

            // 1. 先创建一个完整的BEGIN-END事件对（模拟之前会话的结束）
            postFocusEvent(FocusGesture.Phase.BEGIN, focusStartTime, "focus_collect_begin_" + focusStartTime,
                         "Collect时重新创建BEGIN事件");
            postFocusEvent(FocusGesture.Phase.END, currentTime, "focus_collect_end_" + currentTime,
                         "Collect时创建END事件");

            // 2. 立即重新创建一个BEGIN事件来重新开始焦点会话
            postFocusEvent(FocusGesture.Phase.BEGIN, currentTime, "focus_collect_restart_" + currentTime,
                         "Collect时重新开始的焦点事件已创建并发送到收集器");

            // 3. 更新state，使焦点处于活跃状态
            focusStartTime = currentTime;
            Logger.d(TAG, "Collect时创建完整的BEGIN-END对，并重新开始焦点会话继续统计");
        }

    }

    /**
     * Force end current focus session
     */
    public void forceEndFocusSession() {
        if (focusStartTime > 0) {
            // Closes an open session with a synthetic END at the current time and resets
            // focusStartTime to 0; with no open session nothing is sent. Example: a start of 2000
            // and a current time of 5000 log a duration of 3000 ms.
            long currentTime = System.currentTimeMillis();

            Logger.d(TAG, "=== 主动结束未完成的焦点会话 ===");
            Logger.d(TAG, "焦点开始时间: " + focusStartTime + " (" + formatTime(focusStartTime) + ")");
            Logger.d(TAG, "结束时间: " + currentTime + " (" + formatTime(currentTime) + ")");
            Logger.d(TAG, "持续时间: " + (currentTime - focusStartTime) + "ms");

            // 创建结束焦点事件
            postFocusEvent(FocusGesture.Phase.END, currentTime, "focus_forced_end_" + currentTime,
                         "强制结束焦点事件已创建并发送到收集器");

            // 重置状态
            focusStartTime = 0;
        }
    }

    /**
     * Handle focus change event
     */
    private static class FocusChangeListener implements View.OnFocusChangeListener {

        /**
         * The listener holds the provider, and the provider holds the listener through
         * focusListener, so every view it is attached to keeps the provider reachable until the
         * listeners are cleared.
         */
        private final FocusProvider provider;

        FocusChangeListener(FocusProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Android calls this on the main thread; it only forwards the view and flag to
            // handleFocusChange.
            provider.handleFocusChange(v, hasFocus);
        }
    }

    /**
     * Get provider tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Format time
     */
    private String formatTime(long timestamp) {
        // Builds a new formatter on each call from a decoded pattern, so no formatter instance is
        // shared between threads.
        return new java.text.SimpleDateFormat(decodeHexString("001c791c2d7c2d1c641c207420067706204f20125d125d", 94))
                .format(new java.util.Date(timestamp));
    }

    /**
     * Post focus event to processing queue
     */
    private void postFocusEvent(FocusGesture.Phase phase, long timestamp, String sessionId, String logMessage) {
        // Unlike handleFocusChange, a shut-down executor drops the event here without any log
        // line.
        if (eventExecutor != null && !eventExecutor.isShutdown()) {
            eventExecutor.execute(() -> sendFocusEvent(phase, timestamp, sessionId, logMessage));
        }
    }

    /**
     * Send focus event to collector
     */
    private void sendFocusEvent(FocusGesture.Phase phase, long timestamp, String sessionId, String logMessage) {
        // Same assembly as recordFocusEvent, except the caller supplies the id and the source is a
        // fixed decoded label instead of a view class name; logMessage is printed on the executor
        // thread just before sending.
        try {
            // Prepare focus gesture
            FocusGesture gesture = new FocusGesture();
            gesture.setPhase(phase);
            gesture.setTimestamp(timestamp);

            // Prepare requestData
            RequestData requestData = new RequestData();
            requestData.setId(sessionId);
            requestData.setSource(decodeBase64("HQAmJQMeGQ=="));

            // Prepare app configuration
            AppConfig appConfig = new AppConfig();
            appConfig.setScreenWidth(context.getResources().getDisplayMetrics().widthPixels);
            appConfig.setScreenHeight(context.getResources().getDisplayMetrics().heightPixels);
            appConfig.setPageName(ActivityTracker2.getPageName(context));
            appConfig.setPageTitle(ActivityTracker2.getPageTitle(context));

            // Build SdkState
            SdkState sdkState = new SdkState();
            sdkState.setGesture(gesture);
            sdkState.setRequestData(requestData);
            sdkState.setAppConfig(appConfig);

            Logger.d(TAG, logMessage);

            // Send to collector
            sendToCollector(sdkState);

        } catch (Exception e) {
            Logger.e(TAG, "Error processing focus event", e);
        }
    }

    /**
     * Build focus state
     */
    public SdkState buildFocusState(FocusGesture.Phase phase) {
        // Builds but does not send a state stamped with the current time and a focus_pair_ id; it
        // runs on the caller's thread and touches neither focusStartTime nor the executor.
        long timestamp = System.currentTimeMillis();

        // Prepare event data
        FocusGesture gesture = new FocusGesture();
        gesture.setPhase(phase);
        gesture.setTimestamp(timestamp);

        // Prepare sdkState
        SdkState sdkState = new SdkState();
        sdkState.setGesture(gesture);

        // Prepare requestData
        RequestData requestData = new RequestData();
        requestData.setId("focus_pair_" + timestamp);
        requestData.setSource(decodeBase64("DgEuPh85FjY6"));
        sdkState.setRequestData(requestData);

        // Prepare app configuration
        AppConfig appConfig = new AppConfig();
        appConfig.setScreenWidth(context.getResources().getDisplayMetrics().widthPixels);
        appConfig.setScreenHeight(context.getResources().getDisplayMetrics().heightPixels);
        appConfig.setPageName(ActivityTracker2.getPageName(context));
        appConfig.setPageTitle(ActivityTracker2.getPageTitle(context));
        sdkState.setAppConfig(appConfig);

        return sdkState;
    }

    /**
     * Decode hex string
     */
    private static String decodeHexString(String str, int key) {
        // Reads the input as lowercase hex, two characters per byte, so a1 gives 0xa1 and an odd
        // final character is ignored. The first byte is XORed with a constant, and each later byte
        // with the previous encoded byte and a value derived from key. Any exception prints its
        // stack trace and returns null.
        try {
            int resultLen = str.length() / 2;
            char[] in = str.toCharArray();
            byte[] buf = new byte[resultLen];

            for (int i = 0; i < resultLen; i++) {
                buf[i] = (byte) (("0123456789abcdef".indexOf(in[2 * i]) << 4) | "0123456789abcdef".indexOf(in[2 * i + 1]));
            }

            // inc depends only on key, so the same hex string decodes differently under another
            // key.
            byte inc = (byte) (key ^ 66);
            byte last = (byte) (buf[0] ^ 121);
            buf[0] = last;
            byte tmp;
            for (int i = 1; i < resultLen; i++) {
                tmp = buf[i];
                buf[i] = (byte) (last ^ tmp ^ inc);
                // last keeps the encoded byte, not the decoded one, so each output byte depends on
                // two adjacent input bytes.
                last = tmp;
            }

            return new String(buf, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decode base64 string
     */
    private static String decodeBase64(String input) {
        try {
            // Base64-decodes the input, then XORs byte i with key[i % 8] from the repeating 8-byte
            // key below; any failure returns null.
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            int dataLen = data.length;
            byte[] key = "HnMKliw_".getBytes();
            int keyLen = key.length;

            for (int i = 0; i < dataLen; i++) {
                data[i] = (byte) (data[i] ^ key[i % keyLen]);
            }

            return new String(data, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Check if focus session is active
     */
    public boolean isFocusActive() {
        // True while a session is open: after a BEGIN set through handleFocusChange,
        // detectCurrentFocus or onCollect, and until the next END or forced end resets it.
        return focusStartTime > 0;
    }
}
