/*
 * Fetches, caches and reads back a configuration payload for a request's SDK snapshot, timing each
 * step through the inherited recorder. sendRequest runs a network task and turns its status into a
 * ParamHolder. On success it also stores a TTL, tokens and a JSON payload in ReportCache and
 * PreferenceStore, and may start an upload thread. readCache, loadConfigString and fetchConfig
 * read that payload back from memory first and then from persisted storage. handleResult chooses
 * between a holder's parsed status, fetchConfig and parsing the holder body. Each public method
 * records exactly one elapsed-time entry, under a decoded label, before it returns or rethrows.
 */
package com.telriren;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Collector whose methods all cast the inherited recorder to ElapsedTimeRecorder, so it must be
 * built with a recorder of that type.
 */
public final class CachedConfigLoader extends AbstractSecurityCollector {
    public CachedConfigLoader(TimingRecorder recorder) { super(recorder); }

    /**
     * Turns a lowercase hex string into bytes, two characters per byte, and drops a trailing odd
     * character. The first byte is XORed with 0x55. Each later byte is XORed with the previous
     * decoded byte and with k^0x6d, then the bytes are read as UTF-8. Any exception gives "",
     * including empty input, where bb[0] throws.
     */
    public static String decode(String s, int k) {
        try { int n=s.length()/2; char[]cc=s.toCharArray();byte[]bb=new byte[n];
            for(int i=0;i<n;i++){bb[i]=(byte)(("0123456789abcdef".indexOf(cc[i*2])<<4)|"0123456789abcdef".indexOf(cc[i*2+1]));}
            // With k = 0x6d the key byte is 0, so each later byte is chained only with its
            // predecessor.
            byte key=(byte)(k^0x6d); bb[0]=(byte)(bb[0]^0x55); byte prev=bb[0];
            for(int i=1;i<n;i++){bb[i]=(byte)(bb[i]^prev^key);prev=bb[i];}
            return new String(bb,"UTF-8");
        } catch(Exception e){return "";}
    }

    /**
     * Synchronized, so concurrent readers of the same cache are serialized. Returns the in-memory
     * JSON, or null when the lookup throws or finds nothing, and records a different label for
     * each of the three outcomes.
     */
    public final synchronized String readCache(ConfigRequest request) {
        long c = SystemClock.elapsedRealtime();
        TimestampedEntry cached;
        try {
            cached = ReportCache.get(request.snapshot);
        } catch (Throwable ex) {
            ((ElapsedTimeRecorder) recorder).record(decode("32485b7c6447484263675d7b6d696242425d41", 39), c);
            return null;
        }
        if (cached == null) {
            ((ElapsedTimeRecorder) recorder).record(decode("322b381f07242b2100043e180e0a0121213e22", 68), c);
            return null;
        }
        String val = cached.json;
        ((ElapsedTimeRecorder) recorder).record(decode("320112352d0e010b2a2e143224202b0b0b1408", 110), c);
        return val;
    }

