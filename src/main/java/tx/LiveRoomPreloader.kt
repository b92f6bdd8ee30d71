package tx

import com.ixradex.feature.live.api.LiveRoomApi
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules

/** Loads the live room's Koin modules (LiveRoomApi.roomPlugins) once into the running Koin, before a room is opened. */
object LiveRoomPreloader {
    private var loadedInto: Koin? = null

    fun preload() {
        val koin = GlobalContext.getOrNull() ?: return
        if (loadedInto === koin) return
        loadedInto = koin
        loadKoinModules(LiveRoomApi.roomPlugins.toList())
    }
}
