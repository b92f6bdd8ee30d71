/*
 * Loads a native library once per process, turns a caller's parameter map into an SdkConfig, and
 * serves configuration requests through a strategy chosen by mode. init guards against reentry and
 * reports timing around doInit. doInit parses and derives config values, picks or creates a cached
 * LoaderEntry, publishes it as currentEntry, makes sure the library is loaded, validates, calls
 * the reflective bridge, caches system services and may start a background load. fetchConfig later
 * reads currentEntry and runs early checks, then a ConfigSource lookup, then a mode-selected
 * loader. The static loaderCache and loadState are shared by every instance; currentEntry is
 * guarded by lock.
 */
package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ShellLoader {

    /**
     * Shared by every instance; holds one entry per key that ReportCache.decode derives from a
     * config, so configs with equal keys share one LoaderEntry.
     */
    public static final ConcurrentHashMap<String, LoaderEntry> loaderCache = new ConcurrentHashMap<>();
    /**
     * Moves from IDLE to LOADING, then to LOADED or FAILED; FAILED lets a later loadNativeLibrary
     * call try again.
     */
    public static final AtomicReference<LoadState> loadState = new AtomicReference<LoadState>(LoadState.IDLE);

    static {
        // Loading this class already makes the first load attempt; doInit calls loadNativeLibrary
        // again so that a failed attempt can be retried.
        loadNativeLibrary();
    }

    /**
     * Guards currentEntry and makes the lookup and insert in getOrCreateEntry one step for calls
     * through this instance.
     */
    public final Object lock = new Object();
    public final LoaderGate gate = new LoaderGate();
    /**
     * Set while init runs so that concurrent or nested init calls return at once.
     */
    public final AtomicBoolean reentryGuard = new AtomicBoolean(false);
    public final ConfigSource configSource = new ConfigSource();
    /**
     * May stay null, in which case invokeCallback does nothing.
     */
    public ReflectionCallback reflectionCallback;

    /**
     * Written by doInit under lock and read by fetchConfig under the same lock; null until doInit
     * reaches that point.
     */
    public LoaderEntry currentEntry;

    /**
     * Reads pairs of lowercase hex digits into bytes, XORs the first byte with 0x7c, then sets
     * each later byte to the previous result XOR the raw byte XOR key, and reads the bytes as
     * UTF-8. An odd trailing digit is ignored. Any exception returns "", including empty input,
     * where data[0] is out of bounds.
     */
    public static String decode(String hex, int salt) {
        try {
            int len = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] data = new byte[len];

            for (int i = 0; i < len; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                int low = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                data[i] = (byte) (high | low);
            }

            // The key mixes the salt with 0x09. For example, salt 0x17 gives key 0x1e.
            byte key = (byte) (salt ^ 0x09);
            byte prev = (byte) (data[0] ^ 0x7c);
            data[0] = prev;

            for (int i = 1; i < len; i++) {
                // Each output byte depends on the one before it, so every byte must be processed
                // in order from index 1.
                prev = (byte) (prev ^ data[i] ^ key);
                data[i] = prev;
            }

            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Initialize SDK with application context and parameters
     */
    public final void init(Context context, Map<String, Object> params) {
        // The flag is cleared in finally, so once a run ends, init can run again.
        if (!reentryGuard.compareAndSet(false, true)) {
            return;
        }

        long startTime = SystemClock.elapsedRealtime();

        try {
            boolean success = doInit(context, params);
            long duration = SystemClock.elapsedRealtime() - startTime;
            // Reports a result code of 0 on success and -1 on failure, along with the elapsed
            // milliseconds.
            RiskReporter.report(ReportHelper.decode("2845455f", 0x40), ReportHelper.decode("244e4f", 0x47),
                    success ? 0 : -1, duration, null, null);
        } catch (Throwable t) {
            // A debuggable build rethrows so the failure is visible. Otherwise the throwable goes
            // to ReportHelper and init returns normally.
            if (DebugDetector.isDebuggable()) throw t;
            ReportHelper.decode(decode("15191903", 0x17), t);
        } finally {
            reentryGuard.set(false);
        }
    }

    @SuppressWarnings("unchecked")
    public final boolean doInit(Context context, Map<String, Object> params) {
        // Must run before getOrCreateEntry, which reads AppContextHolder.getContext() when it
        // builds a new entry.
        AppContextHolder.init(context);
        SdkConfig config = new SdkConfig();

        // extract parameters
        Object appIdObj = params.get(com.telriren.SdkConfig.decode("41312e3822252418183e3a26", 18));
        // Only an Integer is accepted; any other type, a missing key or a null gives 0. The same
        // pattern, with a default of "" for strings, is used for every parameter below.
        config.appId = appIdObj instanceof Integer ? (Integer) appIdObj : 0;

        Object appKeyObj = params.get(com.telriren.SdkConfig.decode("4196a1c32ba8e1607432e0", 39));
        config.appKey = appKeyObj instanceof String ? (String) appKeyObj : "";

        Object appSecretObj = params.get(com.telriren.SdkConfig.decode("52726465647875", 95));
        config.appSecret = appSecretObj instanceof String ? (String) appSecretObj : "";

        Object hostObj = params.get(com.telriren.SdkConfig.decode("502839160d3725", 24));
        config.host = hostObj instanceof String ? (String) hostObj : "";

        Object sdkNameObj = params.get(com.telriren.SdkConfig.decode("4153425a5d465250", 110));
        String sdkName = sdkNameObj instanceof String ? (String) sdkNameObj : "";
        // Only when sdkName matches does config.sdkName get set and the static
        // PrefsHelper.prefsKey change. That static change affects every later user of PrefsHelper
        // in the process.
        if (com.telriren.SdkConfig.decode("41776674", 0x47).equals(sdkName)) {
            config.sdkName = com.telriren.SdkConfig.decode("415f4e5c", 0x6f);
            com.telriren.PrefsHelper.prefsKey = com.telriren.PrefsHelper.decode("075a637d4a584246506a7e405143", 0x4a);
        }

        Object channelObj = params.get(com.telriren.SdkConfig.decode("52495958445d6d755841", 126));
        config.channel = channelObj instanceof String ? (String) channelObj : "";

        Object versionObj = params.get(com.telriren.SdkConfig.decode("55050c020609", 0x2f));
        config.version = versionObj instanceof String ? (String) versionObj : "";

        Object regionObj = params.get(com.telriren.SdkConfig.decode("5030210e102e2d29", 0));
        config.region = regionObj instanceof String ? (String) regionObj : "";

        Object deviceIdObj = params.get(SdkConfig.decode("524745434c4745", 109));
        config.deviceId = deviceIdObj instanceof String ? (String) deviceIdObj : "";

        Object modeObj = params.get(com.telriren.SdkConfig.decode("52121d1e171809352d170d0d17", 0x3f));
        String mode = modeObj instanceof String ? (String) modeObj : "";
        // Only three exact one-character values set mode; anything else leaves the mode SdkConfig
        // already holds.
        if (com.telriren.SdkConfig.decode("7d", 0x2f).equals(mode)) {
            config.mode = 0;
        } else if (com.telriren.SdkConfig.decode("7c", 0x22).equals(mode)) {
            config.mode = 1;
        } else if (com.telriren.SdkConfig.decode("79", 0x4e).equals(mode)) {
            config.mode = 2;
        }

        // timeout configuration
        Object timeoutObj = params.get(com.telriren.SdkConfig.decode("593824200b0f39202c1e143e25", 5));
        int timeout = timeoutObj instanceof Integer ? (Integer) timeoutObj : 0;
        // Accepts 2000 to 20000 ms inclusive. Otherwise the default is 15000 when appId is 0 and
        // 10000 when it is not. For example, 1500 with appId 7 gives 10000.
        if (timeout >= 0x7d0 && timeout <= 0x4e20) {
            config.timeoutMs = timeout;
        } else {
            config.timeoutMs = config.appId == 0 ? 0x3a98 : 0x2710;
        }

        // max bytes
        Object maxBytesObj = params.get(com.telriren.SdkConfig.decode("53383b343e3f3b2111043a2f3d2c2529", 0x17));
        // Enforces a floor of 5120: 4096 becomes 5120, while 8192 is kept.
        int maxBytes = Math.max(maxBytesObj instanceof Integer ? (Integer) maxBytesObj : 0, 0x1400);
        config.maxBytes = maxBytes;

        // clamped to 500..1500
        if (params.containsKey(com.telriren.SdkConfig.decode("46445a4f79794f565a", 0x73))) {
            Object retryObj = params.get(com.telriren.SdkConfig.decode("46332d380e0e38212d", 0x04));
            // A present key with a non-Integer value reads as 0 and so becomes 500, and 2000
            // becomes 1500. Without the key, retryCount keeps its existing value.
            int retry = retryObj instanceof Integer ? (Integer) retryObj : 0;
            if (retry < 0x1f4) {
                retry = 0x1f4;
            } else if (retry > 0x5dc) {
                retry = 0x5dc;
            }
            config.retryCount = retry;
        }

        // flags
        Object flagsObj = params.get(com.telriren.SdkConfig.decode("5e48534a515666655b454f", 0x76));
        int flags = flagsObj instanceof Integer ? (Integer) flagsObj : 0;
        config.flags = flags;
        // Each flag field mirrors one bit of flags. For example, 0x41 sets only flagBit1 and
        // flagBit40.
        config.flagBit1 = (flags & 0x01) != 0;
        config.flagBit2 = (flags & 0x02) != 0;
        config.flagBit8 = (flags & 0x08) != 0;
        config.flagBit20 = (flags & 0x20) != 0;
        config.flagBit40 = (flags & 0x40) != 0;
        config.flagBit100 = (flags & 0x100) != 0;
        config.flagBit200 = (flags & 0x200) != 0;
        config.flagBit800 = (flags & 0x800) != 0;
        config.flagBit4 = (flags & 0x04) != 0;
        config.flagBit2000 = (flags & 0x2000) != 0;
        config.flagBit4000 = (flags & 0x4000) != 0;
        config.flagBit8000 = (flags & 0x8000) != 0;
        config.flagBit10000 = (flags & 0x10000) != 0;
        config.flagBit40000 = (flags & 0x40000) != 0;
        config.flagBit200000 = (flags & 0x200000) != 0;

        // extra info
        Object extraObj = params.get(com.telriren.SdkConfig.decode("520b1b1a061f2f2f150b1d0f1b1f", 0x3c));
        config.extraInfo = extraObj instanceof String ? (String) extraObj : "";

        // precompute keys
        String rawVersion = config.version;
        String rawSecret = config.appSecret;
        String rawChannel = config.channel;
        // A non-empty version makes both keys start from DeviceInfo2.decode(version), each with
        // its own suffix. Without a version, appSecret selects the prefix.
        if (!TextUtils.isEmpty(rawVersion)) {
            config.keyPrimary = com.telriren.DeviceInfo2.decode(rawVersion)
                    .append(com.telriren.SdkConfig.decode("1e2b6765637365393c22", 0x44)).toString();
            config.keySecondary = com.telriren.DeviceInfo2.decode(rawVersion)
                    .append(com.telriren.SdkConfig.decode("1e0c4c4707154a534c414a040659", 0x6e)).toString();
        } else {
            // index of the matching value, -1 when none matches
            int secretIndex;
            // Matches on hashCode first, and equals then confirms the match. The result is an
            // index from 0 to 4, or -1 when no known value matches.
            switch (rawSecret.hashCode()) {
                case 2155:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("722b", 7)) ? 4 : -1;
                    break;
                case 2644:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("620e", 59)) ? 2 : -1;
                    break;
                case 2718:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("644c", 107)) ? 0 : -1;
                    break;
                case 69877:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("772126", 20)) ? 1 : -1;
                    break;
                case 2242574:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("78797e7b", 85)) ? 3 : -1;
                    break;
                default:
                    secretIndex = -1;
                    break;
            }
            String tailAppSecret;
            switch (secretIndex) {
                case 0:
                    tailAppSecret = com.telriren.SdkConfig.decode("59c400fa54544ecd74ac2edb47c17c10b651dbab5c53211c", 0x08);
                    break;
                case 1:
                    tailAppSecret = com.telriren.SdkConfig.decode("598ef3dac84c47c510302ed1a9fdbbad8c6255088f7eac46", 0);
                    break;
                case 2:
                    tailAppSecret = com.telriren.SdkConfig.decode("598dcb2198f1cbea8619f769bc465ef6844933a9ced35b1f", 0x33);
                    break;
                case 3:
                    tailAppSecret = com.telriren.SdkConfig.decode("59b7e120e794f69ed422f20e1ea72bfa8958be8798ef719a", 0x48);
                    break;
                case 4:
                    tailAppSecret = com.telriren.SdkConfig.decode("593735982e3ac37480d912cfd411df14cc7e5e60edc3b81e", 0x1c);
                    break;
                default:
                    // An unmatched secret leaves the prefix empty, so keyPrimary is just the
                    // suffix.
                    tailAppSecret = "";
                    break;
            }
            config.keyPrimary = tailAppSecret.concat(com.telriren.SdkConfig.decode("1e152b36ea8423d3f04c", 0x06));

            // Repeats the same lookup with a second table to build keySecondary, with its own
            // prefixes and suffix.
            switch (rawSecret.hashCode()) {
                case 2155:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("7256", 122)) ? 4 : -1;
                    break;
                case 2644:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("6266", 83)) ? 2 : -1;
                    break;
                case 2718:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("6455", 114)) ? 0 : -1;
                    break;
                case 69877:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("770a0d", 63)) ? 1 : -1;
                    break;
                case 2242574:
                    secretIndex = rawSecret.equals(com.telriren.SdkConfig.decode("78757277", 89)) ? 3 : -1;
                    break;
                default:
                    secretIndex = -1;
                    break;
            }
            switch (secretIndex) {
                case 0:
                    tailAppSecret = com.telriren.SdkConfig.decode("59687a556f22f6913cc734f154f3037f44f0c2bdecb6e1af", 0x09);
                    break;
                case 1:
                    tailAppSecret = com.telriren.SdkConfig.decode("591308e3967c167003965797795ee48efd866df5ea298564", 0x71);
                    break;
                case 2:
                    tailAppSecret = com.telriren.SdkConfig.decode("5967026a412e403ace80660a78692b71cc4628c63c6b6645", 0x0f);
                    break;
                case 3:
                    tailAppSecret = com.telriren.SdkConfig.decode("59edfc5c35b913974cfe79602d98b587737e6209dac9f2d4", 0x01);
                    break;
                case 4:
                    tailAppSecret = com.telriren.SdkConfig.decode("593a4434fb8da35395223747c230d7a7ee4c8f44e559c752", 0x17);
                    break;
                default:
                    tailAppSecret = "";
                    break;
            }
            config.keySecondary = tailAppSecret.concat(com.telriren.SdkConfig.decode("1e5a2fbd8683812587648a327010", 0x1a));
        }

        // Summary strings are chosen in priority order: channel as it is, then a version-based
        // value, then values derived from appId and appSecret.
        if (!TextUtils.isEmpty(rawChannel)) {
            config.summaryPrimary = rawChannel;
            config.summarySecondary = rawChannel;
        } else if (!TextUtils.isEmpty(rawVersion)) {
            config.summaryPrimary = com.telriren.DeviceInfo2.decode(rawVersion)
                    .append(com.telriren.SdkConfig.decode(config.appId)).toString();
            config.summarySecondary = com.telriren.DeviceInfo2.decode(rawVersion)
                    .append(com.telriren.SdkConfig.decode(config.appId)).toString();
        } else {
            config.summaryPrimary = com.telriren.SdkConfig.decode(config.appId, rawSecret)
                    .concat(com.telriren.SdkConfig.decode(config.appId));
            config.summarySecondary = com.telriren.SdkConfig.makeKeyAlt(config.appId, rawSecret)
                    .concat(com.telriren.SdkConfig.decode(config.appId));
        }

        // additional SDK handling
        if (com.telriren.SdkConfig.decode("42716371", 0x42).equals(config.sdkName)
                && !TextUtils.isEmpty(config.appSecret)) {
            if (com.telriren.SdkConfig.decode("7224", 0x08).equals(config.appSecret)) {
                config.flagBit4000 = false;
                config.flagFallback = false;
            } else {
                config.flagBit8000 = false;
            }
        }

        // An existing entry for the same key is reused rather than rebuilt.
        LoaderEntry entry = getOrCreateEntry(config);
        // fetchConfig reads currentEntry under the same lock, so it sees either the old entry or
        // this one, never a partial state.
        synchronized (lock) {
            currentEntry = entry;
        }

        // Retries a failed load. If another thread is still in LOADING, the state is not LOADED
        // and this call returns false without waiting.
        loadNativeLibrary();
        if (loadState.get() != LoadState.LOADED) {
            if (DebugDetector.isDebuggable()) {
                throw new IllegalStateException(com.telriren.ShellLoader.decode("0f6e3d3e717c773634757a777b73", 0x7b));
            }
            Log.e(com.telriren.ShellLoader.decode("28363d332d3131", 0x2f),
                    com.telriren.ShellLoader.decode("28423601455d191b55554f0614555a57120d4e1d1e515c571614555a575b53", 0x5b));
            return false;
        }

        // Returns null when appKey, appSecret and host are present and the native host check
        // passes.
        String validationError = validate(config);
        if (validationError != null) {
            if (DebugDetector.isDebuggable()) {
                throw new IllegalArgumentException(validationError);
            }
            Log.e(com.telriren.ShellLoader.decode("287a717f617d7d", 0x63),
                    com.telriren.ShellLoader.decode("28324671352d696b25253f7664252a2762", 0x2b).concat(validationError));
            return false;
        }

        // The bridge may be null, in which case this step is skipped. The Class array and the
        // value array must stay the same length and order, with ten entries matched by position.
        ReflectiveBridge bridge = com.telriren.RiskReporter.getBridge();
        if (bridge != null) {
            String tail = config.keySecondary;
            // With a null context, the profile and the package name both fall back to "".
            String profile = (context != null) ? com.telriren.DeviceProfile.describe(context, config) : "";
            bridge.invoke(
                    com.telriren.ConstructorLoader.decode("3638", 0x53),
                    new Class<?>[]{
                            Context.class,
                            int.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            int.class,
                            String.class,
                            String.class
                    },
                    new Object[]{
                            context,
                            1,
                            config.appKey,
                            config.host,
                            profile,
                            Build.MODEL,
                            (context == null ? "" : context.getPackageName()),
                            -1,
                            com.telriren.ConstructorLoader.decode("6d6064646c6c65", 0x4e),
                            tail
                    });
        }

        // Cache system services
        try {
            // Each service is fetched at most once and stored in a static field of
            // EnvironmentCollector. A null context throws here, and the catch swallows that so
            // init continues.
            if (EnvironmentCollector.telephonyManager == null) {
                EnvironmentCollector.telephonyManager = (TelephonyManager) context.getSystemService(EnvironmentCollector.decode("711c03050f", 0x70));
            }
            if (EnvironmentCollector.wifiManager == null) {
                // The Wi-Fi service is taken from the application context, unlike the others.
                EnvironmentCollector.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(EnvironmentCollector.decode("76180909", 0x72));
            }
            if (EnvironmentCollector.activityManager == null) {
                EnvironmentCollector.activityManager = (ActivityManager) context.getSystemService(EnvironmentCollector.decode("600f1a1012121000", 0x79));
            }
            if (EnvironmentCollector.windowManager == null) {
                EnvironmentCollector.windowManager = (WindowManager) context.getSystemService(EnvironmentCollector.decode("7609101d1c0f", 0x63));
            }
            if (EnvironmentCollector.connectivityManager == null) {
                EnvironmentCollector.connectivityManager = (ConnectivityManager) context.getSystemService(EnvironmentCollector.decode("621a17161d10010b09090b1b", 0x62));
            }
        } catch (Throwable ignored) {
            // ignore initialization errors
        }

        // Hands the context and the newly parsed config to the entry, which may have been created
        // from an earlier config with the same key.
        entry.attachConfig(context, config, (success, message) -> com.telriren.ShellLoader.decode("1d17151303154647021110084c0808", 0x1c));
        // Starts a background load only when the entry's settings mode is 0.
        maybeRun(entry);
        com.telriren.ShellLoader.decode("281c1719071b1b", 0x05);
        com.telriren.ShellLoader.decode("28433700445c181a54544e0700554553554553", 0x5a);
        return true;
    }

    /**
     * The two compareAndSet calls let only one thread move the state from IDLE or FAILED to
     * LOADING. Callers that find LOADING or LOADED return at once.
     */
    public static void loadNativeLibrary() {
        if (loadState.compareAndSet(LoadState.IDLE, LoadState.LOADING) ||
                loadState.compareAndSet(LoadState.FAILED, LoadState.LOADING)) {

            SystemClock.elapsedRealtime();
            try {
                // If the normal library load throws, the fallback below tries NativeLoader with
                // the application context.
                System.loadLibrary(decode("08444544455243515d4844", 0x4b));
                loadState.set(LoadState.LOADED);
                decode("0f5b4d490c135d5719105f52597479574c4f4f570508475c58174141591d181142", 0x55);
                SystemClock.elapsedRealtime();
            } catch (Throwable t) {
                try {
                    Context ctx = AppContextHolder.getContext();
                    String tag = decode("08292829283f2e3c302529", 0x26);
                    String message = decode("494a4e4e46464f", 0x58);
                    NativeLoader nativeLoader = new NativeLoader();
                    // An empty decoded tag throws here; the outer catch turns that into FAILED.
                    if (tag.length() == 0) {
                        throw new IllegalArgumentException(NativeLoader.decode("5302333f27626029273c3f3f277565367f69203130213b7e6237352c6063317e6924312821", 15));
                    }
                    NativeLoader.decode("564c69656c6b6c6c622c2768656e2f24622d6e3d366b6b", 72);
                    nativeLoader.loadLibrary(ctx, tag, message);
                    loadState.set(LoadState.LOADED);
                    decode("0f5345410400574c1b18575a517c715f4447475f0d004f54501f4949511510194a", 0x5d);
                    SystemClock.elapsedRealtime();
                } catch (Throwable fallbackError) {
                    // FAILED, unlike LOADING, lets the next call try again.
                    loadState.set(LoadState.FAILED);
                    decode("101f1219584f0053590b1c01014e5943", 0x15);
                    fallbackError.toString();
                    LoaderLogger.decode(ErrorMessages.NOT_LOADED, fallbackError.getMessage());
                }
            }
        }
    }

    /**
     * Checks appKey, then appSecret, then host, then the native host check, and returns the first
     * error message, or null when every check passes. Any error also goes to the reflection
     * callback as INVALID.
     */
    public final String validate(com.telriren.SdkConfig config) {
        String result;
        if (TextUtils.isEmpty(config.appKey)) {
            result = decode("0c4143564a5b4702194a0315584d545d07", 0x59);
        } else if (TextUtils.isEmpty(config.appSecret)) {
            result = decode("1f1e08090814194b5b0841571a0f161f45", 0x1b);
        } else {
            String host = config.host;
            if (TextUtils.isEmpty(host)) {
                result = decode("1d58497267551000531a0c41544d441e", 0x40);
            } else {
                // Serialises the native host check for each ShellLoader instance.
                synchronized (this) {
                    Object res = HelperJNI.P₣P₣P₱P₱P₱₱(0x3a, new Object[]{host});
                    // Only a non-null true result counts as a valid host.
                    if (res != null && (Boolean) res) {
                        result = null;
                    } else {
                        result = decode("1d56477c695b1e09465c1311504a424a0d", 0x4e);
                    }
                }
            }
        }
        if (result != null) {
            invokeCallback(ErrorMessages.INVALID);
        }
        return result;
    }

    /**
     * Builds the ReportCache, EnvironmentCollector and LoaderEntry only on a cache miss. Otherwise
     * it returns the cached entry unchanged.
     */
    public final LoaderEntry getOrCreateEntry(com.telriren.SdkConfig config) {
        synchronized (lock) {
            String key = ReportCache.decode(config);
            LoaderEntry entry = loaderCache.get(key);
            if (entry == null) {
                Context ctx = AppContextHolder.getContext();
                ReportCache cache = new ReportCache(ctx, config);
                EnvironmentCollector collector = new EnvironmentCollector(ctx, config);
                entry = new LoaderEntry(config, cache, collector);
                loaderCache.put(key, entry);
            }
            return entry;
        }
    }

    public final void maybeRun(LoaderEntry entry) {
        // Reads mode from the entry's settings provider, not from the config parsed in doInit.
        int mode = entry.settingsProvider.getSettings().mode;
        if (mode == 0) {
            TaskExecutors.run(() -> startLoad(entry, mode));
        }
    }

    /**
     * Times the whole fetch with a fresh monitor. The finally block records even when
     * fetchConfig(monitor) throws, with result still null, before the exception propagates.
     */
    public final ConfigResult fetchConfig() {
        ConfigResult result = null;
        long startTime = SystemClock.elapsedRealtime();
        LatencyMonitor monitor = new LatencyMonitor();
        try {
            result = fetchConfig(monitor);
            result.monitor = monitor;
        } finally {
            ReportHelper.record(result, startTime, true);
        }
        return result;
    }

    /**
     * Tries in order: the early checks in loadSetting, then a ready ConfigSource entry, then the
     * loader for the entry's mode.
     */
    public final ConfigResult fetchConfig(LatencyMonitor monitor) {
        final LoaderEntry entry;

        synchronized (lock) {
            // Takes one snapshot so the whole fetch uses a single entry even if doInit swaps it
            // meanwhile.
            entry = currentEntry;
        }

        SettingEntry settings = loadSetting(entry, monitor);
        if (settings != null) {
            // loadSetting returns non-null for a null entry, so the steps below, which dereference
            // entry, run only with a non-null entry.
            return ConfigResult.decode((entry == null) ? new SdkConfig() : entry.config, settings);
        }

        long sourceStart = SystemClock.elapsedRealtime();
        SettingEntry provided = ConfigSource.decode(entry, ConfigProvider.DEFAULT);
        monitor.record(decode("1d111315051323381e151b", 0x1a), sourceStart);
        // A provided entry that is not ready still falls through to the mode-based loader.
        if (provided != null && provided.ready) {
            return ConfigResult.decode(entry.config, provided);
        }

        int mode = entry.settingsProvider.getSettings().mode;
        LoadStrategy loader = null;
        // Mode 0 uses ConfigLoader and mode 1 uses ConfigRequest. Mode 2 and any unknown value
        // give no loader and an error result with code 1001.
        switch (mode) {
            case 0:
                loader = new ConfigLoader(monitor);
                break;
            case 1:
                loader = new ConfigRequest(monitor);
                break;
            case 2:
            default:
                loader = null;
                break;
        }

        if (loader != null) {
            if (loader instanceof ConfigLoader) {
                // Only the ConfigLoader path attaches a FETCH listener, which starts a background
                // task if the entry is still IDLE.
                attachListener(entry, null, monitor, ContextTask.FETCH);
            }
            return loader.decode(entry);
        } else {
            // The message ends with the mode number, so mode 5 appends "5".
            String desc = SettingEntry.decode("5b31294d6331263b3b7a2848073d7275202326393b207276243b2d37303172722b2f336d", 0x3d) + mode;
            String preview = ErrorPayload.build(AppContextHolder.getContext(),
                    entry.config,
                    1001,
                    desc == null ? "" : desc);
            return new ConfigResult(ConfigResult.decode("007e7a7a72727b", 0x4b), preview, "", 0, 1001,
                    desc == null ? "" : desc, "");
        }
    }

    /**
     * Returns null when the entry may go on, or a not-ready SettingEntry with code 1001 (null
     * entry or library not loaded) or 1000 (validation failed). Each branch picks a stage label,
     * which is recorded with the elapsed time. A throw records its own stage and is rethrown.
     */
    public final SettingEntry loadSetting(LoaderEntry entry, LatencyMonitor monitor) {
        long start = SystemClock.elapsedRealtime();
        SettingEntry early;
        String stage;
        try {
            if (entry == null) {
                invokeCallback(ErrorMessages.NULL_ENTRY);
                if (DebugDetector.isDebuggable()) {
                    throw new IllegalArgumentException(SettingEntry.decode("585c696472762523626d602c2967677d435e7d7c475f647d66617d33226763697d7725276271564e6d6268494d77", 0x7b));
                }

                String msg = SettingEntry.decode("5b31294d6331263b3b7a28521a2b6360353d2b313b202768216821213b05183b3a0119223b20273b72216e2f347568273d726421262d6865242b262f276c", 0x3d);
                early = new SettingEntry(1001, msg, false);
                stage = decode("0e46474d524b42777d5351535079765954485646", 0x58);
            } else if (loadState.get() != LoadState.LOADED) {
                invokeCallback(ErrorMessages.NOT_LOADED);
                LoaderLogger.decode(ErrorMessages.NOT_READY, decode("0f1043400f0209484a0b0409050d", 0x05));
                if (DebugDetector.isDebuggable()) {
                    throw new IllegalStateException(SettingEntry.decode("44062b20612b78396a63222d202c246d2975392c21373360662e28232d6e2b78396a632a202c606c3f76643725332d2a2b2c2461773e2b2a393d3072", 0x3e));
                }

                String msg = SettingEntry.decode("5b01197d5301160b0b4a186501197a4245450a595a1518135250111e131f175c", 0x0d);
                early = new SettingEntry(1001, msg, false);
                stage = decode("0e3d3c362930390c06282a282b020d222f332d3d", 0x23);
            } else {
                String validationError = validate(entry.config);
                if (TextUtils.isEmpty(validationError)) {
                    early = null;
                    stage = decode("0e5e5f554a535a6f654b494b48616e414c504e5e", 0x40);
                } else {
                    if (DebugDetector.isDebuggable()) {
                        throw new IllegalStateException(validationError);
                    }

                    // Wraps the validation message through String.format into the 1000 result.
                    String formatted = String.format(SettingEntry.decode("49381a1c0c1a495f0d1a07074614733d020d171f175e4a0b090916120b0b0d1b47141f4c", 0x01), validationError);
                    early = new SettingEntry(1000, formatted, false);
                    stage = decode("0e7d7c766970794c46686a686b424d626f736d7d", 0x63);
                }
            }
        } catch (Throwable t) {
            monitor.record(decode("0e1819130c151c29230d0f0d0e2728070a160818", 0x06), start);
            throw t;
        }
        monitor.record(stage, start);
        return early;
    }

    /**
     * A latch count of zero means this entry has already completed, so nothing more is loaded.
     */
    public final void startLoad(LoaderEntry entry, int mode) {
        if (entry.latch.getCount() == 0) return;

        LatencyMonitor monitor = new LatencyMonitor();
        LoadStrategy loader = null;

        switch (mode) {
            case 0:
                loader = new ConfigLoader(monitor);
                break;
            case 1:
                loader = new ConfigRequest(monitor);
                break;
            case 2:
                loader = null;
                break;
        }

        // Stores this run's monitor on the entry before the loader runs.
        entry.queue.set(monitor);
        loader.run(entry, SystemClock.elapsedRealtime());
    }

    /**
     * Adds the optional callback and claims the IDLE to LOADING move under listenerLock. Only the
     * caller that wins that move starts an EventReporter; later callers are only queued as
     * listeners.
     */
    public final void attachListener(LoaderEntry entry, ServiceCallback callback,
                                     LatencyMonitor monitor, ContextTask contTaskInfo) {
        boolean shouldTask;

        synchronized (entry.listenerLock) {
            if (callback != null) {
                entry.listeners.add(callback);
            }
            shouldTask = entry.state.compareAndSet(
                    EntryState.IDLE,
                    EntryState.LOADING);
        }

        if (shouldTask) {
            EventReporter task = new EventReporter(configSource, gate, entry, monitor, contTaskInfo);
            // If the executor does not accept the task, the entry's listeners get a 1001 error
            // result instead.
            if (!TaskExecutors.run(task)) {
                com.telriren.SdkConfig currentConfig = entry.config;
                String statusLocation = SettingEntry.decode("5b4b5337194b5c4141005208494e44171941415a4a5d4d4a0f1a5b5459555d16", 0x47);
                String status = ErrorPayload.build(AppContextHolder.getContext(), currentConfig, 1001, statusLocation);
                entry.notifyResult(new ConfigResult(
                        ConfigResult.decode("007e7a7a72727b", 0x4b),
                        status,
                        "",
                        0,
                        1001,
                        statusLocation,
                        ""
                ));
            }
        }
    }

    public final void invokeCallback(ErrorMessages error) {
        // Reads the field once so the null check and the call use the same callback.
        ReflectionCallback callback = reflectionCallback;
        if (callback == null || error == null) return;
        try {
            // Errors thrown by the callback are swallowed so that error reporting cannot break the
            // caller.
            callback.decode(error.gate, error.state);
        } catch (Throwable ignored) {
            // ignore errors coming from callback
        }
    }

}
