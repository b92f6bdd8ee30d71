/*
 * Defines the shared request cycle for report types. A subclass supplies the token, endpoint,
 * headers, payload, result class and response filling; the base class sends, parses and reports
 * timing and stats. submit runs dispatch on a shared executor. dispatch calls performRequest and
 * gives the parsed ResultHolder to the task, or on failure retries once through a new collector
 * before reporting failure. A static decode helper turns hex string constants into text.
 */
package com.telriren;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for reporters.
 */
public abstract class AbstractReporter {
    public final SdkConfig config;
    /**
     * Set once in the constructor and used by performRequest to turn a non-empty response body
     * into a ResultHolder.
     */
    public final ReflectionFactory parser;

    static {
        decode("532328263824242d242f3337", 39);
    }

    public AbstractReporter(SdkConfig configuration) {
        config = configuration;

        // The configuration decides which response parser is used
        if (configuration.isAlternateMode()) {
            parser = new JsonResponseParser();
        } else {
            parser = new ResponseParser();
        }
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR under the given key.
     * Returns an empty string if decoding fails.
     */
    public static String decode(String encrypted, int key) {
        try {
            // Two hex digits make each byte, and a trailing odd digit is ignored. A
            // non-lowercase-hex character gives -1 and corrupts the byte rather than throwing.
            int length = encrypted.length() / 2;
            char[] hexArray = encrypted.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(hexArray[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(hexArray[pos + 1]) | high);
            }
            // Each byte after the first is XORed with the previous decoded byte and this mask, so
            // decoding must run left to right. Example with key 0x14: mask is 0, so hex 4142
            // becomes 0x46 (0x41^7) then 0x04 (0x46^0x42).
            byte mask = (byte) (key ^ 0x14);
            byte lastByte = (byte) (bytes[0] ^ 7);
            bytes[0] = lastByte;
            for (int i = 1; i < length; i++) {
                lastByte = (byte) (lastByte ^ bytes[i] ^ mask);
                bytes[i] = lastByte;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public abstract int getRequestType();

    /**
     * Called once per performRequest to fill the reported JSON. marker is the parsed result data
     * on success and null on failure.
     */
    public abstract void fillResponse(JSONObject json, MarkerInterface2 marker);

    public abstract String getToken();

    public abstract byte[] getPayload();

    public abstract Map getHeaders();

    /**
     * Type given to the parser to shape the ResultHolder; its data is then cast to
     * MarkerInterface2.
     */
    public abstract Class getResultClass();

    public abstract String getReportName();

    public abstract String getEndpoint();

    public abstract String getAppInfo();

    /**
     * Extra parameters to include in the request.
     * Default implementation returns null.
     */
    public Map extraParams() {
        return null;
    }

    /**
     * Runs dispatch asynchronously on the shared executor; if execute throws, the throwable is
     * dropped and dispatch does not run for this task.
     */
    public final void submit(ReportTask task) {
        Runnable runnable = new Runnable() {
            public void run() {
                dispatch(task);
            }
        };
        int state = TaskExecutors.state;
        try {
            FactoryHolder.INSTANCE.executor.execute(runnable);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only SignatureException is caught, and performRequest turns its failures into one. A null
     * task means results and failures are dropped.
     */
    public final void dispatch(ReportTask task) {
        try {
            ResultHolder holder = performRequest();
            if (task != null) {
                task.onResult(holder);
            }
        } catch (SignatureException e) {
            int i = e.code;
            String message = e.getMessage();
            if (task != null) {
                String formatted = String.format(Locale.US, ReportTask.decode("26744e5c474246143a685f424203541e155409", 83), new Object[]{Integer.valueOf(i), message});
                ConfigRequest configRequest = task.configRequest;
                CountDownLatch countDownLatch = task.latch;
                RiskRequestPayload payload = task.payload;
                // The counter lives on the shared ConfigRequest. The first failure (0 to 1)
                // resubmits a fresh ReportTask with the same latch and payload; the second (1 to
                // 2) reports the formatted code and message.
                if (configRequest.attempts.incrementAndGet() > 1) {
                    configRequest.reportFailure(formatted, countDownLatch, payload);
                } else {
                    new RiskInfoCollector2(configRequest.config).submit(new ReportTask(configRequest, countDownLatch, payload));
                }
            }
        }
    }

    /**
     * Runs one request synchronously and reports it with elapsed time from startTime on the
     * elapsedRealtime clock, which ignores wall-clock changes.
     */
    public final ResultHolder performRequest() throws SignatureException {
        MarkerInterface2 marker;
        ResultHolder holder;
        long startTime = SystemClock.elapsedRealtime();
        JSONObject responseJson = new JSONObject();
        JSONObject stats = new JSONObject();
        try {
            decode("5329222c322e2e272e25393d", 45);
            new SourceHolder(this);
            String tokenKey = decode("721e07", 13);
            String token = getToken();
            try {
                stats.put(tokenKey, token);
            } catch (Throwable ignored) {
            }
            Map extraParams = extraParams();
            Map headers = getHeaders();
            byte[] payload = getPayload();
            request(getEndpoint(), extraParams, headers);
            NetworkResponse response = RequestSender.send(config, getToken(), getAppInfo(), headers, extraParams, payload, getRequestType(), getEndpoint());
            String codeKey = decode("6f5e4246716e4943", 86);
            Integer num = response.statusCode;
            try {
                stats.put(codeKey, num);
            } catch (Throwable ignored) {
            }
            decode("53303b352b37373e373c2024", 52);
            new ProbeHolder(response);
            // Non-200 statuses and empty bodies both fail; an empty body uses code -1.
            if (response.statusCode != 200) {
                throw new SignatureException(response.statusCode, response.message);
            } else if (!TextUtils.isEmpty((CharSequence) response.body)) {
                holder = parser.parse((String) response.body, getResultClass());
                String resultCodeKey = decode("6450575d", 72);
                String str = holder.code;
                try {
                    stats.put(resultCodeKey, str);
                } catch (Throwable ignored) {
                }
                marker = (MarkerInterface2) holder.data;
            } else {
                throw new SignatureException(-1, decode("7550514458465a51020e5d14095c5e47", 83));
            }
        } catch (Throwable th) {
            try {
                final String errorKey = decode("74485a4d47", 91);
                String errorip = Log.getStackTraceString(th);
                try {
                    stats.put(errorKey, errorip);
                } catch (Throwable ignored) {
                }
                throw new SignatureException(-1, th.getMessage());
            } finally {
                String requestIdKey = decode("e27c2864612c", 41);
                fillResponse(responseJson, null);
                String reportnameCodes = getReportName();
                RiskReporter.report(StringDecoder.decode("2f647e", 109), reportnameCodes, -1, SystemClock.elapsedRealtime() - startTime, responseJson, stats);
                decode("53141f110f13131a13180400", 16);
                new ExpiringKey(requestIdKey, startTime);
            }
        }
        // Reached only when the try completed, so holder and marker are assigned; reports status 0
        // with the parsed marker.
        String responseIdKey = decode("e13b4d203a40", 65);
        fillResponse(responseJson, marker);
        String reportnameCodes2 = getReportName();
        RiskReporter.report(StringDecoder.decode("2f647e", 109), reportnameCodes2, 0, SystemClock.elapsedRealtime() - startTime, responseJson, stats);
        decode("5319121c021e1e171e15090d", 29);
        new ExpiringKey(responseIdKey, startTime);
        return holder;
    }

    public final void request(String endpoint, Map params, Map headers) {
        decode("53111a140a16161f161d0105", 21);
        new RequestSpec(this, endpoint, params, headers);
    }

    /**
     * Concatenates a fixed prefix, one of two segments chosen by alternate mode, a fixed segment,
     * and the token.
     */
    public final String buildUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(decode("5c4d4b41", 40));
        boolean alternate = config.isAlternateMode();
        sb.append(decode(alternate ? "5769786a" : "54435143", alternate ? 108 : 69));
        sb.append(decode("279619460f096d3907623b1c72fb5e5e", 74));
        sb.append(getToken());
        return sb.toString();
    }

    /**
     * Build the request body using JSON format.
     */
    public final String buildBody(String appinfo, Map params, Map headers) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(decode("72322b", 33), getToken());
        json.put(decode("6a0f161b000c", 19), getAppInfo());
        json.put(decode("6438352e253f2e14193d21", 32), appinfo);
        if (params != null) {
            JSONObject paramsJson = new JSONObject(params);
            json.put(decode("6f7079787c6a7c", 105), paramsJson);
        }
        if (headers != null) {
            JSONObject headersJson = new JSONObject(headers);
            json.put(decode("761c080f1331290b0b1406", 12), headersJson);
        }
        return decode("5507047b", 4) + json.toString(2);
    }

    public static String describe(NetworkResponse resp) {
        return decode("5560620b", 117) + resp;
    }

    /**
     * eventName becomes part of the format pattern, so a % in it is read as a specifier; the only
     * argument is the elapsed milliseconds.
     */
    public static String formatElapsed(String eventName, long startTime) {
        return String.format(Locale.US, decode("5c3c3a30850a551c1a7e", 89) + eventName + decode("e86b08d734243f76223d793126", 44), new Object[]{SystemClock.elapsedRealtime() - startTime});
    }
}
