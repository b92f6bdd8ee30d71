package com.telriren;

import android.content.Context;
import android.media.AudioManager;

public final class AudioModeProvider implements ValueSupplier {
    public final Context context;

    public AudioModeProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        AudioManager audioMan = (AudioManager) context.getSystemService(DeviceInfoCollector.decodeString("1866637f74", 116));
        return audioMan.getMode();
    }
}
