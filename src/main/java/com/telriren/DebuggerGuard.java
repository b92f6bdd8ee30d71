package com.telriren;

import android.os.Debug;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

public final class DebuggerGuard implements ValueSupplier {
    public final boolean allowed;

    public DebuggerGuard(boolean allowed) {
        this.allowed = allowed;
    }

    // Ends the process when a debugger is detected and detection is not allowed.
    @Override
    public final Object get() {
        boolean allowed = this.allowed;
        String[] strings = ResourceStrings.strings;
        Integer zero = 0;
        int flags = 0;
        // The native result is a decimal flag string. Null or empty leaves flags at 0, and
        // non-numeric text throws NumberFormatException.
        String str = (String) HelperJNI.P₣P₣P₱P₱P₱₱(8, new Object[]{zero});
        if(!TextUtils.isEmpty(str)) {
            flags = Integer.parseInt(str);
        }
        if (Debug.isDebuggerConnected()) {
            // Adds bit 0x20 for an attached Java debugger, e.g. native flags 3 become 35.
            flags |= 0x20;
        }
        // When allowed is true, flags are only returned and never acted on.
        if (!allowed && flags != 0) {
            HelperJNI.P₣P₣P₱P₱P₱₱(9, new Object[]{zero});
            int pid = android.os.Process.myPid();
            ResourceStrings.getString("3d22041411030114322f020308051412024703480106034f53011e0f0515032b", 0x05);
            ResourceStrings.getString("24", 0x6f);
            android.os.Process.killProcess(pid);
            System.exit(0);
        }
        return Integer.valueOf(flags);
    }
}
