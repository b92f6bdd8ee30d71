package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

public class JniStringHelper {

    public static String getJniString(String input) {
        Object result = HelperJNI.P₣P₣P₱P₱P₱₱(52, new Object[]{input});
        // Null and empty native results both become "", so callers never get null. A non-string
        // result throws ClassCastException.
        if (result == null) {
            return "";
        }
        String str = (String) result;
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }
}
