package videocache

import player.PlayerCacheProvider

/** The video cache the players read through; set at start. */
object VideoCache {
    var provider: PlayerCacheProvider? = null
        private set

    fun setProvider(provider: PlayerCacheProvider) {
        this.provider = provider
    }
}
