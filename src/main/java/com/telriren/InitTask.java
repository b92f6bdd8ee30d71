/*
 * Runs one configuration request from start to finish and always hands a result back to the
 * request through submit, whether initialization succeeds or throws. run calls initialize, which
 * moves the request through the RUNNING, READY, DONE and sometimes CONNECTED states. Along the way
 * initialize picks a runner by network type, lets it pre-check, gathers the payload from a default
 * setting, a cache read or the collector, and then either fails early or executes the request.
 * Every stage shares the request, the timing logger and the runner, so later steps depend on state
 * that earlier steps set. decode turns hex-encoded, XOR-chained text into strings for labels and
 * messages.
 */
package com.telriren;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 执行一次配置请求并提交其结果。
 */
public final class InitTask implements Runnable {
    /**
     * The request, its config source and the load gate are passed in by the caller and shared with
     * it. loggerHolder is cast to TimingLogger throughout initialize, so it must be one.
     */
    public final LoggerHolder loggerHolder;
    public final LoadGate loadGate;
    public final ConfigRequest configRequest;
    public final ConfigSource configSource;
    public final TaskInfo taskInfo;

    public InitTask(ConfigSource configManager, LoadGate configHandler,
            ConfigRequest configParams, LoggerHolder logger, TaskInfo info) {
        this.taskInfo = info;
        this.configSource = configManager;
        this.loadGate = configHandler;
        this.configRequest = configParams;
        this.loggerHolder = logger;
    }

