/*
 * Static, private entry points forward device-identifier, fingerprint, init and error-listener
 * requests to one ShellLoader singleton, which is fixed when the class initializes. The
 * asynchronous identifier path builds a callback that reports through a caller-supplied
 * InvocationHandler and wraps it in a TimedEventForwarder. It then either runs that callback at
 * once on the FactoryHolder executor, when a setting entry is already available, or hands it to
 * loadOnSync. The fingerprint getters read fp from the loader's ConfigLoader and turn null into an
 * empty string. Labels passed to handlers come from decodeString, which turns hex text into bytes
 * through a chained XOR.
 */
package com.telriren.android.shell;

import android.content.Context;
import android.os.SystemClock;

import com.telriren.ServiceCallback;
import com.telriren.TaskInfo;
import com.telriren.FactoryHolder;
import com.telriren.TimedEventForwarder;
import com.telriren.ShellLoader;
import com.telriren.SingletonHolder;
import com.telriren.SettingEntry;
import com.telriren.TaskQueueRunner;
import com.telriren.SdkConfig;
import com.telriren.ResponseData;
import com.telriren.LatencyMonitor;
import com.telriren.TaskExecutors;
import com.telriren.ConfigLoader;
import com.telriren.AppContextHolder;

import java.lang.reflect.InvocationHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FMAgent {

  /**
   * Shared by every static method here and assigned only once, in the static initializer.
   */
  private static final ShellLoader shellLoader;

  static {
    // 确保 ShellLoader 已完成类初始化
    ConcurrentHashMap registry = ShellLoader.REGISTRY;
    shellLoader = SingletonHolder.INSTANCE;
  }


  /**
   * 获取设备唯一识别码，结果通过 handler 回调
   */
  @Deprecated
  private static void onEvent(InvocationHandler handler) {
    getDeviceInfo(handler);
  }

  /**
   * The result arrives later through the callback. The handler gets a null proxy, a null method
   * and an argument array holding a decoded label followed by the event payload.
   */
  private static void getDeviceInfo(InvocationHandler handler) {
    long start = SystemClock.elapsedRealtime();

    ServiceCallback serviceCallback = event -> {
      decodeString("387b696f7354596b67727e545f7071372c63787c3365657d393c3566", 95);
      long end = SystemClock.elapsedRealtime();

      // With a null handler the result is dropped. Anything the handler throws is swallowed inside
      // the callback, so it never reaches whatever runs the callback.
      if (handler != null) {
        try {
          handler.invoke(
              null,
              null,
              new Object[]{decodeString("315c616a4b5b4445", 122), event.getPayload()});
        } catch (Throwable t) {
          // 回调异常忽略
        }
      }
    };

    TimedEventForwarder timedServiceCallback = new TimedEventForwarder(serviceCallback);

    ConfigLoader configLoader;
    // The loader is read under shellLoader.lock, and the value may be null. The code below handles
    // null by using a default SdkConfig.
    synchronized (shellLoader.lock) {
      configLoader = shellLoader.configLoader;
    }
    LatencyMonitor latencyMonitor = new LatencyMonitor();
    SettingEntry settingEntry = shellLoader.findSetting(configLoader, latencyMonitor);
    // If a setting is found, the response is built immediately and a runner with a one-element
    // queue delivers it on the executor. Otherwise loadOnSync is called with DEFAULT_INFO.
    if (settingEntry != null) {
      ResponseData responseData = ResponseData.of(
          configLoader == null ? new SdkConfig() : configLoader.config, settingEntry);
      responseData.latencyMonitor = latencyMonitor;
      TaskQueueRunner runner = new TaskQueueRunner(
          new ConcurrentLinkedQueue<>(Collections.singletonList(timedServiceCallback)),
          responseData);
      int mode = TaskExecutors.mode;
      FactoryHolder.INSTANCE.executor.execute(runner);
      return;
    }
    shellLoader.loadOnSync(configLoader, timedServiceCallback, latencyMonitor, TaskInfo.DEFAULT_INFO);
  }

  private static void initWithOptions(Context context, Map<String, Object> config)
      throws IllegalArgumentException {
    long start = SystemClock.elapsedRealtime();

    try {
      // Any Throwable from init is rethrown to the caller unchanged.
      shellLoader.init(context, config);
    } catch (Throwable t) {
      decodeString("3775756f514c6f6e554d766f74736f2126697276396f6f7733363f6c", 85);
      long end = SystemClock.elapsedRealtime();
      throw t;
    }
    decodeString("3716160c322f0c0d362e150c17100c42450a11155a0c0c1450555c0f", 54);
    long end = SystemClock.elapsedRealtime();
  }

  /**
   * 获取黑盒设备指纹，指纹为空时返回空串
   */
  @Deprecated
  private static String getBlackbox(Context context) {
    // The context is stored before fp is read. The no-argument onEvent below reads fp without
    // setting it.
    AppContextHolder.setContext(context);
    String fp = shellLoader.getConfigLoader().fp;
    return (null == fp) ? "" : fp;
  }

  @Deprecated
  private static String onEvent() {
    String fp = shellLoader.getConfigLoader().fp;
    return (null == fp) ? "" : fp;
  }

  @Deprecated
  private static void setOnErrorCodeListener(InvocationHandler handler) {
    // This replaces any listener set earlier. Each error reaches the handler as an argument array
    // of a decoded label, the code and the message.
    shellLoader.errorCodeListener = (code, message) -> {
      if (handler != null) {
        try {
          handler.invoke(
              null,
              null,
              new Object[]{decodeString("31102d2607170809", 54), code, message});
        } catch (Throwable t) {
          // 回调异常忽略
        }
      }
    };
  }

  private static Map<String, Object> getDeviceInfo() {
    long start = SystemClock.elapsedRealtime();

    HashMap<String, Object> deviceMap;
    try {
      // Failures from getDeviceMap are rethrown unchanged.
      deviceMap = shellLoader.getConfigLoader().getDeviceMap();
    } catch (Throwable t) {
      decodeString("3974674e557a747b5e5765697c705a517e7f39226d76723d6b6b7337323b68", 81);
      long end = SystemClock.elapsedRealtime();
      throw t;
    }
    decodeString("39322108133c323d1811232f3a361c1738397f642b30347b2d2d3571747d2e", 23);
    long end = SystemClock.elapsedRealtime();
    return deviceMap;
  }

  /**
   * Each pair of lowercase hex digits becomes one byte, high digit first; for example "4a" gives
   * (4 << 4) | 10 = 0x4a. A trailing odd character is ignored. An uppercase digit gives an indexOf
   * of -1, which corrupts the byte instead of failing. The first byte is XORed with 0x5e. Each
   * later byte is XORed with the previous decoded byte and with rand ^ 0x27. Any exception, such
   * as an empty source indexing bs[0], yields "".
   */
  private static String decodeString(String source, int rand) {
    try {
      int len = source.length() / 2;
      char[] src = source.toCharArray();
      byte[] bs = new byte[len];
      for (int i = 0; i < len; i++) {
        int high = "0123456789abcdef".indexOf(src[i * 2]) << 4;
        bs[i] = (byte) ("0123456789abcdef".indexOf(src[i * 2 + 1]) | high);
      }
      byte ch = (byte) (rand ^ 0x27);
      byte tmp = (byte) (bs[0] ^ 0x5e);
      bs[0] = tmp;
      for (int i = 1; i < len; i++) {
        tmp = (byte) (tmp ^ bs[i] ^ ch);
        bs[i] = tmp;
      }
      return new String(bs, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
