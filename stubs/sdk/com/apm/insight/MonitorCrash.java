// Stand-in for the Volcengine APM crash SDK (no registry serves it): keeps its config, tags and
// callbacks and hands uncaught Java exceptions to the callbacks before the previous handler; it
// reports to no service. Called members only.
package com.apm.insight;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MonitorCrash {
    public final Config config;
    public Map<String, String> pvTags;
    private final Map<String, String> tags = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<ICrashCallback> callbacks = new CopyOnWriteArrayList<>();

    private MonitorCrash(Config config) {
        this.config = config;
        this.pvTags = config.pageViewTags;
    }

    public static MonitorCrash init(Context context, Config config) {
        final MonitorCrash monitor = new MonitorCrash(config);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            String stack = android.util.Log.getStackTraceString(e);
            for (ICrashCallback callback : monitor.callbacks) {
                callback.onCrash(CrashType.JAVA, stack, thread);
            }
            if (previous != null) previous.uncaughtException(thread, e);
        });
        return monitor;
    }

    public void addTags(String key, String value) {
        tags.put(key, value);
    }

    /**
     * Unlike the SDK, which also catches ANRs and native crashes and calls a callback only for its
     * registered type, this stub ignores the type and tells every callback of each uncaught Java
     * exception, as JAVA.
     */
    public void registerCrashCallback(ICrashCallback callback, CrashType type) {
        callbacks.addIfAbsent(callback);
    }

    public void unregisterCrashCallback(ICrashCallback callback, CrashType type) {
        callbacks.remove(callback);
    }

    public static class Config {
        String appId;
        Map<String, String> pageViewTags;

        public interface IDynamicParams {
            String getDid();
            String getUserId();
        }

        public static Builder app(String appId) {
            Builder builder = new Builder();
            builder.config.appId = appId;
            return builder;
        }

        public static class Builder {
            final Config config = new Config();
            /**
             * Apart from the app id and page-view tags, builder settings are dropped here, while
             * the SDK applies them.
             */
            public Builder token(String token) { return this; }
            public Builder versionName(String versionName) { return this; }
            public Builder channel(String channel) { return this; }
            public Builder enableApmPlusLog(boolean enable) { return this; }
            public Builder debugMode(boolean debug) { return this; }
            public Builder exitType(ExitType exitType) { return this; }
            public Builder fixPageView(boolean fix) { return this; }
            public Builder dynamicParams(IDynamicParams params) { return this; }
            public Builder crashProtect(boolean protect) { return this; }
            public Builder pageViewTags(Map<String, String> tags) { config.pageViewTags = tags; return this; }
            public Builder enableOptimizer(boolean enable) { return this; }
            public Builder looperMonitor(boolean enable) { return this; }
            public Config build() { return config; }
        }
    }
}
