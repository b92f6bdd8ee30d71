package tx

import com.ixradex.feature.live.api.LiveRoomApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules

/** Loads the live room's Koin modules (LiveRoomApi.roomPlugins) once, before a room is opened. */
object LiveRoomPreloader {
    private var loaded = false

    fun preload() {
        if (loaded || GlobalContext.getOrNull() == null) return
        loaded = true
        loadKoinModules(LiveRoomApi.roomPlugins.toList())
    }
}
