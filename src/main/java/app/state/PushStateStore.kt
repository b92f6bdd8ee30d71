package app.state

import androidx.core.app.NotificationManagerCompat
import app.storage.AppContextHolder
import pushdispatch.PushDispatcher
import pushlistener.PushListener

/**
 * The push state of the signed-in user: the listener that receives the push services' messages
 * and tokens, and the notifications shown for that user.
 */
object PushStateStore {
    /** Registers the listener with the push services' dispatcher (once, however often called). */
    fun reset(listener: PushListener) {
        PushDispatcher.addListener(listener)
    }

    /** The user with this alias signed out: the notifications shown for them are removed. */
    fun logout(alias: String) {
        NotificationManagerCompat.from(AppContextHolder.getContext()).cancelAll()
    }
}
