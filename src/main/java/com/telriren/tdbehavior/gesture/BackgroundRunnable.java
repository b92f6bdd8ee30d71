/*
 * Runnable that, when run, hands the DID_ENTER_BACKGROUND lifecycle event to the held
 * ForegroundHandler through its static dispatch method.
 */
package com.telriren.tdbehavior.gesture;

import com.telriren.tdbehavior.event.ApplicationEvent;

class BackgroundRunnable implements Runnable {
    public BackgroundRunnable(ForegroundHandler handler){
         this.handler = handler;
    }

    final ForegroundHandler handler;

    @Override
    public void run() {
        ForegroundHandler.dispatch(handler, ApplicationEvent.Lifecycle.DID_ENTER_BACKGROUND);
    }
}
