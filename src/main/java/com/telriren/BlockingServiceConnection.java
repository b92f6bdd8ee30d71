/*
 * Passes the binder from the connection callback to a one-slot blocking queue so another thread
 * can wait for it; disconnection is not reported.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingServiceConnection implements ServiceConnection {

    public boolean connected = false;
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue(1);


    public BlockingServiceConnection() {
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // put blocks while the single slot is still full, so a second connection waits until
            // the first binder is taken.
            queue.put(service);
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }

}
