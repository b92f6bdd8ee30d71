/*
 * A Runnable that, when run, passes its ForegroundHandler and the WILL_ENTER_FOREGROUND lifecycle
 * value to the static ForegroundHandler.dispatch.
 */
package com.telriren.tdbehavior.gesture;

import com.telriren.tdbehavior.event.ApplicationEvent;

/**
 * 前台任务
 * 处理应用进入前台的事件
 */
class ForegroundTask implements Runnable {
    /**
     * 前台事件处理器
     */
    final ForegroundHandler handler;

    /**
     * 构造函数
     *
     * @param handler 前台事件处理器
     */
    public ForegroundTask(ForegroundHandler handler) {
        this.handler = handler;
    }

    /**
     * 执行前台任务
     */
    @Override
    public void run() {
        // Dispatch goes through a static method that takes the handler as an argument, so the task
        // holds no state of its own beyond that handler.
        ForegroundHandler.dispatch(handler, ApplicationEvent.Lifecycle.WILL_ENTER_FOREGROUND);
    }
}
