/*
 * Runs document recognition on two worker threads. The processing thread makes every native
 * configure, init, frame, reset and release call, and the callback thread delivers finish and
 * update results to listeners. The public init must run first: it creates the threads, registers
 * listeners, loads the native library, then queues the model copy and native init followed by
 * config, and the queue's order makes config run after native init. processImage lets at most one
 * frame be queued or running at a time. release waits for the native release before it tears down
 * the threads and drops the listeners.
 */
package com.alrodor.identity.service.ocr;

import assets.ModelAssetCopier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alrodor.identity.base.algorithm.doc.Attr;
import com.alrodor.identity.base.algorithm.doc.Config;
import com.alrodor.identity.base.algorithm.doc.Frame;
import com.alrodor.identity.base.algorithm.doc.Info;
import com.alrodor.identity.base.algorithm.doc.State;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import docservice.DocServiceBase;
import docservice.DocCallback;
import factory.ServiceFactory;
import logging.Logger;
import threading.ThreadManager;
import imaging.FrameBitmapConverter;

/**
 * Description:文档识别服务
 */

public class IdentityDocService extends DocServiceBase {

  /**
   * Copied into app storage during init; native init is given the files directory, not this file's
   * path.
   */
  public static final String ASSET_CARD_DETECTION_MNN = "CardDetection.mnn";
  protected static final String TAG = "IdentityDocService";
  private HandlerThread processThread = null;//image处理线程
  private Handler processThreadHandler = null;
  private HandlerThread callbackThread = null;//刷新结果
  /**
   * Written on the processing thread and read by callers; processImage, reset and release act only
   * when it is true.
   */
  public boolean initResult = false;
  private Handler callbackThreadHandler = null;
  /**
   * Set when a frame is queued and cleared at the end of that frame's task.
   */
  private AtomicBoolean isProcessingImage = new AtomicBoolean(false);
  /**
   * Created on the first accepted frame and reused afterwards, with its frame field replaced
   * before each post.
   */
  private ProcessImageTask cacheRunnable;
  DocCallback identityDebugToolService;
  /**
   * Copy-on-write, so worker threads can iterate listeners while init or release change the list.
   */
  CopyOnWriteArrayList<DocCallback> iDocCallbacks = new CopyOnWriteArrayList<>();
  private final List<String> models;

  public IdentityDocService() {
    models = new ArrayList<>();
  }

  /**
   * Returns false if thread setup or library loading fails. Otherwise non-empty algorithmConfig
   * and uploadConfig are put into the caller's map, or into a new one if it is null, and config is
   * queued. Whether configuration succeeded arrives later as a -4 event, not as the return value.
   */
  @Override public boolean init(Context context, DocCallback callback, String algorithmConfig,
      String uploadConfig, Map<String, Object> debugConfig) {
    boolean initSuccess = init(context, callback);
    if (initSuccess) {
      if (debugConfig == null) {
        debugConfig = new HashMap<>();
      }
      if (!TextUtils.isEmpty(algorithmConfig)) {
        debugConfig.put("algorithmConfig", algorithmConfig);
      }
      if (!TextUtils.isEmpty(uploadConfig)) {
        debugConfig.put("uploadConfig", uploadConfig);
      }
      return config(debugConfig);
    }
    return false;
  }

  private boolean config(Map<String, Object> debugConfig) {

    // The value must be a String; any other type fails the cast on the caller's thread.
    String algorithmConfig = (String) debugConfig.get("algorithmConfig");
    if(processThreadHandler != null){
      // Posted after the model-copy and init task that init queued, so native config sees an
      // initialized algorithm.
      processThreadHandler.post(new Runnable() {
        @Override public void run() {
          try {
            Config docAlgoConfig = com.alibaba.fastjson.JSON.parseObject(algorithmConfig,
                Config.class);
            Logger.info(TAG, "Doc.config() docAlgoConfig : " + docAlgoConfig.toString());
            boolean config = IdentityDoc.config(IdentityDocService.this,docAlgoConfig);
            if (!config) {
              for (DocCallback callback : iDocCallbacks) {
                callback.onEvent(-4, "Configuration failure");
              }
            }
          } catch (Exception e) {
            // Parse or config exceptions are only logged; unlike a false return, they raise no
            // listener event.
            Logger.error(TAG, "Doc.config() error:" + e.getMessage());
          }
        }
      });
    }
    return true;
  }

  @Override public void preProcess() {

  }