    /**
     * Reads each pair of hex characters as one byte: for example, the pair 4f gives (4 << 4) | 15
     * = 79. Byte 0 is XORed with a fixed value. Each later byte is then XORed into a running value
     * together with the key-derived mask, so every output byte depends on all the bytes before it.
     * An odd trailing character is dropped. An empty input makes bytes[0] out of range, and the
     * catch turns that into an empty string.
     */
    public static String decode(String encoded, int key) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int hi = "0123456789abcdef"
                        .indexOf(chars[i * 2]) << 4;
                bytes[i] = (byte) (hi
                        | "0123456789abcdef"
                                .indexOf(chars[i * 2 + 1]));
            }
            byte xorKey = (byte) (key ^ 108);
            byte prev = (byte) (bytes[0] ^ 32);
            bytes[0] = prev;
            for (int i = 1; i < bytes.length; i++) {
                prev ^= bytes[i] ^ xorKey;
                bytes[i] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    final public void run() {
        // result stays null if initialize throws before returning, and the catch block then
        // replaces it.
        ConfigResult result = null;
        try {
            result = initialize();
            result.loggerHolder = this.loggerHolder;
        } catch (Throwable t) {
            // Any Throwable is turned into a failure result with code 1100. The code and the
            // message go both into the report text from ReportSender and into the result itself.
            try {
                ConfigSnapshot configData = this.configRequest.config;
                String errMsg = decode("4537312c3f2e372c2b6462233b2a3f216a", 70) + t.getMessage();
                String detailedMsg = ReportSender.buildMessage(
                    AppContextHolder.getContext(),
                    configData, 1100,
                    String.format(Locale.US,
                        SettingEntry.decode("5d142a2a2e3736616a382f323273212a79", 52),
                        errMsg));
                result = new ConfigResult(ConfigResult.decode("007e7a7a72727b", 75), detailedMsg, "", 0, 1100,
                    String.format(Locale.US,
                        SettingEntry.decode("5d142a2a2e3736616a382f323273212a79", 52),
                        errMsg), "");
                result.loggerHolder = this.loggerHolder;
                ErrorLog.log(decode("477063", 30), t);
            } finally {
                // Submitting in finally means the request is still submitted even if building the
                // failure result throws. In that case it receives whatever result holds at that
                // point.
                this.configRequest.submit(result);
            }
            return;
        }

        this.configRequest.submit(result);
    }

    /**
     * Returns a decoded prefix followed by the string form of taskInfo.
     */
    public final String describe() {
        return decode("647d4f43565a697e41555359556b7b47120f5b494f5a08085a47525c5e4b0e0c435a5b4608", 48) + this.taskInfo;
    }

    public final ConfigResult initialize() {
        new ConfigHolder2(this);
        String op = "";
        // Publishes the logger on the request and tags the timing map with the task name before
        // any timing is recorded.
        this.configRequest.loggerRef.set(this.loggerHolder);
        ((TimingLogger) this.loggerHolder).map.put(decode("540d10050b091c", 103), this.taskInfo.name);
        this.configRequest.setState(ResultState.RUNNING);
        long start = SystemClock.elapsedRealtime();
        // An enabled default setting short-circuits everything: the result is built straight from
        // it, with no runner, pre-check or network call.
        SettingEntry defaultSetting = this.configSource.find(this.configRequest, ConfigKeys.DEFAULT);
        if (defaultSetting != null && defaultSetting.enabled) {
            return ConfigResult.fromSetting(this.configRequest.config, defaultSetting);
        }
        ((TimingLogger) this.loggerHolder).record(decode("416c6e68786e5e45636866", 2),
            start);
        // Type 0 selects the primary runner and type 1 the secondary runner. Any other value
        // leaves runner null and ends the task with code 1001 and the type appended to the detail.
        int netType = this.configRequest.network.getInfo().type;
        TaskRunner runner;
        if (netType == 0) {
            runner = new PrimaryTaskRunner(this.loggerHolder);
        } else if (netType == 1) {
            runner = new SecondaryTaskRunner(this.loggerHolder);
        } else {
            runner = null;
        }
        if (runner == null) {
            ConfigSnapshot configData = this.configRequest.config;
            String detail = SettingEntry.decode("5b31294d6331263b3b7a2848073d7275202326393b207276243b2d37303172722b2f336d", 61) + netType;
            String finalDetail = ReportSender.buildMessage(
                AppContextHolder.getContext(),
                configData, 1001, detail != null ? detail : op);
            return new ConfigResult(ConfigResult.decode("007e7a7a72727b", 75), finalDetail, "", 0, 1001,
                detail != null ? detail : op, "");
        }
        this.configRequest.setState(ResultState.READY);
        long cacheCheckStart = SystemClock.elapsedRealtime();
        // A non-empty pre-check value aborts with code 1001. That response is stored on the
        // request before the result is built, the same as at the normal end.
        PreCheckResult preCheckResult = runner.preCheck(this.configRequest, cacheCheckStart);
        ApiResult2 configResp = null;
        if (!TextUtils.isEmpty(preCheckResult.value)) {
            configResp = ApiResult2.create(1001,
                String.format(Locale.US,
                    ApiResult2.decode("206c74103e6c7b666627751857787b727d6c2f3d7c737e727a31757e2d", 57),
                    preCheckResult.value));
            this.configRequest.resultRef.set(configResp);
            return runner.buildResult(this.configRequest, configResp);
        }
        this.configRequest.setState(ResultState.DONE);
        ConfigRequest req = this.configRequest;
        long prepStart = SystemClock.elapsedRealtime();
        CacheEntry prepData = new CacheEntry();
        Context ctx = AppContextHolder.getContext();
        // Encoded label (and its key) under which the preparation time is recorded
        String timingLabel = null;
        int timingSeed = 0;
        try {
            // A default setting that exists but is disabled supplies its value as the failure
            // message. When that value is null, the message is empty, so the flow later goes on to
            // the network step with no payload bytes.
            if (defaultSetting != null) {
                prepData.message = defaultSetting.value != null
                    ? defaultSetting.value : op;
                timingLabel = "401b2023010b0912";
                timingSeed = 114;
            } else {
                String cachedData;
                cachedData = runner.readCache(req, ctx);
                if (!TextUtils.isEmpty(cachedData)) {
                    // A failure to load the ids is ignored, leaving idataArr null. The cache path
                    // is then used only if the config is enabled.
                    boolean cacheEnabled = RiskConfigStore.isEnabled(ctx, req.config);
                    int[] idataArr = null;
                    try {
                        idataArr = RiskConfigStore.loadIds(
                            ctx, req.config.first, req.config.second);
                    } catch (Throwable e) {
                    }
                    // With no ids and the config disabled, the runner is told to skip its cache
                    // and a failure message is set, which makes the task end with code 1001.
                    if (idataArr == null && !cacheEnabled) {
                        runner.skipCache = true;
                        prepData.message = TaskRunner
                            .decode("4b357768292c39353372", 72);
                        timingLabel = "404f7477555f5d46";
                        timingSeed = 38;
                    } else {
                        HelperJNI.P₣P₣P₱P₱P₱₱(82, new Object[]{cachedData});
                        String dataKey = RiskConfigStore.buildKey(
                            RiskConfigStore.decode("4e2d74762e3b", 36),
                            req.config.first, req.config.second);
                        String storeName = PreferenceStore.PREFS_NAME;
                        int mode = 0;
                        // The stored flag is treated as present when it equals 1. A missing key
                        // also counts as present, because the default is 1.
                        boolean hasCachedData = ctx
                            .getSharedPreferences(
                                storeName, mode)
                            .getInt(dataKey, 1) == 1;
                        RiskConfigStore.decode(
                            "48594a4b6c7d574e776b524d404b4349477a6a5053594506085d4807544b18", 87);

                        long elapsed = SystemClock.elapsedRealtime();
                        byte[] collected;
                        // A collector failure is reported as COLLECT_FAILED and becomes null bytes
                        // rather than propagating. The empty-bytes check below then handles it.
                        try {
                            collected = req.collector.collect(true,
                                hasCachedData, idataArr);
                        } catch (Throwable e) {
                            JSONObject error = ErrorReporter.toJson(e);
                            ErrorReporter.report(ErrorEvent.COLLECT_FAILED, error);
                            collected = null;
                        }
                        prepData.bytes = collected;
                        // The timing key is formatted with one of two decoded suffixes, depending
                        // on hasCachedData.
                        String statusKey = String.format(Locale.US, TaskRunner
                            .decode("4a646a7574617979494d7d7d2c3e", 14),
                            hasCachedData
                                ? TaskRunner.decode("684865", 3)
                                : TaskRunner.decode("6d72505f", 57));
                        ((TimingLogger) runner.logger).record(statusKey, elapsed);
                        TaskRunner
                            .decode("720b35373d3f240b5f462f2d224461292f242a73382774", 68);
                        if (prepData.bytes == null || prepData.bytes.length == 0) {
                            TaskRunner
                                .decode("4d69606a73756e69", 14);
                        } else {
                            TaskRunner
                                .decode("5c19001f1219", 122);
                        }
                        TaskRunner
                            .decode("72526c6e64667d52063679707a3e66667e2d24773a7c696a6c29387779666a686c3e3f7e6e6e3a3772702f643a", 29);
                        if (hasCachedData) {
                            TaskRunner.decode("683f32", 84);
                        } else {
                            TaskRunner.decode("6d6c6e61", 7);
                        }
                    }
                } else {
                    // With no cached data, the collector is called with both flags true and no
                    // ids.
                    long baseTime = SystemClock.elapsedRealtime();
                    byte[] collected;
                    try {
                        collected = req.collector.collect(true, true, null);
                    } catch (Throwable e) {
                        JSONObject error = ErrorReporter.toJson(e);
                        ErrorReporter.report(ErrorEvent.COLLECT_FAILED, error);
                        collected = null;
                    }
                    prepData.bytes = collected;
                    String locationKey = TaskRunner
                        .decode("4a757b6465706868585c6c6c595479", 31);
                    ((TimingLogger) runner.logger).record(locationKey, baseTime);
                    TaskRunner
                        .decode("722a14161c1e052a7e4e010802461e1e620e03630f420411121451400f011e1210144647061616424f0a08571c42", 101);
                }
                // Only the paths that actually collected bytes reach here with a null label. Empty
                // or null bytes become a failure message, and the runner is told to skip its
                // cache.
                if (timingLabel == null) {
                    if (prepData.bytes != null && prepData.bytes.length != 0) {
                        timingLabel = "405a6162404a4853";
                        timingSeed = 51;
                    } else {
                        TaskRunner
                            .decode("7277494b41435877231a5b4b4b1f105f450a1d555751575c", 56);
                        prepData.message = TaskRunner.decode("4d607070242b647e31266e6c6a6c67642f",
                            3);
                        runner.skipCache = true;
                        timingLabel = "4023181b3933312a";
                        timingSeed = 74;
                    }
                }
            }
        } catch (Throwable e) {
            ((TimingLogger) runner.logger).record(TaskRunner
                .decode("40407b785a505249", 41),
                prepStart);
            // The failed preparation time is recorded under its own label before the throwable is
            // rethrown to run.
            throw e;
        }
        ((TimingLogger) runner.logger).record(TaskRunner
            .decode(timingLabel, timingSeed),
            prepStart);
        // Checks run in a fixed order: a preparation message fails with code 1001, then no network
        // (type -1) fails with code 1002. Only after both does the request execute with the
        // prepared bytes.
        if (!TextUtils.isEmpty(prepData.message)) {
            configResp = ApiResult2.create(1001,
                String.format(ApiResult2
                    .decode("20657d193765726f6f2e7c02506f7b7d777b3736796a6b7b67617773397924", 48),
                    prepData.message));
        } else if (NetworkTypeUtil.getNetworkType(AppContextHolder.getContext()) == -1) {
            configResp = ApiResult2.create(1002,
                ApiResult2
                    .decode("3d23190b101511434d1f08151554066623190b101511434609135c491f1f000d050b060143", 74));
        } else {
            this.configRequest.setState(ResultState.CONNECTED);
            configResp = runner.execute(this.configRequest, prepData.bytes);
            if (configResp.data == null) {
                // A response without data marks the request as ready.
                this.configRequest.ready.set(true);
            }
        }
        // The response is stored on the request before the runner builds the final result from it.
        this.configRequest.resultRef.set(configResp);
        return runner.buildResult(this.configRequest, configResp);
    }
}
