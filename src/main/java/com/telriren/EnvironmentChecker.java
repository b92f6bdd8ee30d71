package com.telriren;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Returns an int code from a chain of checks. The first check that matches decides the code, and
 * the checks after it are not run.
 */
public final class EnvironmentChecker implements ValueSupplier {
    public final Context context;

    public EnvironmentChecker(Context context2) {
        this.context = context2;
    }

    @Override
    public final Object get() {
        int result = 1;
        Context context2 = this.context;
        // reading the field makes sure the class is initialised
        String[] strings = DeviceInfoCollector.strings;
        // If this first check matches, result keeps its starting value of 1.
        if (!DebugDetector.hasPermission(context2, ResourceStrings.decode("5f420f155e594852480f08525e59485248", 91))) {
            // A match on either of these two checks gives 3.
            if (!DebugDetector.hasPermission(context2, ResourceStrings.decode("5f777938216a70767d70612122696a6a6d7c", 111)) && !DebugDetector.hasPermission(context2, ResourceStrings.decode("5f404e0f165d47414a475616155e5d5d5a4b161150455e5342505741425f5a", 88))) {
                if (DebugDetector.hasPermission(context2, ResourceStrings.decode("5f4947060a48404e4646460a065c5d07064c511b004957515653", 81))) {
                    result = 4;
                } else {
                    String[] dangerous = ResourceStrings.strings;
                    int length = dangerous.length;
                    int count = 0;
                    int i = 0;
                    while (i < length) {
                        if (DebugDetector.hasPermission(context2, dangerous[i])) {
                            count++;
                        }
                        i++;
                    }
                    // Three or more matches from the list give 5. Fewer matches fall through to
                    // the checks below.
                    if (count >= 3) {
                        result = 5;
                    } else {
                        // With a null context this lookup is skipped, and only the final three
                        // checks decide the result.
                        if (context2 != null) {
                            ActivityManager am = (ActivityManager) context2.getSystemService(ResourceStrings.decode("5d1e0b0103030111", 8));
                            ReflectiveMethod m = (ReflectiveMethod) ProviderRegistry.lookupMethod(DebugDetector.decode("472b25647d212021203726212d3d3d21266768282d313a212a6d7936252f2d21252e223d20207a6e79276f6f7927316f276f31316f79316f6f09283b", 19));
                            String str2 = m != null ? (String) m.invoke(ReflectiveMethod.decode("1309", 65), new Class[]{Context.class, ActivityManager.class}, new Object[]{context2, am}) : null;
                            // A missing method or a null return becomes empty, so contains is
                            // never called on null.
                            if (str2 == null) {
                                str2 = "";
                            }
                            if (!TextUtils.isEmpty(str2) && str2.contains(ResourceStrings.decode("5f1a14554a01171419111f14014a541b020d1b1d1b01", 2))) {
                                DeviceInfoCollector.decode("3a1b372e257060393d2171", 50);
                                return 7;
                            }
                        }
                        // Any one of these three matching gives 23. None matching gives -1.
                        result = (DebugDetector.hasPermission(context2, ResourceStrings.decode("5f767839377579606b3038776e617771776d3b", 110)) || DebugDetector.hasPermission(context2, ResourceStrings.decode("5f7d733233793b267d6a6c766a6c66", 101)) || DebugDetector.hasPermission(context2, ResourceStrings.decode("5f484607064c0e13485f595253405b4e42", 80))) ? 23 : -1;
                    }
                }
            } else {
                result = 3;
            }
        }
        DeviceInfoCollector.decode("3a1b372e257060393d2171", 50);
        return result;
    }
}