  /**
   * Maps frame modes for bitmap conversion: 0 to 3 pass through, 4 and 6 both give 4, 5 gives 6,
   * and any other value gives -1. For example, frameMode 6 gives 4.
   */
  private int getFrameMode(Frame frame) {
    switch (frame.frameMode) {
      case 0:
        return 0;
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        // fall through
      case 6:
        return 4;
      case 5:
        return 6;
      default:
        return -1;
    }
  }

  /**
   * Returns 0 on success, -1 if the processing thread could not be created, -3 if the callback
   * thread could not be created. The 3000 ms wait happens only when the processing thread does not
   * exist yet, and existing threads and handlers are reused.
   */
  private int setupWorkingThread() {
    long TIME_OUT = 3000L;
    if (processThread == null) {
      ThreadManager.await(TIME_OUT);
      processThread = ThreadManager.createThread("DocProcessQueue");
      if (processThread == null) {
        return -1;
      }
    }
    if (processThreadHandler == null) {
      processThreadHandler = new Handler(processThread.getLooper());
    }
    if(callbackThread == null){
      callbackThread = ThreadManager.createThread("DocCallbackQueue");
      if (callbackThread == null) {
        return -3;
      }
    }
    if (callbackThreadHandler == null) {
      callbackThreadHandler = new Handler(callbackThread.getLooper());
    }
    return 0;
  }
  /**
   * A false copy result and any exception both give false; the exception is logged as a warning.
   */
  public boolean  copyModelFromAssetsToData(Context context,String fileName){
    try {
      boolean result = ModelAssetCopier.copyModel(context, fileName);
      if(!result){
        return false;
      }
    } catch (Exception e) {
      Logger.warn(TAG+e.getMessage());
      return false;
    }
    return true;
  }
  /**
   * Runs synchronously on the caller's thread, unlike finish and update, which go through the
   * callback thread.
   */
  @Override public void handleEvent(int event, String message) {
    if (iDocCallbacks != null) {
      for (DocCallback callback : iDocCallbacks) {
        callback.onEvent(event, message);
      }
    }
  }

