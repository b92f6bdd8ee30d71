package app.lifecycle;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's start tasks: the Application hands itself in, then calls start; the
 * session, privacy and foreground hooks are filled by the subclass.
 */
public abstract class BaseStartup {

    private Application application;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void start(Context context) {
    }

    public void onPreStart() {
    }

    public void onPostStart() {
    }

    public abstract void onAttach(Context context);

    public abstract void onStartSession(Context context, String uid, String authId, String imToken, boolean isRegister, boolean isReconnect);

    public abstract void onLogout(Context context, boolean isKickedOff, String msg);

    public abstract void onRegister(Context context, String uid);
}
