/*
 * Keeps the behaviour-collection configuration and the status code that callers read before they
 * collect. updateConfig stores the caller's remote settings, rebuilds localConfig from
 * DEFAULT_CONFIG plus any encrypted server config cached in SharedPreferences, and fetches new
 * config when the cache is older than its auth interval. requestConfig sends the request through
 * TaskExecutor with a ConfigFailureHandler, and replies come back through the static accessors
 * into handleAuthResponse. A good reply is saved encrypted with its key, IV and a timestamp; it is
 * merged into localConfig only on the next loadLocalConfig. checkStatus turns the shared flags
 * errorCode, requesting, configLoaded and networkFailed into a single integer.
 */
package com.telriren.tdbehavior.gesture2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.telriren.tdbehavior.activity.CryptoUtils;
import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;
import com.telriren.tdbehavior.activity.VersionProvider;
import com.telriren.tdbehavior.http.TaskExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfigManager {

    private static final String TAG = StringDecryptor.LOG_TAG;

    /**
     * Built-in defaults shared by every instance; they supply the fallback config, the allowed
     * switch keys and the default weights.
     */
    private static final Map<String, Object> DEFAULT_CONFIG = new DefaultConfig();

    /**
     * The application context, so this long-lived object never holds on to an Activity.
     */
    private Context context;
    /**
     * The caller's settings, stored by updateConfig and read by requestConfig, getSampleRate and
     * getTimeoutMillis; it stays null until updateConfig runs.
     */
    private Map<String, Object> remoteConfig;
    /**
     * The config in effect: defaults, with any cached server config merged in by loadLocalConfig.
     */
    private Map<String, Object> localConfig;

    /**
     * A nonzero value here wins over every other check in checkStatus except the networkFailed
     * early return; resetAuthState clears it.
     */
    private int errorCode = 0;
    private String errorMessage = "";

    /**
     * Becomes true once a config is in use or a request has started, so checkStatus stops taking
     * the resolveErrorCode path.
     */
    private boolean configLoaded = false;
    private boolean requesting = false;
    private boolean networkFailed = false;

    /**
     * The deep copy gives this instance nested maps of its own, so the putAll merges in the parse
     * methods don't change the shared defaults.
     */
    public RemoteConfigManager(Context context) {
        this.context = context.getApplicationContext();
        this.localConfig = copyMap(DEFAULT_CONFIG);
    }

    /**
     * Checks run in a fixed order, so earlier conditions win: for example, with errorCode 103 and
     * requesting true the result is 103, not 101.
     */
    public int checkStatus(boolean canAuth) {
        // When a request has already failed and the caller can't start a new one, return 102 at
        // once instead of checking anything else.
        if (networkFailed && !canAuth) {
            Logger.d(TAG, "Network has failed previously, collect call returning error 102 without retry");
            return 102;
        }

        if (errorCode != 0) {
            return errorCode;
        }
        if (requesting) {
            return 101;
        }
        // Until a config is in place, resolveErrorCode decides the result and may start a request
        // when canAuth is true.
        if (!configLoaded) {
            return resolveErrorCode(canAuth);
        }
        return resolveLocalStatus();
    }

    /**
     * The map is copied shallowly, so later changes to the caller's map don't change remoteConfig.
     */
    public void updateConfig(Map<String, Object> config) {
        remoteConfig = new HashMap<>(config);
        networkFailed = false;
        // Must come before the expiry check, because isLocalConfigExpired reads the auth interval
        // out of localConfig.
        loadLocalConfig();

        // This path calls requestConfig without setting requesting, unlike startAuth.
        if (isLocalConfigExpired()) {
            Logger.d(TAG, "Local config expired, requesting new config from server");
            requestConfig();
        } else {
            Logger.d(TAG, "Local config is still valid, using cached config");
            configLoaded = true;
        }
    }

    public Map<String, Object> getLocalConfig() {
        return localConfig;
    }

    public boolean isNetworkFailed() {
        return networkFailed;
    }

    /**
     * Uses the stored server or local message when there is one, and otherwise formats the code
     * alone.
     */
    public String getErrorMessage(int code) {
        String message = errorMessage;
        if (message != null && !message.isEmpty()) {
            return StringDecryptor.formatError(code, errorMessage);
        }
        return StringDecryptor.formatError(code);
    }

    /**
     * 返回默认配置中定义的全部开关 key
     */
    public String[] getSwitchKeys() {
        // Returns the switch names declared in the defaults, or an empty array when the defaults
        // hold no switches map.
        Object switches = DEFAULT_CONFIG.get(StringDecryptor.KEY_SWITCHES);
        Logger.w(TAG, "No actions collected, returning 1：" + switches);
        if (switches instanceof Map) {
            return ((Map<?, ?>) switches).keySet().toArray(new String[0]);
        }
        return new String[0];
    }

    /**
     * Only a positive Number counts; a missing value, a non-number, 0 or a negative value all give
     * 0.5.
     */
    public float getSampleRate() {
        if (remoteConfig != null) {
            Object value = remoteConfig.get(StringDecryptor.KEY_SAMPLE_RATE);
            if (value instanceof Number) {
                float rate = ((Number) value).floatValue();
                if (rate > 0) {
                    return rate;
                }
            }
        }
        // 默认值
        return 0.5F;
    }

    /**
     * The remote value is in seconds and may be fractional: 2.5 becomes 2500 ms, and the int cast
     * truncates, so 0.0004 becomes 0.
     */
    public int getTimeoutMillis() {
        if (remoteConfig != null) {
            Object value = remoteConfig.get(StringDecryptor.KEY_TIMEOUT);
            if (value instanceof Number) {
                float timeout = ((Number) value).floatValue();
                if (timeout > 0) {
                    return (int) (timeout * 1000);
                }
            }
        }
        // 默认返回15秒
        return 15000;
    }

    /**
     * The saved time and the current time are both in seconds since the epoch, so the difference
     * compares directly with the interval.
     */
    public boolean isLocalConfigExpired() {
        SharedPreferences prefs = context.getSharedPreferences(StringDecryptor.PREFS_NAME, 0);
        long lastSavedTime = prefs.getLong(StringDecryptor.KEY_SAVED_TIME, 0);
        // A missing timestamp reads as 0, so a first run always counts as expired.
        if (lastSavedTime == 0) {
            Logger.d(TAG, "No local config saved time found, considering as expired");
            return true;
        }

        // The default interval is one day in seconds; a numeric auth interval in localConfig
        // replaces it.
        int availableTime = 86400;
        if (localConfig.containsKey(StringDecryptor.KEY_AUTH_INTERVAL)) {
            Object timeObj = localConfig.get(StringDecryptor.KEY_AUTH_INTERVAL);
            if (timeObj instanceof Number) {
                availableTime = ((Number) timeObj).intValue();
            }
        }

        long currentTime = System.currentTimeMillis() / 1000L;
        long timeDiff = currentTime - lastSavedTime;
        // The test is strict: saved at 100000 and checked at 186400 gives a difference of 86400,
        // not expired with the default interval; one second later it is expired.
        boolean isExpired = timeDiff > availableTime;

        Logger.d(TAG, "Local config expiration check: lastSaved=" + lastSavedTime +
                ", current=" + currentTime + ", diff=" + timeDiff +
                ", interval=" + availableTime + ", expired=" + isExpired);

        return isExpired;
    }

    /**
     * Returns null for an empty input or an unknown region; otherwise it returns the mapped host
     * with CONFIG_PATH appended.
     */
    public String buildConfigUrl(String fpUrl) {
        if (TextUtils.isEmpty(fpUrl)) {
            return null;
        }

        // 通过映射表获取对应的采集域名
        String collectionHost = mapRegion(fpUrl);

        // 检查采集域名是否有效
        if (collectionHost == null || collectionHost.isEmpty()) {
            return null;
        }

        // 在采集域名基础上拼接配置地址
        try {
            String configUrl = collectionHost + StringDecryptor.CONFIG_PATH;
            return configUrl;
        } catch (Exception e) {
            Logger.e(TAG, "Error building config URL from FP URL: " + collectionHost, e);
            return null;
        }
    }

    // ==================== Config Request ====================

    public void requestConfig() {
        // If updateConfig has not run, remoteConfig is null and the reads below throw, and the
        // catch clears requesting.
        try {
            // Clears any earlier error so a stale code does not mask the result of this request.
            resetAuthState();
            TaskExecutor.reset();

            String partner = (String) remoteConfig.get(StringDecryptor.KEY_PARTNER);
            String appKey = (String) remoteConfig.get(StringDecryptor.KEY_APP_KEY);
            String country = (String) remoteConfig.get(StringDecryptor.KEY_COUNTRY);
            String behaviorHost = (String) remoteConfig.get(StringDecryptor.KEY_BEHAVIOR_HOST);

            // behaviorHost takes priority; country is used only to look up a mapped host when
            // behaviorHost is empty.
            String collectEndUrl = resolveHost(behaviorHost, country);
            // With no usable host, store 102 and stop, so checkStatus reports it through the
            // errorCode check.
            if (collectEndUrl == null) {
                Logger.i(TAG, "Failed to get config URL - behaviorHost: " + behaviorHost + ", country: " + country);
                errorCode = 102;
                errorMessage = decodeString("");
                requesting = false;
                return;
            }

            String appOs = decodeString("");
            String appVersion = StringDecryptor.SDK_VERSION;
            String pkg = context.getPackageName();

            // Builds the query in the order appOs, partner, optional appKey, pkg, version (the SDK
            // version) and appVersion (the app's version name); values are appended as they are.
            StringBuilder url = new StringBuilder(collectEndUrl)
                    .append("?appOs=").append(appOs)
                    .append("&partner=").append(partner);

            // appKey is sent only when it is non-empty; partner is always appended, even when
            // null.
            if (appKey != null && !appKey.isEmpty()) {
                url.append("&appKey=").append(appKey);
            }

            url.append("&pkg=").append(pkg)
                    .append("&version=").append(appVersion)
                    .append("&appVersion=").append(VersionProvider.getVersionName(context));

            String urlString = url.toString();

            Logger.d(TAG, "Requesting config v1: " + urlString);
            // The request runs asynchronously; its outcome reaches this object only through the
            // handler, which is given this instance.
            TaskExecutor.execute(urlString, "", new ConfigFailureHandler(this));

        } catch (Exception e) {
            // A thrown exception resets requesting only; errorCode and networkFailed keep the
            // values resetAuthState gave them.
            requesting = false;
            Logger.e(TAG, "Error requesting config from server", e);
            Logger.w(TAG, "Using default config due to exception");
        }
    }

    /**
     * Handles the server reply: a good reply is checked and saved for later use, and a non-200
     * code is stored as error 103.
     */
    private void handleAuthResponse(String responseString) {
        try {
            JSONObject response = new JSONObject(responseString);
            int code = response.optInt(decodeString(""));
            String data = response.optString(decodeString(""));
            String requestId = response.optString(decodeHexString("7a1c6618760e71335c", 0x14));

            // A reply is accepted only with code 200, a non-empty payload and a requestId of
            // exactly 48 characters, since the key and IV are derived from that id.
            if (code == 200 && !data.isEmpty() && requestId.length() == 48) {
                errorCode = 0;
                errorMessage = "";
                requesting = false;
                configLoaded = true;

                // The status flags are already set to success at this point, so a key, IV or
                // decryption failure below only skips the save.
                String[] keyAndIv = CryptoUtils.extractKeyAndIv(requestId);
                if (keyAndIv == null) {
                    Logger.i(TAG, "Failed to extract key and IV from requestId");
                    return;
                }

                // The payload is decrypted here only to check and log it; the encrypted form is
                // what gets stored.
                String decrypted = CryptoUtils.decrypt(data, keyAndIv[0], keyAndIv[1]);
                if (decrypted == null) {
                    Logger.i(TAG, "Failed to decrypt config data");
                    return;
                }

                JSONObject decryptedData = new JSONObject(decrypted);
                Logger.i(TAG, "=====服务端采集开关下发配置=====：仅保存，不使用：" + decryptedData.toString(4));

                // 只保存配置，但不使用
                saveConfigToLocal(data, keyAndIv[0], keyAndIv[1]);

            } else {
                // A 200 reply with an empty payload or a wrong-length requestId lands here but
                // changes no state, because the branch below needs code != 200.
                Logger.w(TAG, "Invalid config response - code: " + code +
                        ", data empty: " + (data == null || data.isEmpty()) +
                        ", requestId length: " + (requestId != null ? requestId.length() : 0));

                // 服务端返回错误码，设置错误状态
                if (code != 200) {
                    // The server's message is used when present; otherwise the text is built from
                    // the numeric code, for example "Server error code: 500".
                    String message = response.optString(decodeString(""), "");
                    errorCode = 103;
                    errorMessage = message.isEmpty() ? "Server error code: " + code : message;
                    requesting = false;
                    networkFailed = true;
                    configLoaded = true;
                    Logger.i(TAG, "Server error stored: code=103, msg=" + errorMessage);
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "Error parsing config response", e);
        }
    }

    /**
     * Clears the error state but leaves requesting and configLoaded as they are.
     */
    private void resetAuthState() {
        errorCode = 0;
        errorMessage = "";
        networkFailed = false;
    }

    /**
     * Used only before a config is in place: an expired cache starts a request if allowed (101),
     * otherwise gives 102 after a network failure or 101; a fresh cache falls back to the local
     * status.
     */
    private int resolveErrorCode(boolean canAuth) {
        if (isLocalConfigExpired()) {
            if (canAuth) {
                startAuth();
                return 101;
            }
            return networkFailed ? 102 : 101;
        }
        return resolveLocalStatus();
    }

    /**
     * Gives 0 when localConfig has any entries and 104 when it is null or empty.
     */
    private int resolveLocalStatus() {
        return localConfig != null && !localConfig.isEmpty() ? 0 : 104;
    }

    private void startAuth() {
        // Prevents a second request while one is in flight.
        if (requesting) {
            Logger.d(TAG, "Auth already in progress, skipping duplicate request");
            return;
        }
        requesting = true;
        // Setting configLoaded here means later checkStatus calls skip resolveErrorCode and rely
        // on requesting and errorCode instead.
        configLoaded = true;
        resetAuthState();
        Logger.d(TAG, "Starting async auth request");
        requestConfig();
    }

    /**
     * Stores the still-encrypted payload with its key and IV, so loadLocalConfig can decrypt it
     * again later.
     */
    private void saveConfigToLocal(String base64Data, String code, String requestCode) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(StringDecryptor.PREFS_NAME, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(StringDecryptor.KEY_CONFIG_DATA, base64Data);
            editor.putString(decodeString(""), code);
            editor.putString(decodeString(""), requestCode);
            // The save time is written in seconds, matching what isLocalConfigExpired reads, so
            // each save restarts the expiry clock.
            long currentTime = System.currentTimeMillis() / 1000L;
            editor.putLong(StringDecryptor.KEY_SAVED_TIME, currentTime);
            // apply() writes to disk asynchronously; the in-memory prefs show the new values at
            // once.
            editor.apply();
        } catch (Exception e) {
            Logger.e(TAG, "Error saving config to local", e);
        }
    }

    /**
     * Rebuilds localConfig from the cache; it falls back to the defaults when any cache entry is
     * missing, decryption fails or parsing throws.
     */
    private void loadLocalConfig() {
        SharedPreferences prefs = context.getSharedPreferences(StringDecryptor.PREFS_NAME, 0);
        String base64Data = prefs.getString(StringDecryptor.KEY_CONFIG_DATA, null);
        String code = prefs.getString(decodeString(""), null);
        String requestCode = prefs.getString(decodeHexString("6b28", 0x22), null);

        // All three stored values must be non-empty; if any one is missing the cache is ignored.
        if (base64Data == null || base64Data.isEmpty() || code == null || code.isEmpty() ||
                requestCode == null || requestCode.isEmpty()) {
            Logger.d(TAG, "No local config found, using default config");
            localConfig = new HashMap<>(DEFAULT_CONFIG);
        } else {
            try {
                String decrypted = CryptoUtils.decrypt(base64Data, code, requestCode);
                if (decrypted != null) {
                    JSONObject jsonData = new JSONObject(decrypted);
                    // Merges into the current localConfig rather than a fresh copy of the
                    // defaults, so values from an earlier merge stay unless they are overwritten.
                    parseAndMerge(jsonData);
                    Logger.d(TAG, "Local config loaded and decrypted successfully");
                } else {
                    Logger.i(TAG, "Failed to decrypt local config, using default config");
                    localConfig = new HashMap<>(DEFAULT_CONFIG);
                }
            } catch (Exception e) {
                Logger.e(TAG, "Error loading local config, using default config", e);
                localConfig = new HashMap<>(DEFAULT_CONFIG);
            }
        }

        // 打印合并后的配置字典
        try {
            JSONObject configJson = new JSONObject(localConfig);
            Logger.i(TAG, "=====最终配置=====：" + configJson.toString(4));
        } catch (Exception e) {
            Logger.e(TAG, "Error converting config dictionary to JSON", e);
        }
    }

    /**
     * Accepts a Boolean, either of two decoded words compared without case, or a Number; for
     * anything else it returns null, so the caller drops the entry.
     */
    private Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String strValue = (String) value;
            String TRUE_VALUE = decodeString("");
            String FALSE_VALUE = decodeString("");
            if (TRUE_VALUE.equalsIgnoreCase(strValue)) {
                return true;
            } else if (FALSE_VALUE.equalsIgnoreCase(strValue)) {
                return false;
            }
        } else if (value instanceof Number) {
            // The number is truncated first, so 0.7 becomes 0 and gives false, while 1.2 gives
            // true.
            return ((Number) value).intValue() != 0;
        }
        Logger.w(TAG, "Cannot convert value to boolean: " + value);
        return null;
    }
    
    /**
     * Each parse step catches its own errors, so one bad section does not stop the sections after
     * it.
     */
    private void parseAndMerge(JSONObject jsonData) {
        try {
            parseAnomalyCount(jsonData);
            parseAuthInterval(jsonData);
            parseEventsMaxCount(jsonData);
            parseIntervalConfig(jsonData);
            parseSwitchConfig(jsonData);
        } catch (Exception e) {
            Logger.e(TAG, "Error parsing and merging config", e);
        }
    }

    /**
     * 解析并更新本地异常次数配置
     */
    private void parseAnomalyCount(JSONObject jsonData) {
        try {
            // Merges key by key: server entries overwrite matching default counts, and default
            // entries the server leaves out are kept.
            if (jsonData.has(StringDecryptor.KEY_ANOMALY)) {
                JSONObject anomalyObj = jsonData.getJSONObject(StringDecryptor.KEY_ANOMALY);
                Map<String, Object> anomalyCount = jsonToMap(anomalyObj);
                
                // 直接更新或添加到本地配置
                if (localConfig.containsKey(StringDecryptor.KEY_ANOMALY)) {
                    // 如果存在，使用putAll更新
                    Map<String, Object> existing = (Map<String, Object>) localConfig.get(StringDecryptor.KEY_ANOMALY);
                    // Mutates the nested map in place, which only works because copyMap gave
                    // localConfig its own nested maps.
                    existing.putAll(anomalyCount);
                } else {
                    // 如果不存在，直接放入新配置
                    localConfig.put(StringDecryptor.KEY_ANOMALY, anomalyCount);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error parsing anomaly count config", e);
        }
    }
    
    /**
     * 解析并更新本地可采集间隔配置
     */
    private void parseIntervalConfig(JSONObject jsonData) {
        try {
            // Same merge as the anomaly section: a key-by-key putAll over the existing interval
            // map.
            if (jsonData.has(StringDecryptor.KEY_INTERVAL_CONFIG)) {
                JSONObject intervalObj = jsonData.getJSONObject(StringDecryptor.KEY_INTERVAL_CONFIG);
                Map<String, Object> intervalCount = jsonToMap(intervalObj);
                
                // 直接更新或添加到本地配置
                if (localConfig.containsKey(StringDecryptor.KEY_INTERVAL_CONFIG)) {
                    // 如果存在，使用putAll更新
                    Map<String, Object> existing = (Map<String, Object>) localConfig.get(StringDecryptor.KEY_INTERVAL_CONFIG);
                    existing.putAll(intervalCount);
                } else {
                    // 如果不存在，直接放入新配置
                    localConfig.put(StringDecryptor.KEY_INTERVAL_CONFIG, intervalCount);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error parsing interval config", e);
        }
    }
    
    /**
     * 解析并更新本地可用间隔时间配置
     */
    private void parseAuthInterval(JSONObject jsonData) {
        try {
            if (jsonData.has(StringDecryptor.KEY_AUTH_INTERVAL)) {
                // Read as a double and truncated, so 3600.9 is stored as 3600 seconds;
                // isLocalConfigExpired then uses this value.
                int availableTime = (int) jsonData.getDouble(StringDecryptor.KEY_AUTH_INTERVAL);
                localConfig.put(StringDecryptor.KEY_AUTH_INTERVAL, availableTime);
                Logger.d(TAG, "Auth available interval updated from server config: " + availableTime + " seconds");
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error parsing available interval config", e);
        }
    }

    /**
     * 解析并更新 eventsMaxCount 配置
     */
    private void parseEventsMaxCount(JSONObject jsonData) {
        try {
            if (jsonData.has(StringDecryptor.KEY_EVENTS_MAX_COUNT)) {
                // getInt throws for a value it cannot convert; the catch then leaves the existing
                // value in place.
                int eventsMaxCount = jsonData.getInt(StringDecryptor.KEY_EVENTS_MAX_COUNT);
                localConfig.put(StringDecryptor.KEY_EVENTS_MAX_COUNT, eventsMaxCount);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error parsing events max count config", e);
        }
    }

    /**
     * Unlike the other sections, switches are replaced as a whole map, so a default switch missing
     * from the server reply is also missing from localConfig.
     */
    private void parseSwitchConfig(JSONObject jsonData) {
        try {
            // 解析 switches
            if (jsonData.has(StringDecryptor.KEY_SWITCHES)) {
                JSONObject switches = jsonData.getJSONObject(StringDecryptor.KEY_SWITCHES);
                Map<String, Object> switchesMap = jsonToMap(switches);
                // 仅保留 DEFAULT_CONFIG.switches 中定义过的开关，并转换为 Boolean
                Map<String, Boolean> filteredSwitches = new HashMap<>();
                // An entry is kept only if its key is a default switch and its value converts to
                // Boolean; for example, an unknown key or a value of "maybe" is dropped.
                for (Map.Entry<String, Object> entry : switchesMap.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    String validKey = checkSwitchKey(key);
                    if (validKey != null) {
                        Boolean boolValue = toBoolean(value);
                        if (boolValue != null) {
                            filteredSwitches.put(validKey, boolValue);
                        }
                    }
                }
                // Every value stored here is a Boolean, which is the only type getSwitchFlag
                // accepts.
                localConfig.put(StringDecryptor.KEY_SWITCHES, filteredSwitches);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error parsing switch config", e);
        }
    }

    /**
     * 仅接受默认配置中已定义的开关 key
     */
    private String checkSwitchKey(String key) {
        // The whitelist is the key set of the default switches map; if the defaults hold no map,
        // every key is rejected.
        Object switches = DEFAULT_CONFIG.get(StringDecryptor.KEY_SWITCHES);
        if (switches instanceof Map && ((Map<?, ?>) switches).containsKey(key)) {
            return key;
        }
        Logger.w(TAG, "Unknown server switch key: " + key);
        return null;
    }
    
    /**
     * A recursive copy: nested maps are copied at every depth, but other values, such as lists,
     * are shared with the source.
     */
    private static Map<String, Object> copyMap(Map<String, Object> source) {
        Map<String, Object> result = new HashMap<>(source.size());
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof Map) {
                value = copyMap((Map<String, Object>) value);
            }
            result.put(key, value);
        }
        return result;
    }


    /**
     * Nested objects become nested maps so the merge code can treat them as Maps; arrays and other
     * values are kept as they are.
     */
    private Map<String, Object> jsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    value = jsonToMap((JSONObject) value);
                }
                map.put(key, value);
            }
        } catch (Exception e) {
            // On an exception the entries read so far are still returned, so the result may be
            // partial.
            Logger.e(TAG, "Error converting JSON to Map", e);
        }
        return map;
    }

    /**
     * Base64-decodes the input, then XORs each byte with the bytes of a fixed literal, repeating
     * them: byte i uses key byte i % 5. Any failure returns null.
     */
    private static String decodeString(String base64Encoded) {
        try {
            byte[] bytes = Base64.decode(base64Encoded, 0);
            int len = bytes.length;
            byte[] key = "cwxCj".getBytes();
            int keyLen = key.length;
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (bytes[i] ^ key[i % keyLen]);
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns each pair of hex digits into one byte, then removes a chained XOR; a trailing odd
     * digit is ignored.
     */
    private static String decodeHexString(String hexString, int length) {
        try {
            int len = hexString.length() / 2;
            char[] chars = hexString.toCharArray();
            byte[] buffer = new byte[len];
            for (int i = 0; i < len; i++) {
                buffer[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4
                        | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            // The first byte is XORed with 8, and the result is both stored and used as the chain
            // value for byte 1.
            byte b = (byte) (buffer[0] ^ 8);
            buffer[0] = b;
            for (int i = 1; i < len; i++) {
                byte c = buffer[i];
                // Byte i is XORed with the chain value and with length ^ 0x1f, and the chain then
                // moves to the original, undecoded byte i; so from byte 2 onward each byte is
                // XORed with the previous raw byte.
                buffer[i] = (byte) (b ^ c ^ (length ^ 0x1f));
                b = c;
            }
            return new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过映射表获取采集域名
     *
     * @param fpCode FP代码
     * @return 采集域名，如果不存在则返回空字符串
     */
    public String mapRegion(String fpCode) {
        // An exact, case-sensitive match against six keys; empty input gives null, while an
        // unmatched code gives "".
        if (TextUtils.isEmpty(fpCode)) {
            return null;
        }

        if (fpCode.equals(StringDecryptor.REGION_KEY_1)) {
            return StringDecryptor.REGION_CODE_1;
        }
        if (fpCode.equals(StringDecryptor.REGION_KEY_2)) {
            return StringDecryptor.REGION_CODE_2;
        }
        if (fpCode.equals(StringDecryptor.REGION_KEY_3)) {
            return StringDecryptor.REGION_CODE_3;
        }
        if (fpCode.equals(StringDecryptor.REGION_KEY_4)) {
            return StringDecryptor.REGION_CODE_4;
        }
        if (fpCode.equals(StringDecryptor.REGION_KEY_5)) {
            return StringDecryptor.REGION_CODE_5;
        }
        if (fpCode.equals(StringDecryptor.REGION_KEY_6)) {
            return StringDecryptor.REGION_CODE_6;
        }

        return "";
    }

    /**
     * 获取默认的 weight 值
     */
    private static float getDefaultWeight(String paramName) {
        // Reads the weight from the defaults' interval map; a missing or non-numeric entry gives
        // 1.0.
        Object intervalObj = DEFAULT_CONFIG.get(StringDecryptor.KEY_INTERVAL_CONFIG);
        if (intervalObj instanceof Map) {
            Map<String, Object> intervalMap = (Map<String, Object>) intervalObj;
            Object weightObj = intervalMap.get(paramName);
            if (weightObj instanceof Number) {
                return ((Number) weightObj).floatValue();
            }
        }
        return 1.0F;
    }

// ==================== Getters ====================

    /**
     * 获取指定参数的 weight 值
     *
     * @param config    配置字典
     * @param paramName 参数名称
     * @return weight 值，如果未找到则返回默认配置中的值，否则 1.0
     */
    public static float getWeight(Map<String, Object> config, String paramName) {
        // A null config or name skips straight to the defaults.
        if (config == null || paramName == null) {
            return getDefaultWeight(paramName);
        }

        // A non-numeric value in the given config falls through to the default weight rather than
        // failing.
        Object intervalObj = config.get(StringDecryptor.KEY_INTERVAL_CONFIG);
        if (intervalObj instanceof Map) {
            Map<String, Object> intervalMap = (Map<String, Object>) intervalObj;
            Object weightObj = intervalMap.get(paramName);
            if (weightObj instanceof Number) {
                return ((Number) weightObj).floatValue();
            }
        }
        // 未找到，返回默认值
        return getDefaultWeight(paramName);
    }

    /**
     * 获取指定参数的 switch 状态
     *
     * @param config 配置字典
     * @param key    开关 key
     * @return switch 状态，如果未找到则返回 false
     */
    public static boolean getSwitchFlag(Map<String, Object> config, String key) {
        // Only a Boolean value counts; a string "true" or a number in the switches map gives
        // false.
        if (config == null || key == null) {
            return false;
        }

        Object switchesObj = config.get(StringDecryptor.KEY_SWITCHES);
        if (switchesObj instanceof Map) {
            Map<String, Object> switchesMap = (Map<String, Object>) switchesObj;
            Object switchValue = switchesMap.get(key);
            if (switchValue instanceof Boolean) {
                return ((Boolean) switchValue).booleanValue();
            }
        }
        // 未找到，返回 false
        return false;
    }

    public static String getTag() {
        return TAG;
    }

    // ==================== Accessors for the request callback ====================

    public static String setErrorMessage(RemoteConfigManager manager, String message) {
        // Each setter returns the value it was given, so a caller can set and use the value in one
        // expression.
        manager.errorMessage = message;
        return message;
    }

    public static int setErrorCode(RemoteConfigManager manager, int code) {
        manager.errorCode = code;
        return code;
    }

    public static boolean setNetworkFailed(RemoteConfigManager manager, boolean failed) {
        manager.networkFailed = failed;
        return failed;
    }

    /**
     * Lets the request handler send the raw response body into the private parsing logic.
     */
    public static void handleResponse(RemoteConfigManager manager, String response) {
        manager.handleAuthResponse(response);
    }

    /**
     * Clearing this allows the next startAuth to send a new request.
     */
    public static boolean setRequesting(RemoteConfigManager manager, boolean value) {
        manager.requesting = value;
        return value;
    }

    /**
     * Build config host.
     * 1. Use behaviorHost directly.
     * 2. Fall back to mapped region host.
     */
    private String resolveHost(String behaviorHost, String regionCode) {
        if (!TextUtils.isEmpty(behaviorHost)) {
            return buildBaseUrl(behaviorHost);
        }

        // Reached only when behaviorHost is empty; the region code goes through the mapping table,
        // so an unknown code gives null.
        if (!TextUtils.isEmpty(regionCode)) {
            return buildConfigUrl(regionCode);
        }

        return null;
    }

    private String buildBaseUrl(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String normalized = host.trim();
        if (!normalized.startsWith(decodeString(""))
                && !normalized.startsWith(decodeString(""))) {
            normalized = "https://" + normalized;
        }
        // When the host ends with the decoded suffix, its final character is dropped before the
        // path is added.
        if (normalized.endsWith(decodeString(""))) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized + StringDecryptor.CONFIG_PATH;
    }

}