  @Override public void handleFinish(int next, final Info info) {
    //通知识别结束
    Handler handler = callbackThreadHandler;
    if (handler != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          Frame frame = info.frame;
          if (frame == null) {
            for (DocCallback callback : iDocCallbacks) {
              // Without a frame, listeners get only the attributes and a null bitmap.
              callback.onFinish(null, info.attr);
            }
            return;
          }
          Logger.debug("IdentityDocService handleFinish >>>> : handleFinish" + "frame.width:"+frame.width+" , frame.height:"+frame.height);
          // Every listener gets the same bitmap instance.
          Bitmap bitmap = FrameBitmapConverter.convert(frame.data, frame.width, frame.height,
              getFrameMode(frame));
          int bmW = bitmap.getWidth();
          int bmH = bitmap.getHeight();
          Matrix matrix = new Matrix();
          matrix.setRotate(frame.rotation);
          for (DocCallback callback : iDocCallbacks) {
            callback.onFinish(bitmap, info.attr);
          }
        }
      });
    }
  }

  @Override public void handleUpdate(final State state, final Attr attr) {
    Handler handler = callbackThreadHandler;
    if (handler != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          for (DocCallback callback : iDocCallbacks) {
            Logger.debug("IdentityDocService handleUpdate >>>> : handleUpdate"+"state:"+String.valueOf(state)+" , attr:"+attr.points);
            // The third argument is always null here.
            callback.onUpdate(state, attr, null);
          }
        }
      });
    }
  }

  /**
   * Threads come first, then listeners, so that load failures can be reported to them. The library
   * is loaded synchronously, and the model copy and native init are queued. Returns true before
   * native init has run.
   */
  private boolean
  init(Context context, DocCallback callback) {
    if (setupWorkingThread() != 0) {
      return false;
    }
    iDocCallbacks.add(callback);
    // Looked up by class name; when the factory returns null, only the caller's listener is
    // registered.
    identityDebugToolService = ServiceFactory.getService(
        "com.alrodor.identity.tools.DebugToolDocService", DocCallback.class);
    if (identityDebugToolService != null) {
      iDocCallbacks.add(identityDebugToolService);
    }
    if (processThread == null) {
      processThread = new HandlerThread("DocProcessQueue");
      processThread.start();
    }
    if (processThreadHandler == null) {
      processThreadHandler = new Handler(processThread.getLooper());
    }
    // This empty map is what native init receives; the algorithm and upload settings go only to
    // config.
    HashMap debugConfig = new HashMap(4);
    //加载so
    initResult = IdentityDoc.loadNativeLibrary(context);
    if(!initResult){
      for (DocCallback callback1 : iDocCallbacks) {
        callback1.onEvent(-4, "INIT_LOAD_SO_ERROR");
      }
      initResult = false;
      return false;
    }

    //post处理拷贝模型和初始化事件
    processThreadHandler.post(new Runnable() {
      @Override public void run() {
        //拷贝模型
        boolean copied = copyModelFromAssetsToData(context, ASSET_CARD_DETECTION_MNN);
        if(!copied){
          for (DocCallback callback1 : iDocCallbacks) {
            callback1.onEvent(-4, "INIT_LOAD_MODEL_ERROR");
          }
          initResult = false;
          return;
        }
        for (DocCallback callback1 : iDocCallbacks) {
          // Event 1 means the model is ready; it is sent before native init runs.
          callback1.onEvent(1, null);
        }
        // Set true briefly, then replaced by native init's result. A frame accepted in this window
        // still runs after init, because both use the same queue.
        initResult = true;

        String filePath = context.getFilesDir().getAbsolutePath();
        Logger.info("IdentityDocService","Doc.init filePath:  path:"+filePath);
        //初始化
        initResult = IdentityDoc.init(context,filePath,debugConfig);
        Logger.info(TAG, "Doc.init() return : initResult=" + initResult);
      }
    });

    return true;
  }

  /**
   * Returns true only when initialized and no frame is in flight. compareAndSet lets exactly one
   * caller win, and any other frame is dropped with false.
   */
  @Override public boolean processImage(Frame frame) {
    Logger.info(TAG, "processImage initResult:"+initResult);
    if(initResult){
      if (isProcessingImage.compareAndSet(false, true)) {
        final Frame workFrame = frame.deepCopy();
        if (cacheRunnable == null) {
          cacheRunnable = new ProcessImageTask(workFrame) {
            @Override public void run() {
              preProcess();
              super.run();
              // forward the frame to the debug tool service
              if (identityDebugToolService != null) {
                identityDebugToolService.processImage(frame);
              }
              // Clearing the flag after native processing and forwarding lets the next frame
              // through.
              isProcessingImage.set(false);
            }
          };
        }
        // The task object is shared, so each accepted frame overwrites its field before posting.
        cacheRunnable.frame = frame;
        Handler handler = processThreadHandler;
        if (handler != null) {
          handler.post(cacheRunnable);
        }
        return true;
      }
    }
    return false;
  }

  @Override public void release() {
    // The single permit is taken at once, so the second acquire blocks until the posted task
    // returns it, once native release has run.
    final Semaphore semaphore = new Semaphore(1);
    try {
      semaphore.acquire();
    } catch (InterruptedException e) {
      Log.e(TAG, e.toString());
    }
    Handler handler = processThreadHandler;
    if (handler != null) {
      handler.post(new Runnable() {
        @Override public void run() {
          if (initResult) {
            IdentityDoc.release();
          }
          semaphore.release();
        }
      });
    }
    try {
      semaphore.acquire();
      // Teardown happens only after native release. Nulling the handlers makes later finish,
      // update and reset calls drop their work.
      if (processThread != null) {
        ThreadManager.destroyThread(processThread);
        processThread = null;
      }
      if (processThreadHandler != null) {
        processThreadHandler.removeCallbacksAndMessages(null);
        processThreadHandler = null;
      }
      if (callbackThread != null) {
        ThreadManager.destroyThread(callbackThread);
        callbackThread = null;
      }
      if (callbackThreadHandler != null) {
        callbackThreadHandler.removeCallbacksAndMessages(null);
        callbackThreadHandler = null;
      }
      if (iDocCallbacks != null) {
        // Listeners are cleared, so init must run again before any events are delivered.
        iDocCallbacks.clear();
      }
    } catch (Throwable t) {
    }
  }

  @Override public void reset() {
    Handler handler = processThreadHandler;
    if (handler != null) {
      // Queued on the processing thread, so the reset happens in order with frames already posted.
      handler.post(new Runnable() {
        @Override public void run() {
          if (initResult) {
            IdentityDoc.reset();
          }
        }
      });
    }
  }

}
