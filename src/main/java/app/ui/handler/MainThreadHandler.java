/*
 * Handler bound to the given looper that also stores the process main looper in mainLooper,
 * whatever looper was passed.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler extends Handler {
    public final Looper mainLooper;

    public MainThreadHandler(Looper looper) {
        super(looper);
        this.mainLooper = Looper.getMainLooper();
    }
}
