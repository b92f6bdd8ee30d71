/*
 * Forwards service-connection callbacks to a ServiceClientBase by wrapping each connection in a
 * ServiceConnectTask and running it on the client's executor, off the callback thread. Disconnects
 * do nothing here, so nothing in this class clears a binder the client already holds.
 */
package com.telriren;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ServiceConnectionListener implements ServiceConnection {
    public ServiceConnectionListener(final ServiceClientBase client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        final ServiceClientBase target = client;
        final ServiceConnectTask task = new ServiceConnectTask(this, name, service);
        // executor is created lazily on first connection
        if (target.executor == null) {
            // The core pool size is the CPU count. Android delivers ServiceConnection callbacks on
            // the main thread, which is where this unsynchronized check runs.
            target.executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
        }
        target.executor.submit(task);
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
    }

    public final ServiceClientBase client;
}
