package config

import appconfig.AppConfigHolder
import java.util.concurrent.ConcurrentHashMap

/** The live feature's config state for the 1v1 room. */
object AppConfig {
    /** Values kept while a 1v1 room is open; the room page clears them when it closes. */
    val cacheStore: MutableMap<String, Any> = ConcurrentHashMap()

    /**
     * A refused room entry may come from stale settings (the enter-room switch among them), so they
     * are fetched again.
     */
    fun onEnterRoomFailed() = AppConfigHolder.getRepository().loadSetting {}

    fun refresh() = onEnterRoomFailed()

    /** Called when a room page closes: the values it kept are dropped. */
    fun reset() = cacheStore.clear()
}
