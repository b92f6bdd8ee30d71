package com.telriren;

import android.content.Context;

import com.telriren.android.shell.common.HelperJNI;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/** Task that hands the parts of a key to the preference store, a file and optionally the native helper. */
public final class NativeLoaderTask implements Runnable {

    /** The app context. */
    public final Context appContext;
    /** The key. */
    public final String key;
    /** Whether the third key part is passed to the native helper. */
    public final boolean useHelper;
    /** Passed to CacheSync.nameFor when building the preference and file names. */
    public final boolean enabled;

    /**
     * Constructor.
     *
     * @param context   context space
     * @param key       key whose parts are stored
     * @param useHelper flag which defines if the third key part is passed to HelperJNI
     * @param enabled   flag used when building the preference and file names
     */
    public NativeLoaderTask(Context context, String key, boolean useHelper,
                     boolean enabled) {
        this.key = key;
        this.appContext = context;
        this.useHelper = useHelper;
        this.enabled = enabled;
    }

    /**
     * Stores the first key part in the preference store, writes the second one to a file in the
     * files directory and, if requested, passes the third one to the native helper.
     */
    @Override
    public final void run() {
        // The steps run in order, and an exception in any of them skips the rest and goes to the
        // catch below.
        try {
            // The preference name passes through CacheSync.nameFor with the enabled flag, so a
            // reader must use the same flag to find it.
            PreferenceStore.put(appContext, CacheSync.nameFor(enabled, DeviceInfo2.decode("33336a6d2c262f28397a672e6a3d", 45)),
                    DeviceInfo2.decode(1, key));

            final String fileValue = DeviceInfo2.decode(2, key);
            // The file write holds the DeviceInfo2 class monitor, so it runs one at a time with
            // any other code that synchronizes on that class.
            synchronized (DeviceInfo2.class) {
                ProcFileUtils.writeFile(new File(appContext.getFilesDir().getAbsolutePath(),
                        CacheSync.nameFor(enabled, DeviceInfo2.decode("694c065f08", 24))), fileValue);
            }
            if (useHelper) {
                final String decode = DeviceInfo2.decode(3, key);
                // A new lock is made on each run, so no other thread can hold it, and the wait
                // never blocks on another task.
                final ReentrantLock lock = new ReentrantLock();
                try {
                    // The helper is called only when the lock is taken within 500 ms. Any
                    // throwable from the call is swallowed here.
                    if (lock.tryLock(500, TimeUnit.MILLISECONDS)) {
                        HelperJNI.P₣P₣P₱P₱P₱₱(69, new Object[]{decode});
                    }
                } catch (Throwable e) {
                    //ignore
                }
                lock.unlock();
            }
        } catch (Exception e) {
            // Decodes a message that is not used further.
            try {
                final char[] chars = "6310312f3922776428222b2c3d736e2a633d".toCharArray();
                final byte[] bytes = new byte[18];
                for (int index = 0; index < 18; index++) {
                    final int high = "0123456789abcdef".indexOf(chars[index * 2]) << 4;
                    bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[index * 2 + 1]) | high);
                }
                final byte mask = (byte) 39;
                byte previous = (byte) (bytes[0] ^ 0x21);
                bytes[0] = previous;
                for (int index = 1; index < 18; index++) {
                    previous = (byte) (bytes[index] ^ previous ^ mask);
                    bytes[index] = previous;
                }
                new String(bytes, "UTF-8");
            } catch (Exception ignored) {
                //ignore
            }
            // Every failure from the steps above reaches ErrorLog.
            ErrorLog.log(e).toString();
        }
    }

}