    /**
     * Status decides the result: one status is success, one gives code 1004, and any other status
     * gives code 1003. Success yields either the stored payload or code 1100, and an exception
     * gives code 1002.
     */
    @Override public final ParamHolder sendRequest(ConfigRequest request, byte[] data) {
        Context ctx = AppContextHolder.getContext();
        long c = SystemClock.elapsedRealtime();
        ParamHolder resp;
        String doneKey;
        int doneSeed;
        try {
            ResultHolder rr = new RiskRequestTask(request.snapshot, request.payload.name, data).execute();
            String status = rr.status;
            // The doneKey/doneSeed pairs only choose a label, so the single record call after the
            // try runs once for every outcome.
            if (status.equals(decode("650505", 104))) {
                Object raw = rr.data;
                // A success status with no extras is treated as an error, code 1100.
                if (raw == null) {
                    resp = ParamHolder.create(1100, String.format(Locale.US,
                            ParamHolder.decode("263c0202061f1e494210071a1a5b090251", 69),
                            decode("75561332223d3c706d3e776d21242d26222966", 73)));
                    doneKey = "2724262c2e35";
                    doneSeed = 94;
                } else {
                    RiskExtras extras = (RiskExtras) raw;
                    CacheConfig cc = extras.cacheConfig;
                    String k = rr.body;
                    if (cc != null) {
                        SdkConfig snap = request.snapshot;
                        Context keyCtx = AppContextHolder.getContext();
                        // The long literal keeps the multiply in 64 bits, e.g. 259200 s becomes
                        // 259,200,000 ms without int overflow.
                        long ttlMs = cc.ttlSeconds * 1000L;
                        String prefix = ReportCache.decode("1e540d0b440b1f46", 49);
                        String ids = new StringBuilder().append(snap.appId)
                                .append(ReportCache.decode("47", 32))
                                .append(snap.deviceId)
                                .toString();
                        // The preference key is the prefix plus a separator plus the digest of
                        // "appId<sep>deviceId", so each app/device pair gets its own TTL entry.
                        String expKey = prefix
                                + ReportCache.decode("47", 88)
                                + DigestUtil.digest(ids);
                        ReportCache.decode("0d7c6f4850737c76575369554c696d5050622763637b28", 11);
                        ReportCache.decode("1964616551587b747e5f5b6158417b737b464b727e33226d3925752e7b202c7f6b6b7337", 3);
                        PreferenceStore.putLong(keyCtx, expKey, ttlMs);
                    }
                    String tk = extras.token;
                    String tv = extras.secret;
                    Context prefCtx = AppContextHolder.getContext();
                    // Only non-empty tokens are written, so an empty value never overwrites a
                    // stored one.
                    if (!TextUtils.isEmpty(tk)) {
                        PreferenceStore.putString(prefCtx, AbstractSecurityCollector.decode("5d7f26236c20367a69", 9), tk);
                    }
                    if (!TextUtils.isEmpty(tv)) {
                        PreferenceStore.putString(prefCtx, AbstractSecurityCollector.decode("5d134a4a0e0e", 101), tv);
                    }
                    int version = LibraryFileManager.version;
                    // The native call holds the EnvironmentCollector class lock, so it cannot
                    // overlap any other code that locks that class.
                    synchronized (EnvironmentCollector.class) {
                        HelperJNI.P₣P₣P₱P₱P₱₱(80, new Object[0]);
                    }
                    String signStr = ((RiskExtras) rr.data).computeSign();
                    // An empty sign string means success. A non-empty one becomes the message of a
                    // 1100 error and nothing is persisted.
                    if (TextUtils.isEmpty(signStr)) {
                        String libName = extras.name, libVer = extras.version; int libCode = extras.code;
                        String presetValue = ResponseData.decode("007377777f7f76", 70);
                        String otherPresetValue = ResponseData.decode("66665640465640", 110);
                        // Seven entries: two preset strings, the library name, version and integer
                        // code, a constant 0, and the task body k.
                        HashMap<String, Object> cfgMap = new HashMap<>();
                        cfgMap.put(ResponseData.decode("534c7c7450465d4146", 105), presetValue);
                        cfgMap.put(ResponseData.decode("4158474d48646e", 109), libName);
                        cfgMap.put(ResponseData.decode("545957574142544c506c7b", 120), libVer);
                        cfgMap.put(ResponseData.decode("473e3f3d1d15293832", 11), libCode);
                        cfgMap.put(ResponseData.decode("565c5b51", 126), 0);
                        cfgMap.put(ResponseData.decode("585a50", 106), otherPresetValue);
                        cfgMap.put(ResponseData.decode("4654464f4b43747554445b5a", 108), k);
                        String persistPayload = new JSONObject(cfgMap).toString();
                        long currentMs = System.currentTimeMillis();
                        // With no CacheConfig the entry lives 259,200,000 ms, i.e. 72 hours.
                        long ttlMs = (cc == null) ? 259200000L : cc.ttlSeconds * 1000L;
                        // The payload is stored in memory and then persisted, each with its own
                        // current time.
                        TimestampedEntry upEntry = new TimestampedEntry(persistPayload, currentMs, ttlMs);
                        ReportCache.store(upEntry, request.snapshot);
                        ReportCache.save(ctx, request.snapshot, persistPayload, System.currentTimeMillis());
                        UploadConfig conf = UploadConfig.config;
                        SdkConfig snap = request.snapshot;
                        // The upload thread starts only when an endpoint is configured, and it is
                        // not joined, so this method returns without waiting for it.
                        if (!TextUtils.isEmpty(conf.endpoint)) {
                            boolean enabled = snap.isEnabled();
                            Thread uploader = new Thread(new UploadTask(conf, ctx, enabled));
                            uploader.setName(UploadConfig.decode("45595859584f5e59554545595e03", 125));
                            uploader.start();
                        }
                        String sig = extras.signature;
                        if (!TextUtils.isEmpty(sig)) {
                            PreferenceStore.putString(ctx, decode("217e2721747f63", 3), sig);
                        }
                        // On the success path the caller gets the persisted JSON wrapped in a
                        // ParamHolder.
                        resp = new ParamHolder(persistPayload);
                        doneKey = "2777757f7d66";
                        doneSeed = 13;
                    } else {
                        resp = ParamHolder.create(1100, String.format(Locale.US,
                                ParamHolder.decode("263c0202061f1e494210071a1a5b090251", 69), signStr));
                        doneKey = "277072787a61";
                        doneSeed = 10;
                    }
                }
            } else if (status.equals(decode("632026", 75))) {
                resp = ParamHolder.create(1004, String.format(Locale.US,
                        ParamHolder.decode("27427763646b6e2728616060793e6a6132", 38), rr.detail));
                doneKey = "27787a707269";
                doneSeed = 2;
            } else if (status.equals(decode("657b7a", 31))) {
                // This status rewrites the library file and clears the cached report before
                // returning code 1003.
                SdkConfig sc2 = request.snapshot;
                LibraryFileManager.writeFile(ctx, sc2.appId, sc2.deviceId);
                ReportCache.clear(ctx, request.snapshot);
                resp = ParamHolder.create(1003, String.format(Locale.US,
                        ParamHolder.decode("324d4535194b5c41410052590a", 30), rr.detail));
                doneKey = "274143494b50";
                doneSeed = 59;
            } else {
                // Any unrecognised status also maps to code 1003, but with no side effects.
                resp = ParamHolder.create(1003, String.format(Locale.US,
                        ParamHolder.decode("324d4535194b5c41410052590a", 30), rr.detail));
                doneKey = "270002080a11";
                doneSeed = 122;
            }
        } catch (Throwable ex) {
            // If building the 1002 response itself throws, the failure is recorded and that inner
            // throwable propagates.
            try {
                decode("327467465765697c705a517e7f393361763e6c", 27);
                resp = ParamHolder.create(1002, String.format(Locale.US,
                        ParamHolder.decode("3d546e7c676266343a687f626223717a29", 61), ex.getMessage()));
            } catch (Throwable inner) {
                ((ElapsedTimeRecorder) recorder).record(decode("273f3d37352e", 69), c);
                throw inner;
            }
            doneKey = "2754565c5e45";
            doneSeed = 46;
        }
        ((ElapsedTimeRecorder) recorder).record(decode(doneKey, doneSeed), c);
        return resp;
    }

