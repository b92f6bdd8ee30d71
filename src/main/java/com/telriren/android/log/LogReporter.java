/*
 * Static wrappers forward logging and reporting calls to the EventReporter held in
 * SharedInstanceHolder.instance. Most pass their arguments straight through, while reportEvent
 * first packs its identifiers into a ServiceInfo2. appkey and setLevel first check supportReport
 * with a decoded name, and return an empty string or do nothing when it is refused.
 */
package com.telriren.android.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telriren.EventReporter;
import com.telriren.SharedInstanceHolder;
import com.telriren.ReportPayload;
import com.telriren.ServiceInfo2;

public class LogReporter {

  private static void reportEvent(Context context, int serviceCode, String token, String appKey, String userId,
      String sessionId, String clientId, int region, String bizId, String payload) {
    // The seven identity arguments go into ServiceInfo2 in declared order, while bizId and payload
    // go to the reporter separately.
    ServiceInfo2 serviceInfo = new ServiceInfo2(serviceCode, token, appKey, userId, sessionId, clientId, region);
    int guard = EventReporter.guard;
    SharedInstanceHolder.instance.reportEvent(context, serviceInfo, bizId, payload);
  }
  
  private static void reportMetric(boolean success, double costMs) {
    int guard = EventReporter.guard;
    SharedInstanceHolder.instance.reportMetric(success, costMs);
  }
  
  private static void reserved() {}
  
  private static void submit(ReportPayload reportPayload) {
    int guard = EventReporter.guard;
    SharedInstanceHolder.instance.reportAsyn(reportPayload);
  }
  
  private static void forceFlush() {
    int guard = EventReporter.guard;
    SharedInstanceHolder.instance.flush();
  }
  
  /**
   * Resolution order: empty string when unsupported, then the non-empty cached value, then the
   * stored preference.
   */
  private static String appkey() {
    int guard = EventReporter.guard;
    EventReporter instance = SharedInstanceHolder.instance;
    if (!instance.supportReport(EventReporter.decode(63, "2a0f1c2d2b1e0f052f20"))) {
      return "";
    } else if (!TextUtils.isEmpty(instance.cachedValue)) {
      return instance.cachedValue;
    } else {
      // otherwise read the stored value from shared preferences
      Context appContext = instance.appContext;
      // Without an application context there are no preferences to read, so the result is an empty
      // string.
      SharedPreferences sharedPreferences = appContext == null ? null
          : appContext.getSharedPreferences(EventReporter.decode(10, "392803142f370c0b3b30"), 0);
      if (sharedPreferences != null) {
        // A missing key yields the empty-string default.
        return sharedPreferences.getString(EventReporter.decode(58, "210b0030231505"), "");
      } else {
        return "";
      }
    }
  }
  
  private static void write(String msg) {
    int guard = EventReporter.guard;
    SharedInstanceHolder.instance.write(msg);
  }
  
  private static void setLevel(int level) {
    int guard = EventReporter.guard;
    EventReporter instance = SharedInstanceHolder.instance;
    if (!instance.supportReport(EventReporter.decode(3, "3834253424201919202419163938"))) {
      return;
    }
    // Writes straight into the settings object of the shared reporter instance.
    instance.settings.logLevel = level;
  }
  
}
