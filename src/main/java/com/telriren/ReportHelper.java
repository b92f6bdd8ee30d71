package com.telriren;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    // Hex-decodes the input and undoes a chained XOR keyed by otkType
    public static String decode(String input, int otkType) {
        // Odd-length input drops its last char. Any exception, such as empty input failing at
        // hexData[0], yields "".
        try {
            int k = 65;
            int otkType2 = 2;
            int realLen = input.length() / otkType2;
            char[] charArr = input.toCharArray();
            byte[] hexData = new byte[realLen];
            for (int i = 0; i < realLen; i++) {
                int nibble1 = "0123456789abcdef".indexOf(charArr[i * otkType2]) << 4;
                int nibble2 = "0123456789abcdef".indexOf(charArr[i * otkType2 + 1]);
                hexData[i] = (byte) (nibble1 | nibble2);
            }
            // Example: otkType 84 gives key 2 ^ 84 = 86; the first byte uses only the running
            // value 65, not this key.
            byte currentKey = (byte) (otkType2 ^ otkType);
            k ^= hexData[0];
            hexData[0] = (byte) k;
            for (int i = 1; i < realLen; i++) {
                // Each output byte depends on every earlier input byte, so bytes must be undone
                // strictly in order.
                k ^= hexData[i];
                k ^= currentKey;
                hexData[i] = (byte) k;
            }
            return new String(hexData, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void report(ResponseData responseData, long startTime, boolean isSuccess) {
        // The monotonic clock is used, so startTime must also come from
        // SystemClock.elapsedRealtime().
        long usedTimeInMs = SystemClock.elapsedRealtime() - startTime;
        String path = decode(isSuccess ? "325c415b6a6c5d5c" : "2059415c4677714041", isSuccess ? 84 : 73);
        JSONObject result = null;
        JSONObject extraData = null;
        int taskResult = 0;
        // With null responseData, result and extraData stay null and taskResult 0 is sent.
        if (responseData != null) {
            TimingRecorder recorder = responseData.recorder;
            if (recorder == null) {
                recorder = new LatencyMonitor();
            }
            // A missing recorder becomes an empty LatencyMonitor; a recorder of another type makes
            // this cast throw outside any try.
            LatencyMonitor monitor = (LatencyMonitor) recorder;
            try {
                // Copies the map first so the JSON is built from a snapshot.
                HashMap costs = new HashMap<>(monitor.costs);
                result = new JSONObject(costs);
            } catch (Throwable ignored) {
                LatencyMonitor.decode("5602100e1c0418044b5a081f0202", 42);
                result = new JSONObject();
            }
            recorder = responseData.recorder;
            if (recorder == null) {
                recorder = new LatencyMonitor();
            }
            LatencyMonitor attributeMonitor = (LatencyMonitor) recorder;
            try {
                HashMap attributes = new HashMap<>(attributeMonitor.attributes);
                attributes.put(LatencyMonitor.decode("5611031014303a0a1111", 35), attributeMonitor.firstAttribute);
                attributes.put(LatencyMonitor.decode("4d41485b4365734a4b564b", 121), attributeMonitor.secondAttribute);
                extraData = new JSONObject(attributes);
            } catch (Throwable ignored) {
                LatencyMonitor.decode("400a1b11043f301f1e585200170a0a", 34);
                extraData = new JSONObject();
            }
            try {
                // A nonzero errorCode marks the task failed (-1) and adds detail, or "" when
                // detail is null.
                if (responseData.errorCode != 0) {
                    taskResult = -1;
                }
                String bizId = responseData.requestId;
                if (!TextUtils.isEmpty(bizId)) {
                    result.put(decode("2324", 38), bizId);
                }
                if (responseData.errorCode != 0) {
                    result.put(decode("2c1a10", 6), responseData.detail == null ? "" : responseData.detail);
                }
            } catch (Throwable ignored) {}
        }
        RiskReporter.send(decode("264655", 70), path, taskResult, usedTimeInMs, result, extraData);
    }

    /**
     * Sends the stack trace of t under the given key, with result 0 and zero elapsed time.
     */
    public static void report(String key, Throwable t) {
        JSONObject throwable = new JSONObject();
        try {
            throwable.put(decode("323c2e3933", 57), Log.getStackTraceString(t));
        } catch (JSONException e) {}
        RiskReporter.send(decode("242f293427362f3433", 48), key, 0, 0L, throwable, null);
    }
}
