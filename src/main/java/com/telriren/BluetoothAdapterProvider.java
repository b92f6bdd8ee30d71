package com.telriren;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothAdapterProvider implements Provider {
    @Override
    public final Object get() {
        // The platform returns null here on devices without Bluetooth.
        return BluetoothAdapter.getDefaultAdapter();
    }
}
