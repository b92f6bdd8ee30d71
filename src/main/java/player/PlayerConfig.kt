package player

/** The video player's cache: whether it is on, its folder and its size limit in bytes. */
class PlayerConfig {
    var cacheEnabled = false
    var cachePath = ""
    var maxCacheSize = 0L
}
