// Stand-in for the Volcengine APM log SDK (no registry serves it): writes to the Android log instead of
// the APM service. Called members only.
package com.apm.insight.log;

import android.util.Log;

public class VLog {
    public static void v(String tag, String msg) { Log.v(tag, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
