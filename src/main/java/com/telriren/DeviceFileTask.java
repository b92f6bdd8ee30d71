/*
 * Runnable that records config.key twice, in PreferenceStore and in a file under the app's files
 * directory, each under a name CacheSync.buildName derives from the enabled flag.
 */
package com.telriren;

import android.content.Context;

import java.io.File;

public final class DeviceFileTask implements Runnable {

    public final Config2 config;
    public final Context appContext;
    public final boolean enabled;

    public DeviceFileTask(Config2 config, Context context, boolean enabled) {
        this.config = config;
        this.appContext = context;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Any exception ends run silently, so if the preference write throws, the file write is
        // skipped.
        try {
            PreferenceStore.store(appContext,
                    CacheSync.buildName(enabled, Config2.decode("6518131404080c0a040405",42)),
                    config.key);
            EventLogger.write(new File(appContext.getFilesDir().getAbsolutePath(),
                    CacheSync.buildName(enabled,Config2.decode("1f5913040b", 33))), config.key);
        } catch (Exception e) {
        }
    }
}
