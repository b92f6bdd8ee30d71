/*
 * Buffers report payloads in memory, writes them as JSON rows to a SQLite table through
 * RecordStore, and uploads stored batches to a configured URL through ReportSender. Public entry
 * points check readiness and hand work to a single-thread scheduled executor, so flushes, uploads
 * and retries queued there run one at a time. init must run first: it sets the context and service
 * info that checkReady and the flush and upload paths need, loads the enabled flag and sample rate
 * from shared preferences, and queues reset, which starts an upload. Flush and upload each keep at
 * most one pending ScheduledFuture and their own doubling backoff.
 */
package com.telriren;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class EventReporter {

    public static final int ZERO;

    /**
     * One worker thread at normal priority runs every queued and delayed task, so tasks submitted
     * to this executor never overlap one another; the thread name comes from decodeString.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, decodeString(112, "394445444552434448585844437371414a"));
        t.setPriority(Thread.NORM_PRIORITY);
        return t;
    });

    /**
     * Raw list of ReportPayload objects waiting for flushToDatabase; it is cleared only after a
     * successful write, and its size drives the buffer limit and the retry check.
     */
    public final ArrayList mPendingRecords = new ArrayList<>();
    public final ReportSender mSender = new ReportSender();

    public Context appContext;
    public ServiceInfo2 serviceInfo;
    public RecordStore recordStore;
    public String sessionId = "";
    public String appVersion = "";
    public String appKey = "";
    /**
     * reportingEnabled is the persisted switch; sampled is drawn once per init or applyConfig from
     * the rate and gates submitIfSampled.
     */
    public boolean reportingEnabled = false;
    public boolean sampled = false;
    public String reportUrl = "";

    /**
     * Wall-clock time of the last successful flush, 0 after reset; scheduleFlush uses it to keep
     * delayed flushes at least FLUSH_DELAY_MIN_MS apart.
     */
    public long lastFlushTime;
    /**
     * 0 when no flush failure is pending; otherwise it grows 1000, 2000, 4000 ms and so on, capped
     * at 30000.
     */
    public long flushBackoffMs;
    /**
     * The scheduled tasks null these futures before doing their work, so the work can schedule a
     * fresh one.
     */
    public ScheduledFuture flushFuture;
    public ScheduledFuture uploadFuture;
    /**
     * 0 after a success or reset, 5000 ms after a first failure, then doubled up to 300000.
     */
    public long uploadBackoffMs;

    private static final int MAX_BUFFERED_EVENTS = 20;

    private static final long FLUSH_DELAY_MIN_MS = 10000L;
    private static final long FLUSH_DELAY_BASE_MS = 1000L;
    private static final long FLUSH_DELAY_MAX_MS = 30000L;

    /**
     * 1000 ms, used as the normal upload delay, and times five as the first failure delay.
     */
    private static final long UPLOAD_DELAY_BASE_MS = 0x3e8L;
    private static final long UPLOAD_DELAY_MAX_MS = 300000L;

    static {
        ZERO = 0;
        decodeString(83, "21626959586663767a7c");
        decodeString(102, "39446f78435b6067575c");
        decodeString(58, "3e1f074e490b004f410f0f155c4e0f000d010940044b0409121915045c47155a4500191d202f00014741125b461311084a");
        decodeString(30, "212f2414003e20313025");
        decodeString(32, "21111a2a3e160c0f0519");
        decodeString(116, "3e51490007454e010f5c1508475d120f41415b5b4e4b435559470e4a05444b460a0f41415b1a474f0441454f5b510343101d4741");
        decodeString(31, "212e2515063020");
    }

    // Hex-decodes the input and undoes a chained XOR keyed by the given value.
    public static String decodeString(int key, String input) {
        try {
            // len rounds down, so an odd trailing character is ignored.
            int len = input.length() / 2;
            char[] chars = input.toCharArray();
            String hexChars = "0123456789abcdef";
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) ((hexChars.indexOf(chars[i * 2]) << 4) | hexChars.indexOf(chars[i * 2 + 1]));
            }

            // The first byte is unmasked with a fixed constant and then seeds the chain.
            byte secondaryKey = (byte) (0x4d ^ bytes[0]);
            bytes[0] = secondaryKey;
            byte primaryKey = (byte) (key ^ 0x32);

            // Each byte is XORed with the key-derived byte and the previous decoded byte, so one
            // wrong input byte corrupts every byte after it.
            for (int i = 1; i < len; i++) {
                byte temp = bytes[i];
                bytes[i] = (byte) (temp ^ primaryKey ^ secondaryKey);
                secondaryKey = bytes[i];
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Cancels both futures without interrupting a running task, zeros the timing and backoff
     * state, then uploads stored rows at once. Because init queues this on the executor, that
     * upload runs on the worker thread.
     */
    public final void reset() {
        if (flushFuture != null) {
            flushFuture.cancel(false);
            flushFuture = null;
        }
        if (uploadFuture != null) {
            uploadFuture.cancel(false);
            uploadFuture = null;
        }
        flushFuture = null;
        uploadFuture = null;
        lastFlushTime = 0L;
        flushBackoffMs = 0L;
        uploadBackoffMs = 0L;
        scheduleUpload(true);
    }

    public final void setReportUrlAsync(String url) {
        // Readiness is checked on the caller thread, while the URL change runs on the executor, in
        // order with queued uploads.
        if (!checkReady(decodeString(103, "385041504044657049565b5064724b"))) return;
        executor.execute(() -> setReportUrl(url));
    }

    public final void submitIfSampled(ReportPayload record) {
        // Null records and unsampled sessions are dropped before reaching the executor.
        if (checkReady(decodeString(100, "395045545e")) && sampled && record != null) {
            executor.execute(() -> enqueueRecord(record));
        }
    }

    public final void scheduleFlush(boolean immediate) {
        decodeString(27, "3e392224283830200a03302f32616f2034382f71");

        // The immediate path cancels any pending flush and writes synchronously on the calling
        // thread.
        if (immediate) {
            if (flushFuture != null) {
                flushFuture.cancel(false);
                flushFuture = null;
            }
            flushToDatabase();
            return;
        }

        // At most one delayed flush is pending; a later request joins it.
        if (flushFuture != null && !flushFuture.isDone()) return;

        // With no backoff and 3000 ms since the last flush, delay is max(5000, 7000) = 7000. After
        // reset lastFlushTime is 0, elapsed is huge, and the plain 5000 applies.
        long elapsed = System.currentTimeMillis() - lastFlushTime;
        long delay = flushBackoffMs > 0 ? flushBackoffMs : 5000L;
        if (elapsed < FLUSH_DELAY_MIN_MS) {
            delay = Math.max(delay, FLUSH_DELAY_MIN_MS - elapsed);
        }

        flushFuture = executor.schedule(() -> {
            flushFuture = null;
            flushToDatabase();
        }, delay, TimeUnit.MILLISECONDS);
    }

    public final void scheduleRetryFlush() {
        // Nothing left to retry clears the backoff instead of growing it.
        if (mPendingRecords.isEmpty()) {
            flushBackoffMs = 0L;
            return;
        }

        long delay;
        if (flushBackoffMs <= 0L) delay = FLUSH_DELAY_BASE_MS;
        else delay = Math.min(flushBackoffMs * 2, FLUSH_DELAY_MAX_MS);

        flushBackoffMs = delay;
        // The backoff still grows when a flush is already pending, but that task keeps its
        // original delay.
        if (flushFuture != null && !flushFuture.isDone()) return;

        flushFuture = executor.schedule(() -> {
            flushFuture = null;
            flushToDatabase();
        }, delay, TimeUnit.MILLISECONDS);
    }

    public final void scheduleUpload(boolean immediate) {
        // Without a URL or service info nothing is scheduled and the backoff is left unchanged.
        if (TextUtils.isEmpty(reportUrl) || serviceInfo == null) return;
        if (immediate) {
            if (uploadFuture != null) {
                uploadFuture.cancel(false);
                uploadFuture = null;
            }
            // The immediate path uploads on the calling thread and allows a retry on failure.
            uploadRecords(true);
            return;
        }
        // A pending upload is kept; otherwise the next waits 1000 ms or the current backoff.
        if (uploadFuture == null || uploadFuture.isDone()) {
            long delay = uploadBackoffMs <= 0L ? UPLOAD_DELAY_BASE_MS : uploadBackoffMs;
            uploadFuture = executor.schedule(() -> {
                uploadFuture = null;
                uploadRecords(true);
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    public final void flushToDatabase() {
        if (appContext == null || mPendingRecords.isEmpty()) return;
        if (recordStore == null) recordStore = new RecordStore(appContext);
        // Works on a copy of the buffer, and all inserts plus the trim share one transaction, so a
        // failure leaves the table unchanged and the buffer intact for a retry.
        ArrayList snapshot = new ArrayList<>(mPendingRecords);
        RecordStore store = recordStore;
        boolean stored = true;
        if (!snapshot.isEmpty()) {
            SQLiteDatabase database = null;
            try {
                RecordDbHelper helper;
                // The helper is created lazily under the store's lock, so callers share one
                // instance.
                synchronized (store) {
                    helper = store.dbHelper;
                    if (helper == null) {
                        helper = new RecordDbHelper(store.context);
                        store.dbHelper = helper;
                    }
                }
                database = helper.getWritableDatabase();
                database.beginTransaction();
                for (Object o : snapshot) {
                    ReportPayload record = (ReportPayload) o;
                    ContentValues values = new ContentValues(2);
                    // Each row holds the current time as a long and the payload's toJson text.
                    values.put(RecordStore.decodeString(100, "4341"), Long.valueOf(System.currentTimeMillis()));
                    values.put(RecordStore.decodeString(125, "474e474a5c515a"), record.toJson().toString());
                    database.insert(RecordStore.decodeString(123, "5b5a5161775d494949"), null, values);
                }
                // Trim the oldest rows so the table keeps at most 100 entries
                long overflow = DatabaseUtils.queryNumEntries(database,
                        RecordStore.decodeString(59, "5b1a1121371d090909")) - 100;
                // With 103 rows after the inserts, overflow is 3, and that count is spliced into
                // the delete statement.
                if (overflow > 0L) {
                    database.execSQL(RecordStore.decodeString(74,
                            "7369616179790d0e7c756a05246b6050466c7878782d1f77657f7f0d21652c016f0660137e61616e7f1c21652c0e7c756a05246b6050466c7878782d07757e697f1a0a731121652c097a780b046d6c6c751c")
                            + overflow
                            + RecordStore.decodeString(28, "1e"));
                }
                // Reached only when every insert and the trim succeed.
                database.setTransactionSuccessful();
            } catch (Throwable t) {
                stored = false;
            }
            // endTransaction commits only if marked successful, so a throw rolls back every insert
            // of this call.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        // On failure the buffer keeps its records and a backoff retry is scheduled.
        if (!stored) {
            decodeString(54, "2b0e1d021f4c42030c010d054c084f0a041154490c0c2a26060f0941571e171b5c");
            mPendingRecords.size();
            scheduleRetryFlush();
            return;
        }
        decodeString(64, "2b786b74693a2160656173363e717a663c");
        snapshot.size();
        // Success empties the buffer, records the time for spacing, and clears the flush backoff.
        mPendingRecords.clear();
        lastFlushTime = System.currentTimeMillis();
        flushBackoffMs = 0L;
    }

    public final void enqueueRecord(ReportPayload rawRecord) {
        // Field reassignments below touch this new object, not the caller's payload.
        ReportPayload p = new ReportPayload(rawRecord.sessionId, rawRecord.appKey, rawRecord.appVersion,
                rawRecord.timestamp, rawRecord.params, rawRecord.duration, rawRecord.headers);
        if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
            p.duration = Math.max(0L, p.duration);
            if (p.params == null) p.params = new JSONObject();
            if (p.headers == null) p.headers = new JSONObject();

            String currentSessionId = sessionId;
            String currentAppKey = appKey;
            String currentAppVersion = appVersion;

            long currentTime = System.currentTimeMillis();

            // Blank session, key or version fall back to the values set by init, and a
            // non-positive timestamp becomes the current time.
            if (TextUtils.isEmpty(p.sessionId)) p.sessionId = currentSessionId;
            if (TextUtils.isEmpty(p.appKey)) p.appKey = currentAppKey;
            if (TextUtils.isEmpty(p.appVersion)) p.appVersion = currentAppVersion;
            if (p.timestamp <= 0L) p.timestamp = currentTime;

            decodeString(55, "390316070d4e49060d5f");
            ObjectJsonConverter.convert(p).toString();

            mPendingRecords.add(p);

            boolean isImmediate = ReportPayload.decodeString(110, "0a44425f4c5d445f58").equals(null);

            // Reaching MAX_BUFFERED_EVENTS records forces a synchronous flush; fewer leave it to a
            // delayed one.
            if (mPendingRecords.size() >= MAX_BUFFERED_EVENTS || isImmediate) {
                scheduleFlush(true);
                if (isImmediate) scheduleUpload(false);
            } else {
                scheduleFlush(false);
            }
        }
    }

    public final void uploadRecords(boolean scheduleRetryOnFailure) {
        if (appContext == null || serviceInfo == null || TextUtils.isEmpty(reportUrl)) return;
        if (recordStore == null) recordStore = new RecordStore(appContext);
        // Loops until nextBatch returns null: empty batches are deleted unsent, each sent batch is
        // deleted and resets the backoff, and the first failed send stops the loop with that batch
        // still stored.
        RecordBatch batch = recordStore.nextBatch();

        while (batch != null) {
            if (batch.items.length() <= 0) {
                decodeString(82, "38657c636e6524226375776b2825687d646d356c2461696971715045445b2f2d6c79514d39");
                recordStore.delete(batch.id);
                batch = recordStore.nextBatch();
                continue;
            }

            boolean success = ReportSender.send(reportUrl, serviceInfo, batch.items);
            if (!success) {
                decodeString(104, "385f4659545f1e1c5d525f535b125611545a4f0a0b5e4a4a4a1f1756436b7703");
                decodeString(12, "61326d242d2166");
                batch.items.length();
                // The backoff task passes false, so a failed retry schedules no further attempt;
                // the next scheduleUpload or reset call starts another.
                if (scheduleRetryOnFailure) scheduleUploadBackoff();
                return;
            }

            decodeString(92, "386b726d606b2a3d68786e68786e31622a6f67677f7f5e4b4a55212362775f4337");
            decodeString(25, "61277831383473");
            batch.items.length();
            recordStore.delete(batch.id);
            uploadBackoffMs = 0L;
            batch = recordStore.nextBatch();
        }
    }

    public final void scheduleUploadBackoff() {
        long delay;
        // First failure waits 5000 ms, then 10000, 20000 and so on, up to 300000.
        if (uploadBackoffMs <= 0L) delay = UPLOAD_DELAY_BASE_MS * 5L;
        else delay = Math.min(uploadBackoffMs * 2, UPLOAD_DELAY_MAX_MS);

        uploadBackoffMs = delay;
        // As with flushes, a pending upload keeps its own delay while the backoff grows.
        if (uploadFuture != null && !uploadFuture.isDone()) return;

        uploadFuture = executor.schedule(() -> {
            uploadFuture = null;
            uploadRecords(false);
        }, delay, TimeUnit.MILLISECONDS);
    }

    public final void init(Context context, ServiceInfo2 info, String appKey, String url) {
        // A null context returns before any state is set, leaving checkReady false.
        if (context == null) {
            decodeString(113, "3e544c0502404b040a44445e1705444b464a420b4f004f4259525e4f170c5e110e4b52566b644b4a0c0a59100d585a4301");
            return;
        }

        // The application context is stored rather than the given one.
        appContext = context.getApplicationContext();
        serviceInfo = info;

        if (recordStore == null) {
            recordStore = new RecordStore(appContext);
        }

        String versionName;
        if (appContext != null) {
            try {
                // A lookup failure or a null versionName leaves appVersion empty.
                versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                if (versionName == null) {
                    versionName = "";
                }
            } catch (Throwable e) {
                versionName = "";
            }
        } else {
            versionName = "";
        }
        appVersion = versionName;
        appKey = appKey == null ? "" : appKey;
        this.appKey = appKey;
        this.reportUrl = url == null ? "" : url;

        decodeString(43, "241e1e044d4c1c051a171c283e0748");
        decodeString(41, "61175a0a1b3d280c1a011d1a48");
        decodeString(80, "616e31756d5f51756378646331");

        // A new session id each init: the random UUID text with every occurrence of a decoded
        // one-character string removed, lowercased with a fixed locale.
        sessionId = UUID.randomUUID().toString().replace(decodeString(30, "60"), "").toLowerCase(Locale.US);

        SharedPreferences prefs = appContext == null ? null
                : appContext.getSharedPreferences(decodeString(10, "392803142f370c0b3b30"), Context.MODE_PRIVATE);

        if (prefs != null) {
            reportingEnabled = prefs.getBoolean(decodeString(87, "21666d5d49617b78726e"), false);
            // The rate is stored as the long bit pattern of a double; a missing entry reads as
            // 0.0, so sampled is true only if Math.random returns exactly 0.
            double rate = Double.longBitsToDouble(prefs.getLong(decodeString(6, "21373c0c0d3336232f29"), Double.doubleToLongBits(0.0)));
            // Math.random is in [0, 1), so a rate of 1 always samples and 0.25 samples about a
            // quarter of sessions, and only when enabled.
            sampled = reportingEnabled && (Math.random() <= clampSampleRate(rate));
            // The draw and session id are written back asynchronously with apply.
            prefs.edit()
                    .putBoolean(decodeString(62, "210f0434201e00111005"), sampled)
                    .putString(decodeString(5, "21343f0f1c2a3a"), sessionId)
                    .apply();
        }

        // reset runs on the worker thread after init returns.
        executor.execute(this::reset);
    }

    public final void applyConfig(boolean enabled, double rate) {
        if (!checkReady(decodeString(59, "380c1d0c1c183f3b0514150c0e00"))) return;

        // Redraws sampled by the same rule as init, on the caller thread, not the executor.
        rate = clampSampleRate(rate);
        reportingEnabled = enabled;
        sampled = enabled && (Math.random() <= clampSampleRate(rate));

        SharedPreferences prefs = appContext == null ? null
                : appContext.getSharedPreferences(decodeString(10, "392803142f370c0b3b30"), Context.MODE_PRIVATE);

        if (prefs != null) {
            // Raw bits match doubleToLongBits here because clamping has removed NaN, so init reads
            // back the same rate.
            prefs.edit()
                    .putBoolean(decodeString(102, "21575c6c78504a49435f"), enabled)
                    .putLong(decodeString(2, "21333808093732272b2d"), Double.doubleToRawLongBits(rate))
                    .putBoolean(decodeString(75, "217a7141556b75646570"), sampled)
                    .apply();
        }
    }

    public final void flushAsync() {
        if (!checkReady(decodeString(110, "2b56455a47"))) return;
        // Requests a synchronous flush on the worker thread, ignoring the usual spacing.
        executor.execute(() -> scheduleFlush(true));
    }

    public final void setReportUrl(String url) {
        // Cancelling and clearing the backoff means the new URL is tried after the base 1000 ms; a
        // null or empty URL leaves no upload scheduled.
        if (uploadFuture != null) {
            uploadFuture.cancel(false);
            uploadFuture = null;
        }
        reportUrl = url == null ? "" : url;
        decodeString(116, "38435243535776635a45484377615817");
        uploadBackoffMs = 0L;
        scheduleUpload(false);
    }

    private static double clampSampleRate(double value) {
        // NaN, infinities and negatives become 0 and values above 1 become 1: 1.7 gives 1, -0.2
        // gives 0.
        if (Double.isNaN(value) || Double.isInfinite(value) || value < 0) return 0;
        return Math.min(1, value);
    }

    public final boolean checkReady(String msg) {
        // Ready only after init ran with a non-null context and non-null service info.
        if (appContext == null || serviceInfo == null) {
            String.format(Locale.US, decodeString(57, "3e1c044d4a08034c421158450a105f420c0c161603060e18140a43074809060b47420c0c16570a02490c0802161c4e0e5d500a0c"), msg);
            return false;
        }
        return true;
    }
}