    /**
     * Returns one named string field of the cached JSON. It returns the raw config instead when
     * that is empty or when parsing or the field lookup fails.
     */
    @Override public final String loadConfigString(ConfigRequest request, Context ctx) {
        long c = SystemClock.elapsedRealtime();
        String cfg;
        boolean empty;
        try {
            TimestampedEntry cached = ReportCache.get(request.snapshot);
            String s = null;
            if (cached != null) {
                // Entries count as stale ten minutes before their TTL runs out.
                long remaining = (cached.createdAt + cached.ttl) - 600000L;
                long cur = System.currentTimeMillis();
                if (cur <= remaining) {
                    s = cached.json;
                }
            }
            // A stale or missing memory entry falls back to the persisted JSON, which may also be
            // empty or null.
            cfg = TextUtils.isEmpty(s) ? ReportCache.loadJson(ctx, request.snapshot) : s;
            empty = TextUtils.isEmpty(cfg);
        } catch (Throwable ex) {
            ((ElapsedTimeRecorder) recorder).record(decode("321b082f37141b1110140e272d041b373b1b1214", 116), c);
            // Lookup failures are recorded and rethrown, not swallowed.
            throw ex;
        }
        if (empty) {
            ((ElapsedTimeRecorder) recorder).record(decode("32554661795a555f5e5a4069634a557975555c5a", 58), c);
            return cfg;
        }
        String str;
        try {
            JSONObject root = new JSONObject(cfg);
            // getString throws when the field is absent, which the catch turns into returning the
            // raw config.
            str = root.getString(decode("21746b61644842", 2));
        } catch (Throwable ex) {
            ((ElapsedTimeRecorder) recorder).record(decode("320615322a09060c0d09133a3019062a26060f09", 105), c);
            return cfg;
        }
        ((ElapsedTimeRecorder) recorder).record(decode("320c1f3820030c06070319303a130c202c0c0503", 99), c);
        return str;
    }

