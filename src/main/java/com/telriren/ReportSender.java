/*
 * Builds, caches and sends report payloads. buildPayload and buildSimplePayload build a JSON
 * object through buildJson and fillCommon. They serialize it with JsonPayloadTrimmer under the
 * config secret, Base64-encode it and add a decoded prefix. A token with a timestamp and TTL is
 * kept in memory (CACHE_MAP, guarded by CACHE_LOCK) and in SharedPreferences (guarded by
 * PREFS_LOCK), both under the key from cacheKey, and fillCommon reads the stored token into
 * non-attack payloads. send gzips the JSON from toJson, posts it with a host-suffix hostname check
 * and judges success with checkResponse, while decode and decodeString undo the chained-XOR hex
 * encoding of every string constant.
 */
package com.telriren;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.telriren.android.shell.common.HelperJNI;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import org.json.JSONArray;

public class ReportSender {
    /**
     * CACHE_LOCK serializes getCached, putCached and the map half of invalidate; PREFS_LOCK
     * serializes readEntry, saveToPrefs, getCachedValue and the preference half of invalidate.
     */
    public static final Object CACHE_LOCK = new Object();
    public static final Object PREFS_LOCK = new Object();
    public static final ConcurrentHashMap<String, TimestampedEntry> CACHE_MAP = new ConcurrentHashMap<>();
    /**
     * Holds the values internString has already handed out, so a repeated native result triggers
     * another attempt; it is emptied once it reaches 1000 entries.
     */
    public static final HashSet<String> INTERN_SET = new HashSet<>();
    /**
     * Counts consecutive duplicate results in internString and is reset to 0 when the set is
     * cleared or when the retry cap is reached.
     */
    public static int internRetryCount = 0;
    private static final int MAX_INTERN_RETRY = 20;
    /**
     * fillCommon writes this value into each payload, joined with the native counter string when
     * one is returned.
     */
    public static int reportCounter = 0;

    static {
        decode("1e530a0c430c1841", 54);
        decode("1e3b2b29", 94);
    }

