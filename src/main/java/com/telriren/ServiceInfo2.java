/*
 * Holds one record made of a code, five text values and a level; the constructor turns null or
 * empty strings into "" so those five fields are never null.
 */
package com.telriren;

import android.text.TextUtils;

public final class ServiceInfo2 {
    public final int code;
    public final String name;
    public final String version;
    public final String hash;
    public final String signature;
    public final String label;
    /**
     * The only field that can change after construction.
     */
    public int level;

    public ServiceInfo2 (int i, String str, String str2, String str3, String str4, String str5, int i2) {
        code = i;
        name = TextUtils.isEmpty(str) ? "" : str;
        version = TextUtils.isEmpty(str2) ? "" : str2;
        hash = TextUtils.isEmpty(str3) ? "" : str3;
        signature = TextUtils.isEmpty(str4) ? "" : str4;
        label = TextUtils.isEmpty(str5) ? "" : str5;
        level = i2;
    }
}
