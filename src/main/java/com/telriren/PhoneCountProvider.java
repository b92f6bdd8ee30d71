package com.telriren;

import android.telephony.TelephonyManager;

public final class PhoneCountProvider implements Provider {
    public final TelephonyManager telephonyManager;

    public PhoneCountProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /**
     * Returns the int from getPhoneCount boxed as an Integer; the call needs API 23 or higher.
     */
    @Override
    public final Object getCount() {
        return this.telephonyManager.getPhoneCount();
    }
}