    /**
     * The key shape depends on whether a device id is available: with one, CacheSync.buildKey
     * derives it from a fixed prefix and cfg; without one, it is a prefix plus a digest of sdkId
     * and sdkVersion. Configs with the same id and version therefore map to the same cache and
     * preference slot.
     */
    public static String cacheKey(SdkConfig cfg) {
        String baseKey;
        if (DeviceEnvChecker.getDeviceId() != null) {
            baseKey = CacheSync.buildKey(decode("1e7f26367262", 26), cfg);
        } else {
            String prefix = decode("1e2178682c3c", 68);
            // For sdkId "a" and sdkVersion "1" this is "a", the separator, then "1", and only that
            // joined string is digested.
            String idAndVersion = cfg.sdkId + CacheSync.decode("5d", 122) + cfg.sdkVersion;
            baseKey = StringBuilderFactory.create(prefix).append(CacheSync.decode("5d", 55)).append(DigestUtil.digest(idAndVersion)).toString();
            CacheSync.decode("175f4c7d665953567a7076604653535a607a46404e5b5f767251551813564f6173411e47580b0e504e430e5a46404e5b5f18135251550247580b", 112);
        }
        decode("190c5f5c191e5b5b13024a5b140b010428224b5c1d181c2121135612120a59", 122);
        return baseKey;
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR under the given key.
     */
    public static String decode(String hex, int key) {
        try {
            char[] chars;
            // Each pair of hex characters becomes one byte, so a trailing odd character is
            // ignored.
            int length = (chars = hex.toCharArray()).length;
            byte[] bytes = new byte[length / 2];

            for (int index = 0; index < bytes.length; index++) {
                // indexOf returns -1 for uppercase or non-hex characters, which yields a wrong
                // byte rather than an exception, so input must be lowercase hex.
                bytes[index] = (byte) ((("0123456789abcdef".indexOf(chars[2 * index]) << 4) | "0123456789abcdef".indexOf(chars[2 * index + 1])));
            }

            int index;
            // Every byte after the first uses the mask derived from the key; the first byte always
            // uses the fixed value 106 instead. For example, key 117 gives mask 0, so each later
            // byte is XORed only with the byte before it.
            byte mask = (byte) (key ^ 117);
            bytes[0] = (byte) (bytes[0] ^ 106);

            for (index = 1; index < bytes.length; index++) {
                // bytes[index - 1] has already been decoded at this point, so each byte depends on
                // the decoded previous one and the loop must run left to right.
                bytes[index] = (byte) (bytes[index] ^ mask ^ bytes[index - 1]);
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            // Any failure yields an empty string, including empty input, where bytes[0] is out of
            // range.
            return "";
        }
    }

    /**
     * Asks the native helper (operation 47) for a value derived from v and token, and asks again
     * until the value is one not already in INTERN_SET.
     */
    public static String internString(int token, String v) {
        // Null and empty input are returned unchanged without calling the native helper.
        if (TextUtils.isEmpty(v)) {
            return v;
        } else {
            // Clearing at 1000 means uniqueness is only guaranteed within the current window of up
            // to 1000 values.
            if (INTERN_SET.size() >= 1000) {
                INTERN_SET.clear();
                internRetryCount = 0;
                decode("0d2635150f29352f2d20120a29262c2d29337c690c0f29352f2d20120a29262c2d2933140d363f1f123570672b2d20377670382961662a29262c2d2933663e", 81);
            }

            Object result = HelperJNI.P₣P₣P₱P₱P₱₱(47, new Object[]{v, Integer.valueOf(token)});
            if (result != null) {
                String value = (String) result;
                if (INTERN_SET.add(value)) {
                    return value;
                }

                // A duplicate causes up to 20 retries. When the count has reached 20, the next
                // duplicate is returned anyway and the counter is reset, so the 21st duplicate in
                // a row is accepted.
                if (internRetryCount < MAX_INTERN_RETRY) {
                    internRetryCount++;
                    decode("0d617252486e72686a67554d6e616b6a6e743b31747265683a216d6e616b6a6e743b7e7e", 22);
                    decode("4a6e202d263a0d1036212c64", 82);
                } else {
                    internRetryCount = 0;
                    return value;
                }
            }

            // Reached on a null native result or on a counted duplicate, and retries by recursion
            // with the same arguments.
            return internString(token, v);
        }
    }

    /**
     * The result is prefix + Base64 of the trimmed JSON + separator + environment text. Base64
     * flag 11 is URL_SAFE | NO_WRAP | NO_PADDING, so the output has no line breaks or '=' padding.
     */
    public static String buildPayload(Context context, ConfigLoader configLoader, ApiResult2 resuslt, TimingRecorder timingRecorder) {
        try {
            JSONObject payload = buildJson(configLoader, resuslt, timingRecorder);
            String envData = null;
            try {
                // If environment collection fails, the error is logged and envData stays null, so
                // the payload is still produced.
                byte[] envBytes = configLoader.env.collect(false, true, null);
                if (envBytes != null) {
                    envData = new String(envBytes, EnvironmentCollector.decode("54584b324c", 45));
                }
            } catch (Throwable th) {
                ErrorLog.log(ErrorMessages.TAG, ErrorLog.toJson(th));
            }
            // The environment length goes into the common fields so the receiver can relate it to
            // the text appended after the separator.
            int envLen = (envData == null) ? 0 : envData.length();
            fillCommon(context, configLoader.sdkConfig, payload, envLen, false);
            String trimmed = JsonPayloadTrimmer.serialize(payload, configLoader.sdkConfig.secret);
            String base64 = Base64.encodeToString(trimmed.getBytes(decode("3f15067f01", 97)), 11);
            // If envData is null, string concatenation appends the literal text "null".
            return decode("1e627270", 7) + base64 + decode("44", 72) + envData;
        } catch (Throwable th) {
            // On any failure the serialized error JSON is returned in place of a payload, so
            // callers always receive a string.
            return ErrorLog.toJson(th).toString();
        }
    }

    /**
     * All fields are nested in one object, which is stored under a single key of the returned
     * root.
     */
    public static JSONObject buildJson(ConfigLoader cfg, ApiResult2 result, TimingRecorder timing) throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject nei = new JSONObject();

        if (timing != null) {
            String timingKey = decode("043824", 78);
            // The timing recorder must be a JsonTimingRecorder, because its json text is read
            // directly.
            JsonTimingRecorder recorder = (JsonTimingRecorder) timing;
            JSONObject timingObj;
            try {
                // Unparsable timing JSON is replaced with an empty object, so the timing key is
                // still present.
                timingObj = new JSONObject(recorder.json);
            } catch (Throwable th) {
                JsonTimingRecorder.decode("484241475d5b5d7b674a415d180557405d5d", 117);
                timingObj = new JSONObject();
            }
            nei.put(timingKey, timingObj);
        }

        if (result != null && result.outcome != null) {
            // The value is the outcome code, a separator and the labels, with null labels written
            // as an empty string, e.g. code 3 and no labels gives "3" followed by the separator.
            nei.put(decode("065a44", 51), result.outcome.code + decode("50", 69) + (result.outcome.labels == null ? "" : result.outcome.labels));
        }

        // The state is stored as its enum ordinal, so reordering ResultState constants changes the
        // reported numbers.
        nei.put(decode("093323", 87), ((ResultState) cfg.state.get()).ordinal());
        root.put(decode("0f1504", 125), nei);
        return root;
    }

    /**
     * Adds version, error, account, timestamp, token, counter, network and environment-length
     * fields. attack = true leaves out the cached token entirely.
     */
    public static void fillCommon(Context context, SdkConfig cfg, JSONObject payload, int envLen, boolean attack) {
        String cachedToken = "";
        long ts = System.currentTimeMillis();
        try {
            payload.put(decode("056e", 7), 1);
            payload.put(decode("1c", 37), decode("5f2125252d2d24", 79));
            payload.put(decode("1a", 7), cfg.sdkVersion != null ? cfg.sdkVersion : "");
            String errs = ((AbstractMap) ErrorLog.errors).keySet().toString();
            String last = ErrorLog.lastError();
            // The error-key list is skipped when empty or equal to one fixed decoded value.
            if (!TextUtils.isEmpty(errs) && !decode("3160", 19).equals(errs)) {
                payload.put(decode("0f", 103), errs);
            }
            if (!TextUtils.isEmpty(last)) {
                payload.put(decode("07151f", 126), last);
            }
            if (!TextUtils.isEmpty(cfg.accountId)) {
                payload.put(decode("0b59", 38), cfg.accountId);
            }
            payload.put(decode("1904", 118), ts);
            if (!attack) {
                if (context != null) {
                    // With a null context the token stays "". getCachedValue may return null, and
                    // org.json's put with a null value removes the key rather than storing it.
                    cachedToken = getCachedValue(context, cfg);
                }
                payload.put(decode("0e48", 45), cachedToken);
            }
            // Native operation 86 may supply an extra counter part; anything other than a String
            // is ignored.
            Object countObj = HelperJNI.P₣P₣P₱P₱P₱₱(86, null);
            String counter = String.valueOf(reportCounter);
            if (countObj instanceof String) {
                counter = counter + decode("50", 119) + countObj;
            }
            payload.put(decode("0726", 76), counter);
            payload.put(decode("0e6f6c", 28), DeviceEnvChecker.getNetworkType(context));
            // The length is written in hex, e.g. 300 becomes "12c".
            payload.put(decode("06", 22), Integer.toHexString(envLen));
        } catch (Throwable ignored) { }
    }

    public static TimestampedEntry getCached(SdkConfig cfg) {
        synchronized (CACHE_LOCK) {
            String key = cacheKey(cfg);
            TimestampedEntry entry = CACHE_MAP.get(key);
            // An entry counts as expired 10 minutes (600000 ms) before timestamp + ttl. For
            // example, a ttl of 3600000 gives 50 usable minutes after the timestamp.
            if (entry != null && System.currentTimeMillis() <= entry.timestamp + entry.ttl - 600000L) {
                return entry;
            } else {
                return null;
            }
        }
    }

    public static void putCached(TimestampedEntry entry, SdkConfig cfg) {
        synchronized (CACHE_LOCK) {
            // Stores a new TimestampedEntry built from the argument rather than the caller's
            // object.
            TimestampedEntry copy = new TimestampedEntry(entry);
            String key = cacheKey(cfg);
            CACHE_MAP.put(key, copy);
        }
    }

    public static TimestampedEntry readEntry(Context context, SdkConfig cfg) {
        synchronized (PREFS_LOCK) {
            // Config sync runs before the key is computed, inside the same lock.
            CacheSync.syncConfig(context, cfg);
            String key = cacheKey(cfg);
            decode("181407062b200f010e3b38070d08242e475114070647480d1f40190655", 118);
            SharedPreferences prefs = context.getSharedPreferences(PreferenceStore.PREFS_NAME, 0);
            String raw = prefs.getString(key, "");
            // An empty stored string is treated the same as a missing one.
            if ("".equals(raw)) {
                raw = null;
            }
            // Stored as "<hex timestamp><separator><reversed token>"
            if (!TextUtils.isEmpty(raw) && raw.contains(decode("4e71", 4))) {
                // The token is taken from two characters past the separator's index, which matches
                // the two-character separator.
                int sep = raw.indexOf(decode("4e57", 34));
                String tokenPart = raw.substring(sep + 2);
                if (!TextUtils.isEmpty(tokenPart)) {
                    // Tokens are stored reversed by saveToPrefs, so reversing here restores the
                    // original.
                    tokenPart = new StringBuilder(tokenPart).reverse().toString();
                }
                // The timestamp prefix is parsed as hex; a malformed prefix throws
                // NumberFormatException out of this method.
                long ts = Long.parseLong(raw.substring(0, sep), 16);
                String ttlKey = decode("1e065f5916594d14", 99) + decode("47", 88) + DigestUtil.digest(cfg.sdkId + decode("47", 32) + cfg.sdkVersion);
                decode("0d7c6f4850737c76575369554c696d5050622763637b28", 11);
                SharedPreferences prefs2 = context.getSharedPreferences(PreferenceStore.PREFS_NAME, 0);
                // Without a stored TTL the default is 259200000 ms, i.e. three days.
                long ttl = prefs2.getLong(ttlKey, 259200000L);
                // Uses the same 10-minute early-expiry margin as getCached; a zero or negative
                // timestamp or TTL always counts as invalid.
                if (ts > 0L && ttl > 0L && ts + ttl - 600000L >= System.currentTimeMillis()) {
                    decode("1876656449426d636c595a656f6a464c25357a656f6a464c3f7b6437", 20);
                    return new TimestampedEntry(tokenPart, ts, ttl, 0);
                }
            }
            decode("180310113c371816192c2f101a1f333950400f101a1f3339505d0e475a0f0d14", 97);
            return null;
        }
    }

    /**
     * Writes the token reversed and the timestamp in hex under cacheKey(cfg). readEntry splits
     * this string on its separator, so the format and the parser must stay in step.
     */
    public static void saveToPrefs(Context context, SdkConfig cfg, String token, long ts) {
        synchronized (PREFS_LOCK) {
            String rev = token;
            if (!TextUtils.isEmpty(token)) {
                rev = new StringBuilder(token).reverse().toString();
            }
            // For example, a timestamp of 255 is written as "ff".
            String timeHex = Long.toHexString(ts);
            String combined = String.format(Locale.US, decode("4f4d4c1b1a4d", 110), timeHex, rev);
            decode("1e7a656f6a50576c25367f64612d32737672247c7c6437", 20);
            String key = cacheKey(cfg);
            decode("191b1e1a38320d07022e244d5a1b1e1a4c4207154a130c5f", 124);
            PreferenceStore.putString(context, key, combined);
        }
    }

    public static String getCachedValue(Context context, SdkConfig cfg) {
        synchronized (PREFS_LOCK) {
            // readEntry takes PREFS_LOCK again; Java monitors are reentrant, so this nested
            // locking cannot deadlock on itself. Returns null when no unexpired entry is stored.
            TimestampedEntry cached = readEntry(context, cfg);
            return cached != null ? cached.value : null;
        }
    }

    /**
     * Removes the key from memory and from preferences under separate locks, so the two removals
     * do not happen as one atomic step.
     */
    public static void invalidate(Context context, SdkConfig cfg) {
        synchronized (CACHE_LOCK) {
            CACHE_MAP.remove(cacheKey(cfg));
        }
        synchronized (PREFS_LOCK) {
            PreferenceStore.remove(context, cacheKey(cfg));
        }
    }

    /**
     * Builds a payload of just a code and message plus the common fields. attack = true and envLen
     * 0 mean no cached token is read and the environment length is "0".
     */
    public static String buildSimplePayload(Context context, SdkConfig cfg, int code, String message) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(decode("09", 34), code);
            payload.put(decode("07", 32), message);
            fillCommon(context, cfg, payload, 0, true);
            String trimmed = JsonPayloadTrimmer.serialize(payload, cfg.secret);
            String encoded = Base64.encodeToString(trimmed.getBytes(decode("3f02116816", 118)), 11);
            String result = decode("1e7e6e6c", 27) + encoded;
            return result;
        } catch (Throwable th) {
            return ErrorLog.toJson(th).toString();
        }
    }


    /**
     * Wired into every HTTPS connection that send opens.
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER = ReportSender::verify;

    // Gzips the records and posts them to the target; returns whether the server accepted them.
    public static boolean send(String target, ServiceInfo2 info, JSONArray records) {
        // Empty target, null info, or null or empty records return false without any network work.
        if (TextUtils.isEmpty(target) || info == null || records == null || records.length() <= 0) return false;
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        String requestBody = "";
        byte[] rawBytes = new byte[0];
        byte[] compressBytes = new byte[0];
        try {
            requestBody = toJson(info, records).toString();
            rawBytes = requestBody.getBytes(decodeString(19,"2320336a34"));
            if (rawBytes != null && rawBytes.length != 0) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream(rawBytes.length);
                GZIPOutputStream gos = null;
                try {
                    gos = new GZIPOutputStream(bos);
                    gos.write(rawBytes);
                } finally {
                    // The gzip stream must be closed before toByteArray so its trailer is written;
                    // otherwise the compressed body would be truncated.
                    if (gos != null) gos.close();
                }
                compressBytes = bos.toByteArray();
            } else {
                compressBytes = new byte[0];
            }
            URL url = new URL(target);
            // Proxy.NO_PROXY sends the request directly and ignores any system proxy.
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(HOSTNAME_VERIFIER);
            }
            connection.setRequestMethod(decodeString(50,"061f1c07"));
            // Connect and read each time out after 10 seconds.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty(decodeString(22,"1508253e352f3e7d5d092d31"), decodeString(34,"3701100c151a12050d161151501c070101494e171607141c"));
            connection.setRequestProperty(decodeString(35,"173311170415"), decodeString(116,"3757465a434c44535b404707035f5a47"));
            connection.setRequestProperty(decodeString(52,"1724060013025f6e2d0b0a0d0b010f"), decodeString(80,"7c"));
            connection.setRequestProperty(decodeString(29,"15032e353e2435764704222324222826"), decodeString(45,"31020c06"));
            // Fixed-length streaming requires exactly compressBytes.length bytes to be written to
            // the output stream.
            connection.setFixedLengthStreamingMode(compressBytes.length);
            new RequestRecord(target, connection, records, rawBytes, compressBytes, requestBody);
            os = connection.getOutputStream();
            os.write(compressBytes);
            os.flush();
            int code = connection.getResponseCode();
            is = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            String responseBody = readBody(is, connection.getContentEncoding());
            // Success requires both a 2xx code and an accepted response body.
            boolean ok = checkResponse(code, responseBody);
            new ResponseRecord(target, code, ok, connection, responseBody);
            return ok;
        } catch (Throwable e) {
            decodeString(19,"23243d222f2465643c3a2734253c2720");
            return false;
        } finally {
            // Streams are closed and the connection disconnected whether or not the request
            // succeeded.
            try { if (os != null) os.close(); } catch (Throwable ignored) {}
            try { if (is != null) is.close(); } catch (Throwable ignored) {}
            if (connection != null) connection.disconnect();
        }
    }

    // Decodes a hex string that was chained-XOR encoded with the given key.
    public static String decodeString(int k, String hex) {
        try {
            byte[] array = new byte[hex.length() / 2];
            char[] chars = hex.toCharArray();
            String HEX = "0123456789abcdef";
            for (int i = 0; i < array.length; ++i)
                array[i] = (byte) ((HEX.indexOf(chars[i * 2]) << 4) | HEX.indexOf(chars[i * 2 + 1]));
            // The scheme matches decode, but the key comes first, it is XORed with 0x32, and the
            // first byte uses 0x56.
            byte K = (byte) (k ^ 0x32);
            array[0] ^= 0x56;
            for (int i = 1; i < array.length; ++i)
                array[i] ^= array[i - 1] ^ K;
            return new String(array, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Produces a readable text summary of one request: target, method, record count, raw and
     * compressed sizes, request headers, and the body.
     */
    public static String buildRequestDump(String target, HttpURLConnection connection, JSONArray records, byte[] rawBytes, byte[] compressBytes, String requestBody) {
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString(76,"237b627d707b3a2c696a7a6e68792a2b79602f")).append(target);
        sb.append(decodeString(30,"7a2061243d302b2775")).append(connection.getRequestMethod());
        sb.append(decodeString(5,"7a3b7b343f2379")).append(records.length());
        sb.append(decodeString(7,"7a39672623000e3824237b")).append(rawBytes.length);
        sb.append(decodeString(100,"7a5a114b454f646d5b474018")).append(compressBytes.length);
        Map<String, List<String>> requestProperties = connection.getRequestProperties();
        sb.append(decodeString(39,"7a195d1811101402145b")).append(requestProperties == null ? decodeString(104,"2d5c") : requestProperties.toString());
        sb.append(decodeString(60,"7a024c0305134a"));
        String body = requestBody == null ? "" : requestBody;
        // Long bodies are cut to 4096 characters
        if (body.length() > 4096) body = body.substring(0, 4096) + decodeString(115,"784141471d47465a4c4354504009195a5a544c61684a48525d14") + requestBody.length() + decodeString(111,"7f");
        sb.append(body);
        return sb.toString();
    }

    /**
     * Produces the matching text summary of a response: target, status, the checkResponse result,
     * content encoding, headers, and the truncated body.
     */
    public static String buildResponseDump(String target, int code, boolean ok, HttpURLConnection connection, String body) {
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString(117,"23425b444942031550514458465a510212405916")).append(target);
        sb.append(decodeString(23,"7a297622303024236b")).append(code);
        sb.append(decodeString(87,"7a69366373656373652b")).append(ok);
        String contentEncoding = connection.getContentEncoding();
        sb.append(decodeString(35,"7a1d521d100b001a0b203a1c1d1a1c16184b")).append(contentEncoding == null ? "" : contentEncoding);
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        sb.append(decodeString(43,"7a1551141d1c180e1857")).append(headerFields == null ? decodeString(10,"2d3e") : headerFields.toString());
        sb.append(decodeString(125,"7a430d4244520b"));
        String out = body == null ? "" : body;
        // Long bodies are cut to 4096 characters
        if (out.length() > 4096) out = out.substring(0, 4096) + decodeString(115,"784141471d47465a4c4354504009195a5a544c61684a48525d14") + body.length() + decodeString(111,"7f");
        sb.append(out);
        return sb.toString();
    }

    /**
     * Places the eight ServiceInfo2 fields and the record array under short keys. A failing put
     * stops the remaining ones, and the partial object is still returned.
     */
    public static JSONObject toJson(ServiceInfo2 info, JSONArray records) {
        JSONObject body = new JSONObject();
        try {
            body.put(decodeString(10,"3924"), info.appId);
            body.put(decodeString(2,"2634"), info.packageName);
            body.put(decodeString(102,"375e"), info.sdkVersion);
            body.put(decodeString(33,"35191e"), info.platform);
            body.put(decodeString(89,"3262"), info.channel);
            body.put(decodeString(111,"2643"), info.deviceId);
            body.put(decodeString(85,"2673"), info.timestamp);
            body.put(decodeString(1,"3a303b27"), records);
        } catch (Throwable ignored) {
        }
        return body;
    }

    // Accepts only the allowed host suffixes, for both the requested and the peer host.
    public static boolean verify(String hostname, SSLSession session) {
        // The requested hostname must end with one of three fixed suffixes.
        if (TextUtils.isEmpty(hostname) || (!hostname.endsWith(decodeString(3,"786b2a303832202a71713a20")) && !hostname.endsWith(decodeString(15,"78722c24202d777d362c")) && !hostname.endsWith(decodeString(4,"786c2d373f35272d767b3b")))) return false;
        String peer = session == null ? "" : session.getPeerHost();
        // The session's peer host must also match one of the suffixes, and the platform's default
        // verifier must accept the hostname too, so all three checks have to pass.
        return !TextUtils.isEmpty(peer) && (peer.endsWith(decodeString(3,"786b2a303832202a71713a20")) || peer.endsWith(decodeString(15,"78722c24202d777d362c")) || peer.endsWith(decodeString(4,"786c2d373f35272d767b3b")))
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static String readBody(InputStream is, String encoding) {
        // A null stream, e.g. when there is no error stream, reads as an empty body.
        if (is == null) return "";
        ByteArrayOutputStream bos = new ByteArrayOutputStream(256);
        byte[] buffer = new byte[512];
        InputStream body = is;
        try {
            // Gzip decoding is applied when the content encoding contains the decoded marker,
            // compared in lowercase.
            if (!TextUtils.isEmpty(encoding) && encoding.toLowerCase(Locale.US).contains(decodeString(66,"316d6369"))) body = new GZIPInputStream(is);
            int read;
            while ((read = body.read(buffer)) != -1) bos.write(buffer, 0, read);
            return bos.toString(StandardCharsets.UTF_8.name());
        } catch (Throwable e) {
            return "";
        } finally {
            // Only the gzip wrapper is closed here; the underlying stream is closed by send's
            // finally block.
            if (body != is) try { body.close(); } catch (Throwable ignored) {}
        }
    }

    /**
     * Non-2xx codes always fail. A 2xx response passes if its body is empty, is not JSON, or lacks
     * the result field. Otherwise the field must equal one of three fixed values, so a 204 with no
     * body is true and a 500 is false.
     */
    public static boolean checkResponse(int code, String body) {
        if (code < 200 || code >= 300) return false;
        if (TextUtils.isEmpty(body)) return true;
        try {
            Object res = new JSONObject(body).opt(decodeString(14,"3530373d"));
            if (res == null) return true;
            String value = String.valueOf(res);
            return decodeString(81,"666363").equals(value) || decodeString(58,"66").equals(value) || decodeString(86,"646664").equals(value);
        } catch (Throwable e) {
            return true;
        }
    }
}
