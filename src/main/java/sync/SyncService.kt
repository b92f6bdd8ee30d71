package sync

import java.util.concurrent.atomic.AtomicBoolean

/** Whether the signed-in member's data is being synced: started at login, stopped at logout. */
object SyncService {
    private val running = AtomicBoolean(false)

    fun start() = running.set(true)

    fun stop() = running.set(false)

    fun isRunning(): Boolean = running.get()
}
