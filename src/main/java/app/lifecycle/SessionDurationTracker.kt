package app.lifecycle

import android.os.SystemClock

/** The session id and how long it lasted in the foreground, in milliseconds. */
internal object SessionDurationTracker : (HashMap<String, Any?>) -> Unit {
    override fun invoke(track: HashMap<String, Any?>) {
        track["session"] = AppLifecycleManager.sessionId
        val start = AppLifecycleManager.foregroundStartTime
        track["duration"] = if (start > 0) SystemClock.elapsedRealtime() - start else 0L
    }
}
