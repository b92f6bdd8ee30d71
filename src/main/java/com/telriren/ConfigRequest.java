/*
 * Sets up and runs one configuration/session request cycle around a shared ConfigSnapshot,
 * SessionLoader and EnvironmentCollector. loadConfig copies the caller's settings into these
 * objects, restores a cached session from SharedPreferences and passes the settings to the native
 * layer. It then either answers at once from an unexpired cached session or starts a network fetch
 * through tryStart. Each fetch is guarded by the pending flag and a fresh per-request latch under
 * lock. finish releases that latch and notifies the listener, so startAndWait and awaitCompletion
 * can block on it for up to 5 seconds.
 */
package com.telriren;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ConfigRequest {

    /** 配置对象（传入的目标，写入方） */
    public final ConfigSnapshot snapshot;
    /** 会话管理器 */
    public final SessionLoader loader;
    /** 环境采集器 */
    public final EnvironmentCollector collector;

    /** 计数器（初始 0） */
    public final AtomicInteger counter = new AtomicInteger(0);
    /** 当前状态 */
    public final AtomicReference status = new AtomicReference<>(ResultState.IDLE);
    /** 是否已有请求在进行中 */
    public boolean pending = false;
    /**
     * pending and latch are only read or replaced while holding lock, so the start check and the
     * latch swap act as one step.
     */
    public final AtomicBoolean activeFlag = new AtomicBoolean(false);
    /** 积压队列 */
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<>();
    /** 通用互斥锁 */
    public final Object lock = new Object();
    /** 请求闩，每次开始请求时重建 */
    public CountDownLatch latch = new CountDownLatch(1);
    public final CountDownLatch doneLatch = new CountDownLatch(1);
    /** 积压队列的锁 */
    public final Object queueLock = new Object();
    public final AtomicReference listenerRef = new AtomicReference<>();
    public final AtomicReference errorRef = new AtomicReference<>();

    public ConfigRequest(ConfigSnapshot snapshot, SessionLoader loader, EnvironmentCollector collector) {
        this.snapshot = snapshot;
        this.loader = loader;
        this.collector = collector;
    }

    /**
     * Turns a hex string into bytes, two characters per byte, then undoes a chained XOR. Byte 0 is
     * XORed with 5, and each later byte is XORed with the previous result and with key ^ 0x6d. An
     * empty input fails on bytes[0] and returns "", as does any other exception. Only lowercase
     * digits are in the lookup, and a trailing odd character is ignored.
     */
    public static String decode(String s, int key) {
        // 十六进制串转字节后按异或链还原
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // For "1f", '1' gives index 1, shifted to 0x10, and ORing 'f' (15) gives 0x1f; a
                // character outside the table gives -1.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x6d);
            byte prev = (byte) (bytes[0] ^ 5);
            bytes[0] = prev;
            for (int i = 1; i < length; i++) {
                prev = (byte) (prev ^ bytes[i] ^ mask);
                bytes[i] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void startAndWait() {
        // 启动请求并最多等待 5 秒
        try {
            // tryStart returns false when a request is already pending, and then nothing is
            // awaited here.
            boolean doFetch = this.tryStart(null);
            if (doFetch) {
                CountDownLatch l;
                // The latch is read under lock because tryStart replaces the field for every new
                // request.
                synchronized (this.lock) { l = this.latch; }
                // The wait ends when finish counts this latch down or after 5 s; a timeout only
                // records an error, and interruption is swallowed by the catch.
                boolean arrived = l.await(5, TimeUnit.SECONDS);
                if (!arrived) {
                    this.loader.setLastError(decode("52132d3838222c62632c38777732263132333e6d642725233325767138212d606a3f247f23332e637f", 72));
                }
            }
        } catch (Throwable t) { /* ignored */ }
    }

    public final void awaitCompletion() {
        // 等待当前请求最多 5 秒
        CountDownLatch l;
        // Waits on whatever latch is current, so if no request was started the wait runs until the
        // latch is counted down elsewhere or the timeout passes.
        synchronized (this.lock) { l = this.latch; }
        try {
            boolean done = l.await(5, TimeUnit.SECONDS);
            if (!done) {
                this.loader.setLastError(decode("527f4154544e400e0f40541b084b494f5f491a1b5e4d4c54101d544d410c065348134f5f420f13", 36));
            }
        } catch (Throwable t) { /* ignored */ }
    }

    public final void loadConfig(Context context, ConfigSnapshot cfg, ResultListener listener) {
        // 加载配置入口，决定走缓存还是走网络
        final Context ctx = context;
        final ResultListener l = listener;

        // ① 把配置同步到 snapshot
        ConfigSnapshot src = cfg;
        ConfigSnapshot dst = this.snapshot;
        dst.appKey = src.appKey;
        dst.appName = src.appName;
        dst.timeoutMs = src.timeoutMs;
        dst.channel = src.channel;
        dst.country = src.country;
        dst.region = src.region;
        dst.nativeKey = src.nativeKey;
        dst.language = src.language;
        dst.debugMode = src.debugMode;
        dst.collectLevel = src.collectLevel;
        dst.blockList = src.blockList;
        dst.allowList = src.allowList;
        dst.customData = src.customData;
        dst.userId = src.userId;
        dst.displayName = src.displayName;
        dst.endpoint = src.endpoint;
        dst.extras = src.extras;
        dst.tags = src.tags;
        dst.profile = src.profile;
        dst.scene = src.scene;
        dst.source = src.source;
        dst.mode = src.mode;
        dst.strategy = src.strategy;
        dst.policy = src.policy;
        dst.flags = src.flags;
        dst.features = src.features;
        dst.filters = src.filters;
        dst.metadata = src.metadata;
        dst.attributes = src.attributes;
        dst.settings = src.settings;
        dst.properties = src.properties;
        dst.version = src.version;
        dst.productId = src.productId;

        // ② 初始化 SessionLoader（加载历史缓存）
        SessionLoader sl = this.loader;
        // loader.item is cleared first so a missing, malformed or wrong-length cache leaves no
        // session behind.
        sl.config = src;
        sl.item = null;
        Context c0 = sl.context;
        String key = SessionLoader.prefsKey(sl.config);
        SharedPreferences sp = c0.getSharedPreferences(PrefsHelper.PREFS_NAME, 0);
        String cached = sp.getString(key, "");
        if (!TextUtils.isEmpty(cached)) {
            // The limit of -1 keeps trailing empty fields, so the record must split into exactly
            // five parts, for example a key, expiry, two ints and extra text.
            String[] parts = cached.split(SessionLoader.decode("31505050",120), -1);
            if (parts.length == 5) {
                try {
                    String b3 = parts[0];
                    long l1    = Long.parseLong(parts[1]);
                    int  i1    = Integer.parseInt(parts[2]);
                    int  i2    = Integer.parseInt(parts[3]);
                    String b9  = String.valueOf(parts[4]);
                    sl.item = new ReportItem(b3, l1, i1, i2, b9);
                } catch (Exception e) {
                    SessionLoader.decode("2e507660606a7b7c696c2d337677667a7c76242476617c7c29",49);
                    ErrorLog.from(e).toString();
                    sl.item = null;
                }
            }
        }

        // ③ 分发配置到各采集器
        EnvironmentCollector ec = this.collector;
        ConfigSnapshot co = ec.config;
        // The collector and every registered BaseToken end up holding the caller's cfg object
        // itself, not the copied snapshot.
        if (co != src) {
            ec.config = src;
        }
        // 把配置同步到所有已注册的对象
        ProviderRegistry pr = ConstantsHolder.registry;
        for (Map.Entry entry : (Set<Map.Entry>) pr.providers.entrySet()) {
            BaseToken bt = (BaseToken) entry.getValue();
            if (bt != null) bt.config = src;
        }
        ec.update();
        // 交给 native 层
        Object[] bizArgs = new Object[3];
        // The native call reads version, nativeKey and reportDetail from cfg as the caller passed
        // them; applyConfig's report fields are written to the snapshot instead.
        bizArgs[0] = ec.handle;
        bizArgs[1] = ec.config.version;
        Object[] nested = new Object[2];
        nested[0] = ec.config.nativeKey;
        nested[1] = ec.config.reportDetail;
        bizArgs[2] = nested;
        HelperJNI.P₣P₣P₱P₱P₱₱(7, bizArgs);

        // ④ 检查缓存是否有效（有 token 且未过期）
        ReportItem existing = sl.item;
        if (existing != null && !TextUtils.isEmpty(existing.sessionKey)) {
            long now = System.currentTimeMillis();
            ReportItem e2 = sl.item;
            // A cached session counts as valid only while expireTime is strictly in the future,
            // for example an expiry of now + 1 ms passes but an expiry of now does not.
            if (e2 == null || e2.expireTime > now) {
                this.applyConfig(null);
                l.onResult(true, null);
                return;
            }
        }

        // ⑤ 检查网络状态
        int ntype = NetworkTypeUtil.getNetworkType(ctx);
        if (ntype != -1) {
            // If a request is already pending, tryStart returns false and this listener is not
            // called.
            this.tryStart(l);
        } else {
            // 无网络：记录错误 + 注册广播接收器（触发时重试）
            String errMsg = decode("4b7e1011544e5c474246141c535e5f54594842595e",50);
            SessionLoader s3 = this.loader;
            // pendingError is written under the loader's monitor, the same one saveSession uses.
            synchronized (s3) { s3.pendingError = errMsg; }
            // Each broadcast delivered to the receiver retries with a null listener, so only the
            // immediate failure below reaches l.
            RetryCallback retryAction = () -> { this.tryStart(null); };
            try {
                IntentFilter ifilter = new IntentFilter(
                    StringDecoder2.decode("3426233f342f246369223873642528296944252829222f3e34363634242f35222026202b",57));
                NetworkChangeReceiver rcv = new NetworkChangeReceiver(retryAction);
                String perm = StringDecoder2.decode("36141a5b460d0f071c0218021e1958540805161d1f1a0a1f424208",8);
                ctx.registerReceiver(rcv, ifilter, perm, null);
            } catch (Throwable ignored) {
            }
            // The caller is told about the failure even if registering the receiver threw.
            l.onResult(false, errMsg);
        }
    }

    public final boolean tryStart(ResultListener listener) {
        // 尝试开始一次请求，返回是否成功启动
        final ResultListener l = listener;
        CountDownLatch localLatch;
        synchronized (this.lock) {
            if (this.pending) return false;  // 已有请求在进行中
            // A new latch for every request, with its own local copy handed to FetchCallback, lets
            // finish release the right waiter even after a later request replaces this.latch.
            this.latch = new CountDownLatch(1);
            localLatch = this.latch;
            this.pending = true;
        }
        RiskInfoCollector2 sdk = new RiskInfoCollector2(this.snapshot);
        sdk.fetch(new FetchCallback(this, localLatch, l));
        return true;
    }

    public final void saveSession(SessionHolder s) {
        // 将 SessionHolder 转换为 ReportItem，写入 SessionLoader 并持久化
        SessionHolder.SessionInfo si = s.info;
        String sessionKey = si.sessionKey;
        // With validity 60000 at time T, the item expires at T + 60000, and loadConfig reuses it
        // until then.
        long expireTime = System.currentTimeMillis() + si.validity;
        int flagA = si.flagA;
        int flagB = si.flagB;
        String extra = si.extra;
        ReportItem item = new ReportItem(sessionKey, expireTime, flagA, flagB, extra);
        SessionLoader sl = this.loader;
        synchronized (sl) {
            sl.item = item;
            // Stored under the same prefsKey(config) that loadConfig reads.
            PrefsHelper.putString(sl.context, SessionLoader.prefsKey(sl.config), item.serialize());
            SessionLoader.decode("1e4a4f4b1d1b494f595953424550551445455d0e",8);
            item.serialize();
        }
    }

    public static String errorMessage(ConfigRequest client, ParseResult result) {
        // 根据解析结果生成错误信息，无错误时返回 null
        ParseResult r = result;

        // A non-null return describes the failure; null means success, which finish treats as
        // success because it tests only for emptiness.
        if (!decode("356d6d",0).equals(r.code)) {
            return String.format(
                decode("442d0555792b1c0101405110171d5955064f194a415f140a1c0e1a1e5955064f194a",113),
                r.code, r.message);
        }
        SessionHolder s = (SessionHolder) r.data;
        if (s == null) {
            return decode("575475657a7b370a46636a61656e216d0d422c115475657a7b",14);
        }
        String tk = s.errorText();
        if (!TextUtils.isEmpty(tk)) {
            return decode("576140504f4e023f73565f54505b14",59) + tk;
        }
        // The session's own error text is checked first, then the nested info's text.
        String tk2 = s.info.errorText();
        if (TextUtils.isEmpty(tk2)) {
            return null;
        }
        return decode("577b5a4a55541825694c454e4a410e",33) + tk2;
    }

    public final void finish(String errMsg, CountDownLatch latch, ResultListener listener) {
        // 请求结束，释放闩并通知回调
        String e = errMsg;
        CountDownLatch la = latch;
        ResultListener lis = listener;

        SessionLoader sl = this.loader;
        sl.setLastError(e);
        synchronized (this.lock) {
            // pending is cleared before the latch is released, so a woken waiter can start another
            // request at once.
            this.pending = false;
        }
        if (la != null) {
            la.countDown();
        }
        if (lis != null) {
            // Listeners are null for fetches started by startAndWait or the network retry.
            boolean success = TextUtils.isEmpty(e);
            lis.onResult(success, e);
        }
    }

    public final void setStatus(ResultState state) {
        synchronized (this) {
            this.status.set(state);
        }
    }

    public final void drainQueue(ConfigResult result) {
        // 取出积压队列并重置状态，队列非空时交给线程池执行
        ConfigResult r = result;
        ConcurrentLinkedQueue snapshot;
        // Copying and clearing under queueLock hands off one batch; items added after this point
        // wait for the next drain.
        synchronized (this.queueLock) {
            snapshot = new ConcurrentLinkedQueue(this.queue);
            this.queue.clear();
            this.status.set(ResultState.IDLE);
        }
        // The batch goes to the shared executor only when it has items, and an empty drain still
        // resets status to IDLE.
        if (!snapshot.isEmpty()) {
            TaskQueueRunner runner = new TaskQueueRunner(snapshot, r);
            int mode = TaskExecutors.mode;
            FactoryHolder.INSTANCE.executor.execute(runner);
        }
    }

    public final void applyConfig(SdkConfig2 callback) {
        // 将上报信息写入 snapshot 并校正超时，可选触发回调
        SdkConfig2 cb = callback;
        SessionLoader sl = this.loader;
        ReportInfo ri = sl.loadReportInfo();
        int productId  = ri.productId;
        String s1      = ri.label;
        String s2      = ri.detail;
        ConfigSnapshot c = this.snapshot;
        synchronized (c) {
            c.productId = productId;
            c.reportLabel = s1;
            c.reportDetail = s2;
            int t = c.timeoutMs;
            // 超时范围校验：2s ~ 20s，否则用默认
            int minMs = 2000;
            int maxMs = 20000;
            // Bounds are inclusive. A timeout of 500 with productId 0 becomes 15000; 25000 with
            // productId 7 becomes 10000; 5000 is kept.
            if (t < minMs || t > maxMs) {
                // productId 为 0 时 15s，否则 10s
                int defaultMs = (productId == 0) ? 15000 : 10000;
                this.snapshot.timeoutMs = defaultMs;
            }
        }
        // Only with a callback is the adjusted snapshot stored and the collector refreshed; the
        // cached path in loadConfig passes null.
        if (cb != null) {
            Context ctx = AppContextHolder.get();
            RiskConfigStore.store(ctx, this.snapshot, cb);
            EnvironmentCollector ec = this.collector;
            ec.update();
        }
    }
}
