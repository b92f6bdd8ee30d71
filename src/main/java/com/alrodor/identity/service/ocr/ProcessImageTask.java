/*
 * Runnable that passes its replaceable public frame field to native processImage, so one instance
 * can be reused.
 */
package com.alrodor.identity.service.ocr;

import com.alrodor.identity.base.algorithm.doc.Frame;

public class ProcessImageTask implements Runnable {
  public Frame frame;

  public ProcessImageTask(Frame frame) {
    this.frame =frame;
  }

  @Override public void run() {
    IdentityDoc.processImage(frame);
  }
}
