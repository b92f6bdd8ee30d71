package com.telriren;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

public final class ConfigPathSupplier implements ValueSupplier {
    public final Context context;
    public final SdkConfig config;

    public ConfigPathSupplier(Context context, SdkConfig options) {
        this.context = context;
        this.config = options;
    }

    @Override
    public final Object get() {
        String[] keys = DeviceInfoCollector.keys;
        Config2 state = Config2.INSTANCE;
        String rawPath = null;
        // Without a context nothing can be read, so the result is null.
        if (this.context == null) {
            return null;
        } else {
            boolean enabled = this.config.isEnabled();
            ShellPaths.save(this.context, Config2.decode("655f5453434f4b4d434342", 109), enabled);

            File target;
            // Preferences are consulted only while the shared state has no value, so a value
            // already cached in the singleton skips this block.
            if (TextUtils.isEmpty(state.value)) {
                if (enabled) {
                    String storedKey = Config2.decode("654a4140474b57", 120);
                    SharedPreferences storedPrefs = this.context.getSharedPreferences(PrefsHelper.NAME, 0);
                    String value = storedPrefs.getString(storedKey, "");
                    // When enabled, a non-empty stored value is copied into state, a background
                    // DeviceFileTask is started, and a marker is saved.
                    if (!TextUtils.isEmpty(value)) {
                        if (!TextUtils.isEmpty(value)) {
                            state.value = value;
                        }

                        if (!TextUtils.isEmpty(state.value)) {
                            boolean taskEnabled = this.config.isEnabled();
                            Thread t = new Thread(new DeviceFileTask(state, this.context, taskEnabled));
                            String threadName = Config2.decode("45595859584f5e59554545595e03", 125);
                            t.setName(threadName);
                            t.start();
                        }

                        String markerKey = Config2.decode("65777c7d7a766a", 69);
                        PrefsHelper.save(this.context, markerKey);
                    }
                }

                // This assignment always replaces state.value, even one set just above. An empty
                // preference turns it into null.
                String key = ShellPaths.keyName(enabled, Config2.decode("65545f5848444046484849", 102));
                SharedPreferences prefs = this.context.getSharedPreferences(PrefsHelper.NAME, 0);
                String value = prefs.getString(key, "");
                state.value = TextUtils.isEmpty(value) ? null : value;
            }

            target = new File(this.context.getFilesDir().getAbsolutePath(), Config2.decode("1f216b7c73", 89));
            ShellPaths.load(this.context, target.getAbsolutePath(), Config2.decode("6578737464686c6a646465", 74), enabled);

            // If preferences gave nothing, a file in the app's files directory is read instead.
            if (TextUtils.isEmpty(state.value)) {
                target = new File(this.context.getFilesDir().getAbsolutePath(), ShellPaths.keyName(enabled, Config2.decode("1f42081f10", 58)));
                state.value = ProcFileUtils.readFile(target);
            }

            rawPath = state.value;

            // Null and values of up to 70 characters give null. A 70-character value gives null; a
            // 71-character value is returned.
            return rawPath != null && rawPath.length() <= 70 ? null : rawPath;
        }
    }
}
