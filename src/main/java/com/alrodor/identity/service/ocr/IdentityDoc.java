/*
 * Wraps the native "doc" library. A static loader checks that LibraryAccess reports the library
 * available, loads it, and records any Error instead of letting it propagate. Static native entry
 * points then configure, initialize, process frames, reset and release the algorithm. Loading has
 * to succeed before any native method is called, or those calls fail to link.
 */
package com.alrodor.identity.service.ocr;

import android.content.Context;

import com.alrodor.identity.base.algorithm.doc.Config;
import com.alrodor.identity.base.algorithm.doc.Frame;
import com.alrodor.identity.base.algorithm.doc.IDocDelegate;
import com.alrodor.identity.platform.log.RecordService;

import java.util.Map;

import library.LibraryAccess;

public class IdentityDoc {

  /**
   * 加载算法so
   *
   * @param mContext 上下文对象
   * @return true 为成功；false 为失败
   */
  public static boolean loadNativeLibrary(Context mContext) {
    try {
      // Returning false here leaves the library unloaded, so callers see the same false result as
      // a load failure.
      if (!LibraryAccess.isAvailable()) {
        return false;
      }
      System.loadLibrary("doc");
    } catch (UnsatisfiedLinkError e) {
      RecordService.getInstance().recordException(e);
      return false;
    } catch (Error e) {
      RecordService.getInstance().recordException(e);
      return false;
    }
    return true;
  }

  /**
   * 特定算法配置上下文
   * @return 是否配置成功
   */
  public static native boolean config(IDocDelegate identityDocDelegate,
      Config config);

  /**
   * 算法初始化
   * @return init是否成功
   */
  public static native boolean init(Context mContext, String mModelPath, Map<String, Object> params);

  /**
   * 图片识别
   * @param frame 当前frame
   * @return 是否完成了识别
   */
  public static native boolean processImage(Frame frame);

  /**
   * 识别资源释放
   */
  public static native void release();

  /**
   * 算法内部状态重置
   */
  public static native void reset();
}
