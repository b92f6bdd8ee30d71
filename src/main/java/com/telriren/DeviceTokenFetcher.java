/*
 * Obtains, caches and serves a device token for a configured app. handleResponse parses a signed
 * server reply and maps its result code either to success or to a rate-limit, block or credential
 * outcome; on success it stores the token in the in-memory cache, the persistent store and
 * preferences, together with companion values. resolveToken serves later requests from the
 * in-memory cache, then, depending on a stored switch, from persisted storage. Failing both, it
 * may wait on the request's latch before building a result through ReportCache.collect. collect
 * and collectWithResult are the synchronous and non-synchronous entry points into resolveToken,
 * and each timed step casts the inherited recorder to TimingRecorderImpl.
 */
package com.telriren;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The overridden methods fulfil the AbstractSecurityCollector contract, and the recorder and
 * legacyStorage fields used here are inherited from that superclass.
 */
public final class DeviceTokenFetcher extends AbstractSecurityCollector {

    public DeviceTokenFetcher(TimingRecorder timer) {
        super(timer);
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR against the given key.
     */
    public static String decode(String str, int key) {
        // Turns each pair of hex digits into one byte, then undoes a chained XOR so that each
        // output byte depends on the byte decoded just before it.
        try {
            // An odd trailing character is ignored; an empty input gives count 0, so bytes[0]
            // below throws and the catch returns an empty string.
            int count = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] bytes = new byte[count];
            for (int i = 0; i < count; i++) {
                // The high digit is shifted into the top nibble, e.g. "4f" gives (4 << 4) | 15 =
                // 79; only lowercase hex digits are found, and any other character yields -1 from
                // indexOf.
                bytes[i] = (byte) (("0123456789abcdef".indexOf(chars[2 * i]) << 4) | "0123456789abcdef".indexOf(chars[2 * i + 1]));
            }
            // Only the low eight bits of the mixed key are used, e.g. key 81 gives 81 ^ 23 = 70.
            int k = (key ^ 23) & 0xff;
            bytes[0] ^= 100;
            for (int i = 1; i < count; i++) {
                // bytes[i - 1] already holds its decoded value here, so the loop has to run
                // forwards from index 1.
                bytes[i] ^= bytes[i - 1] ^ k;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception ignored) {
            // Any failure, including bad UTF-8 handling or an empty input, is reported as an empty
            // string rather than thrown.
            return "";
        }
    }

    @Override
    public final String getCachedToken(final ConfigRequest request, final Context context) {
        // Start time for the timing record written on both the success and the failure path below.
        long start = SystemClock.elapsedRealtime();
        String token;
        try {
            TimestampedEntry entry = ReportCache.load(request.cacheKey);
            String cached;
            if (entry != null) {
                // an entry is only reused while more than ten minutes of its lifetime remain
                if (System.currentTimeMillis() <= entry.timestamp + entry.ttl - 600000L) {
                    cached = entry.value;
                } else {
                    cached = null;
                }
            } else {
                cached = null;
            }
            // A missing, expired or empty cached value falls back to ReportCache.fetchValue; an
            // expiry that uses up the ten-minute margin counts as expired.
            token = TextUtils.isEmpty(cached) ? ReportCache.fetchValue(context, request.cacheKey) : cached;
        } catch (Throwable e) {
            ((TimingRecorderImpl) recorder).record(decode("034457667d42484d616b64725b446864444d4b", 81), start);
            // The failure is timed under its own name and then rethrown unchanged, so callers
            // still see the original exception.
            throw e;
        }
        ((TimingRecorderImpl) recorder).record(decode("037e6d5c477872775b515e48617e525e7e7771", 107), start);
        return token;
    }

    @Override
    public final ApiResult2 handleResponse(final ConfigRequest request, final byte[] response) {
        Context context = AppContextHolder.getContext();
        long start = SystemClock.elapsedRealtime();
        ApiResult2 apiResult;
        String timingName;
        try {
            try {
                // The response is verified and parsed with the request's secret; a bad signature
                // surfaces as ResponseSignatureException, which the inner catch turns into a 1002
                // result.
                ResultHolder result = new ConfigParams(request.cacheKey, request.credentials.secret, response).parse();
                HexStringDecoder parsedResult = (HexStringDecoder) result.meta;
                final String resultCode = result.code;
                final String resultMessage = result.message;
                if (decode("546f6f", 120).equals(resultCode)) {
                    // A success code whose parsed payload carries an empty token is still treated
                    // as an error and answered with a 1003 result.
                    if (parsedResult != null && TextUtils.isEmpty(parsedResult.message)) {
                        ReportCache2.log(ErrorMessages.ERROR, decode("10776862674b412825763f2964716861", 123));
                        apiResult = ApiResult2.create(1003, String.format(Locale.US, ApiResult2.decode("324d4535194b5c41410052590a", 30), decode("364d6c7c63622e336029337f7a73787c7738742e617e74715d573e3360293f72677e77", 109)));
                        timingName = decode("1605070d0f14", 5);
                    } else {
                        if (parsedResult != null) {
                            String token = parsedResult.message;
                            CacheMeta meta = parsedResult.meta;
                            if (meta != null) {
                                SdkConfig config = request.cacheKey;
                                Context appContext = AppContextHolder.getContext();
                                // The server expiry is scaled by 1000 so that it matches the
                                // millisecond clock used when cached entries are checked.
                                long expiry = meta.expiry * 1000L;
                                String prefix = ReportCache.decrypt("1e540d0b440b1f46", 49);
                                // The preference key is built from a fixed prefix plus a hash of
                                // appId and appKey, so each app and key pair keeps its own expiry.
                                String seg1 = config.appId + ReportCache.decrypt("47", 32) + config.appKey;
                                String seg2 = prefix + ReportCache.decrypt("47", 88) + HashCalculator.calculate(seg1);
                                ReportCache.decrypt("0d7c6f4850737c76575369554c696d5050622763637b28", 11);
                                ReportCache.decrypt("1964616551587b747e5f5b6158417b737b464b727e33226d3925752e7b202c7f6b6b7337", 3);
                                PreferenceStore.putLong(appContext, seg2, expiry);
                                // An id of -1 skips the asynchronous report entirely.
                                if (meta.id != -1L) {
                                    String bizId = request.cacheKey.text;
                                    String referenceId;
                                    if (bizId != null) {
                                        try {
                                            // The reference id is capture group 1 of
                                            // SecretConfig's pattern; a bad pattern or a missing
                                            // match leaves it null, and nothing is reported.
                                            Matcher matcher = Pattern.compile(SecretConfig.pattern()).matcher(bizId);
                                            if (matcher.find()) {
                                                referenceId = matcher.group(1);
                                            } else {
                                                referenceId = null;
                                            }
                                        } catch (Throwable ignored) {
                                            referenceId = null;
                                        }
                                    } else {
                                        referenceId = null;
                                    }
                                    if (!TextUtils.isEmpty(referenceId)) {
                                        reportAsync(referenceId, meta.revision, token);
                                    }
                                }
                            }
                            // The in-memory entry gets the server expiry as its TTL, or the
                            // three-day default when no meta came back.
                            long now = System.currentTimeMillis();
                            // three days when the server sent no expiry
                            long pExpiry = meta == null ? 259200000L : meta.expiry * 1000L;
                            SdkConfig config = request.cacheKey;
                            ReportCache.save(new TimestampedEntry(token, now, pExpiry), config);
                            // The token is written a second time to persistent storage with the
                            // current time, which resolveToken can later restore through
                            // loadPersisted.
                            ReportCache.store(context, request.cacheKey, token, System.currentTimeMillis());
                            // reading the field makes sure the class is initialised
                            int libraryState = LibraryFileManager.state;
                            // Native calls are serialised on the NativeCallLock class monitor.
                            synchronized (NativeCallLock.class) {
                                HelperJNI.P₣P₣P₱P₱P₱₱(80, new Object[0]);
                            }
                            // The id and the two extra tokens are stored only when present, so an
                            // empty field leaves any earlier stored value in place.
                            if (!TextUtils.isEmpty(parsedResult.id)) {
                                PreferenceStore.put(context, decode("10045d5b0e0519", 3), parsedResult.id);
                            }
                            String pDeviceUuid = parsedResult.tokenA;
                            String tokenB = parsedResult.tokenB;
                            Context ctx = AppContextHolder.getContext();
                            if (!TextUtils.isEmpty(pDeviceUuid)) {
                                PreferenceStore.put(ctx, AbstractSecurityCollector.decode("5d7f26236c20367a69", 9), pDeviceUuid);
                            }
                            if (!TextUtils.isEmpty(tokenB)) {
                                PreferenceStore.put(ctx, AbstractSecurityCollector.decode("5d134a4a0e0e", 101), tokenB);
                            }
                            apiResult = new ApiResult2(token);
                        } else {
                            ReportCache2.log(ErrorMessages.ERROR, decode("07040906071d52420700170d0f021b000748541110001f1e52491b54541110001f1e524f1c55430e1b020b", 17));
                            apiResult = ApiResult2.create(1003, String.format(Locale.US, ApiResult2.decode("324d4535194b5c41410052590a", 30), decode("366b4a5a45440815460f15595c555e5a51", 75)));
                        }
                        // This runs after both inner branches, so the upload thread also starts
                        // when the parsed payload was null, provided an upload target is
                        // configured.
                        UploadSettings settings = UploadSettings.INSTANCE;
                        SdkConfig config = request.cacheKey;
                        if (!TextUtils.isEmpty(settings.target)) {
                            boolean enabled = config.isEnabled();
                            Thread thread = new Thread(new UploadTask(settings, context, enabled));
                            thread.setName(UploadSettings.decode("45595859584f5e59554545595e03", 125));
                            thread.start();
                        }
                        timingName = decode("1652505a5843", 82);
                    }
                } else {
                    // Each non-success code is reported against the request's host with a matching
                    // block mode and logged with the server's message.
                    if (decode("573337", 39).equals(resultCode)) {
                        RateLimitedReporter.report(request.cacheKey.host, HostBlockMode.REJECT);
                        ReportCache2.log(ErrorMessages.REJECTED, resultMessage);
                    } else if (decode("570a01", 30).equals(resultCode)) {
                        RateLimitedReporter.reportWithContext(context, request.cacheKey.host);
                        ReportCache2.log(ErrorMessages.CONTEXT_BLOCKED, resultMessage);
                    } else if (decode("57777d", 99).equals(resultCode)) {
                        RateLimitedReporter.report(request.cacheKey.host, HostBlockMode.SUSPEND);
                        ReportCache2.log(ErrorMessages.SUSPENDED, resultMessage);
                    } else if (decode("576764", 114).equals(resultCode)) {
                        RateLimitedReporter.report(request.cacheKey.host, HostBlockMode.LIMIT);
                        ReportCache2.log(ErrorMessages.LIMITED, resultMessage);
                    } else if (decode("547d7c", 99).equals(resultCode)) {
                        // Invalid credentials are reported for the app id and key, and the cached
                        // token is cleared so it cannot be served again.
                        SdkConfig localCacheKey = request.cacheKey;
                        LibraryFileManager.report(context, localCacheKey.appId, localCacheKey.appKey);
                        ReportCache.clear(context, request.cacheKey);
                        ReportCache2.log(ErrorMessages.CREDENTIALS_INVALID, resultMessage);
                    } else {
                        ReportCache2.log(ErrorMessages.ERROR, resultMessage);
                    }
                    // All non-success codes end in a 1003 result whose text includes both the
                    // server code and message.
                    apiResult = ApiResult2.create(1003, String.format(Locale.US, ApiResult2.decode("324d4535194b5c41410052590a", 30), String.format(decode("0717101a5e1e4d485f1a0d0b581e4d", 12), resultCode, resultMessage)));
                    timingName = decode("1612101a1803", 18);
                }
            } catch (ResponseSignatureException signException) {
                ReportCache2.log(ErrorMessages.ERROR, signException.getMessage());
                // Signature failures produce code 1002 and carry the exception message.
                apiResult = ApiResult2.create(1002, String.format(Locale.US, ApiResult2.decode("3d546e7c676266343a687f626223717a29", 61), decode("0c1e02065244050a0740", 21) + signException.getMessage()));
                timingName = decode("1627252f2d36", 39);
            }
        } catch (Throwable e) {
            ((TimingRecorderImpl) recorder).record(decode("1677757f7d66", 119), start);
            throw e;
        }
        ((TimingRecorderImpl) recorder).record(timingName, start);
        return apiResult;
    }

    public final ResponseData resolveToken(ConfigRequest configRequest, boolean sync, ApiResult2 meta, TimingRecorder timer) {
        Context context = AppContextHolder.getContext();
        String cached;
        // Holding this instance's monitor serialises cache reads and decryption across threads
        // calling into the same fetcher.
        synchronized (this) {
            long start = SystemClock.elapsedRealtime();
            cached = null;
            boolean loadFailed = false;
            try {
                TimestampedEntry value = ReportCache.load(configRequest.cacheKey);
                if (value != null) {
                    String cachedData = value.value;
                    // Decryption mode is the entry's own flag, or forced on for synchronous calls
                    // when legacyStorage is off.
                    String decrypted = decrypt(sync && !legacyStorage || value.flag, cachedData);
                    if (!TextUtils.isEmpty(decrypted)) {
                        cached = decrypted;
                    }
                }
            } catch (Throwable e) {
                ((TimingRecorderImpl) recorder).record(decode("037b684f57747b7150546e485e5a5171716e72", 110), start);
                // A failed load is timed separately and treated as a cache miss, so resolution
                // continues with the persisted fallback.
                loadFailed = true;
            }
            if (!loadFailed) {
                ((TimingRecorderImpl) recorder).record(decode("03342700183b343e1f1b210711151e3e3e213d", 33), start);
            }
        }

        if (TextUtils.isEmpty(cached)) {
            SdkConfig config = configRequest.cacheKey;
            // reading the field makes sure the class is initialised
            int switchState = SwitchKeys.state;
            boolean defaultEnabled = config.fallbackEnabled;
            String appId = config.appId;
            String appKey = config.appKey;
            String switchKey = SwitchKeys.buildKey(SwitchKeys.decode("4e5a03125b5d", 83), appId, appKey);
            // A value of -1 means no switch has been stored for this app.
            int stored = context.getSharedPreferences(PreferenceStore.PREFS_NAME, 0).getInt(switchKey, -1);
            SwitchKeys.decode("4810030236211126260f051c1a01063a23191a100c4f5216104e1d0251", 30);
            // a stored 0 or 1 overrides the configured default
            if (stored != 1 && stored != 0 ? !defaultEnabled : stored != 1) {
                // Reached when stored is 0, or when it is unset and fallbackEnabled is false; e.g.
                // stored -1 with fallbackEnabled true skips persisted storage.
                TimestampedEntry persisted = ReportCache.loadPersisted(context, configRequest.cacheKey);
                if (persisted != null) {
                    String persistedValue = persisted.value;
                    if (!TextUtils.isEmpty(persistedValue)) {
                        // A persisted hit is copied back into the in-memory cache so the next call
                        // is served from the first lookup.
                        ReportCache.save(persisted, configRequest.cacheKey);
                        cached = decrypt(persisted.flag, persistedValue);
                    }
                }
            }
        }

        if (TextUtils.isEmpty(cached)) {
            // Only synchronous calls wait, and only while the latch is still open, for at most the
            // configured timeout in milliseconds.
            if (sync && configRequest.latch.getCount() != 0L) {
                long start = SystemClock.elapsedRealtime();
                long waitTimeout = configRequest.cacheKey.timeout;
                int seed = 62;
                String encodedName;
                try {
                    // await returns false when the timeout passes before the latch reaches zero,
                    // which is logged but does not stop the fallback below.
                    if (!configRequest.latch.await(waitTimeout, TimeUnit.MILLISECONDS)) {
                        ReportCache2.log(ErrorMessages.TIMEOUT, decode("2b6952071c5a1504455b4e4e545a14074e575b0c49", 68) + waitTimeout);
                    }
                    decode("133f21347d640b08021a3a223311043c3e227b33", 62);
                    encodedName = "0630343e2a2015152601193a353f1e1a20";
                    seed = 32;
                } catch (Throwable t) {
                    // An interrupted or failed wait keeps seed 62 and picks the other timing name,
                    // then continues to the fallback like a timeout.
                    encodedName = "062e2a20343e0b0b381f07242b2100043e";
                }
                ((TimingRecorderImpl) recorder).record(decode(encodedName, seed), start);
            }

            // Caller-supplied result and recorder take precedence; otherwise the ones held by the
            // request are used.
            ApiResult2 result = meta == null ? (ApiResult2) configRequest.resultRef.get() : meta;
            TimingRecorder t = timer == null ? (TimingRecorder) configRequest.recorderRef.get() : timer;
            final String finalCode = ReportCache.collect(AppContextHolder.getContext(), configRequest, result, t);
            // A cache miss returns whatever code ReportCache.collect produced in place of a token.
            return new ResponseData(ResponseData.decode("000c0808000009", 57), finalCode, "", 0, 0, ResponseData.decode("66340412140412", 60), "");
        }

        // A cache hit returns the decrypted token with fixed descriptor fields.
        return new ResponseData(ResponseData.decode("003f3b3b33333a", 10), cached, "", 0, 0, ResponseData.decode("6618283e38283e", 16), "");
    }

    @Override
    public final ResponseData collect(final ConfigRequest request) {
        long start = SystemClock.elapsedRealtime();
        ResponseData result;
        try {
            // The synchronous path may block on the request latch and takes its result and
            // recorder from the request.
            result = resolveToken(request, true, null, null);
        } catch (Throwable e) {
            ((TimingRecorderImpl) recorder).record(decode("035c4f697c5c55535f686948584746", 73), start);
            throw e;
        }
        ((TimingRecorderImpl) recorder).record(decode("03687b5d486861676b5c5d7c6c7372", 125), start);
        return result;
    }

    @Override
    public final ResponseData collectWithResult(final ConfigRequest request, final ApiResult2 request2) {
        long start = SystemClock.elapsedRealtime();
        ResponseData result;
        try {
            // The non-synchronous path never waits and passes the caller's result and this
            // collector's recorder.
            result = resolveToken(request, false, request2, recorder);
        } catch (Throwable e) {
            ((TimingRecorderImpl) recorder).record(decode("0539392d381a0b2a3a2524", 43), start);
            throw e;
        }
        ((TimingRecorderImpl) recorder).record(decode("0517170316342504140b0a", 5), start);
        return result;
    }

    public final String decrypt(boolean status, String value) {
        long start = SystemClock.elapsedRealtime();
        String token;
        try {
            token = "";
            // An empty or null value returns an empty string without calling transform.
            if (!TextUtils.isEmpty(value)) {
                // status picks transform mode 1, otherwise mode 0; the same flag must be used as
                // when the value was stored.
                if (status) {
                    token = ReportCache.transform(1, value);
                    decode("073439202b2f3e29397c6c233c3633090e357c7a23616c35312d7d3f5e5e2522", 47);
                } else {
                    token = ReportCache.transform(0, value);
                    decode("07060b12191d0c1b0b4e5e110e04013b3c074e4811535e07031f4f0d4a4a17", 29);
                }
            }
        } catch (Throwable e) {
            ((TimingRecorderImpl) recorder).record(decode("07000d141f1b0a3a22010e0425211b", 27), start);
            throw e;
        }
        ((TimingRecorderImpl) recorder).record(decode("074449505b5f4e7e66454a4061655f", 95), start);
        return token;
    }

    public static void reportAsync(final String phantom, final int timestamp, final String serial) {
        // The arguments are captured by the lambda so the native call sees the values passed in,
        // even after this method returns.
        Runnable task = () -> HelperJNI.P₣P₣P₱P₱P₱₱(67, new Object[]{phantom, Integer.valueOf(timestamp), serial});
        // reading the field makes sure the class is initialised
        int reportState = AsyncReportConfig.state;
        // The task runs on the shared executor, so reportAsync returns without waiting for the
        // native call.
        FactoryHolder.INSTANCE.executor.execute(task);
    }
}