    /**
     * Uses the memory cache through readCache, then the persisted entry. With neither it returns a
     * code 1006 error response built around an error JSON.
     */
    @Override public final ResponseData fetchConfig(ConfigRequest request) {
        long t0 = SystemClock.elapsedRealtime();
        ResponseData data;
        String doneKey;
        int doneSeed;
        try {
            Context ctx = AppContextHolder.getContext();
            String cfg = readCache(request);
            if (TextUtils.isEmpty(cfg)) {
                // Fall back to the persisted entry and keep it in memory for three days.
                TimestampedEntry e3 = ReportCache.getEntry(ctx, request.snapshot);
                if (e3 != null) { cfg = e3.json;
                    if (!TextUtils.isEmpty(cfg)) {
                        ReportCache.store(new TimestampedEntry(cfg, System.currentTimeMillis(), 259200000L), request.snapshot);
                    }
                }
            }
            // An empty result from both sources produces the 1006 response, not null.
            if (TextUtils.isEmpty(cfg)) {
                SdkConfig snap = request.snapshot;
                String errTxt = MessageDecoder.decode("467d131e52515e5475714b041f5e5e575117", 71);
                String json = ReportCache.buildErrorJson(AppContextHolder.getContext(), snap, 1006, errTxt);
                data = new ResponseData(ResponseData.decode("007e7a7a72727b", 75), json, "", 0, 1006, errTxt, "");
                doneKey = "326e7d5b4e6e67616d5a5b7a6a7574";
                doneSeed = 1;
            } else {
                // Parsing is timed separately from t1, so the nested record does not replace the
                // overall record from t0.
                long t1 = SystemClock.elapsedRealtime();
                ResponseData parsed;
                String parseKey;
                int parseSeed;
                try {
                    parsed = ResponseData.parse(cfg);
                    parseKey = "257b796b7c4c486861676b4a4b7975606c5d5d7c6c7372";
                    parseSeed = 7;
                } catch (Throwable t) {
                    parsed = null;
                    parseKey = "25010311063632121b1d113031030f1a16272706160908";
                    parseSeed = 125;
                }
                ((ElapsedTimeRecorder) recorder).record(decode(parseKey, parseSeed), t1);
                // A payload that fails to parse gets the same 1006 response as a missing one,
                // under a different label.
                if (parsed != null) {
                    data = parsed;
                    doneKey = "3264775144646d6b67505170607f7e";
                    doneSeed = 11;
                } else {
                    SdkConfig snap = request.snapshot;
                    String fallback = MessageDecoder.decode("467d131e52515e5475714b041f5e5e575117", 71);
                    String json = ReportCache.buildErrorJson(AppContextHolder.getContext(), snap, 1006, fallback);
                    data = new ResponseData(ResponseData.decode("007e7a7a72727b", 75), json, "", 0, 1006, fallback, "");
                    doneKey = "3257446277575e5854636243534c4d";
                    doneSeed = 56;
                }
            }
        } catch (Throwable ex) {
            ((ElapsedTimeRecorder) recorder).record(decode("326172544161686e62555475657a7b", 14), t0);
            throw ex;
        }
        ((ElapsedTimeRecorder) recorder).record(decode(doneKey, doneSeed), t0);
        return data;
    }

    /**
     * The holder's status is parsed only when the body is null. A successful parse wins over the
     * cache and over the body.
     */
    @Override public final ResponseData handleResult(ConfigRequest request, ParamHolder paramHolder) {
        long t0 = SystemClock.elapsedRealtime();
        ResponseData data;
        String doneKey;
        int doneSeed;
        try {
            ResponseData parsed = null;
            if (paramHolder.body == null) {
                String status = paramHolder.status; long t1 = SystemClock.elapsedRealtime();
                String parseKey;
                int parseSeed;
                try {
                    parsed = ResponseData.parse(status);
                    parseKey = "257b796b7c4c486861676b4a4b7975606c5d5d7c6c7372";
                    parseSeed = 7;
                } catch (Throwable t) {
                    parsed = null;
                    parseKey = "25010311063632121b1d113031030f1a16272706160908";
                    parseSeed = 125;
                }
                ((ElapsedTimeRecorder) recorder).record(decode(parseKey, parseSeed), t1);
            }
            if (parsed != null) {
                data = parsed;
                doneKey = "3465657164465776667978";
                doneSeed = 13;
            } else if (useLocalCache) {
                data = fetchConfig(request);
                doneKey = "3443435742607150405f5e";
                doneSeed = 43;
            } else {
                // Otherwise the holder body is parsed against the request's snapshot, even when
                // the status parse was skipped.
                data = ResponseData.parseWithConfig(request.snapshot, paramHolder.body);
                doneKey = "341b1b0f1a382908180706";
                doneSeed = 115;
            }
        } catch (Throwable ex) {
            ((ElapsedTimeRecorder) recorder).record(decode("3452524653716041514e4f", 58), t0);
            throw ex;
        }
        ((ElapsedTimeRecorder) recorder).record(decode(doneKey, doneSeed), t0);
        return data;
    }
}
