/*
 * Adds AppLifecycleManager's current session id to a tracking map under "session".
 */
package app.lifecycle

internal object SessionTrackBlock : (HashMap<String, Any?>) -> Unit {
    override fun invoke(track: HashMap<String, Any?>) {
        track["session"] = AppLifecycleManager.sessionId
    }
}
