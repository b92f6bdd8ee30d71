// Stand-in for the PlayLink game engine SDK (the web game engine that hosts the "midway" games; no
// registry serves it, and a game engine is not rebuilt). It keeps the game package ids it was asked
// to fetch ahead of time and fetches nothing.
package com.telnolio.playlink.core

class PlayLinkSDK private constructor() {

    /** The game package ids asked for by smartDownload, in order. */
    val requestedPackages = mutableListOf<String>()

    fun smartDownload(gamePackageIds: List<String>, observeUpdates: Boolean = false, checkInterval: Long = 900000L) {
        requestedPackages.addAll(gamePackageIds)
    }

    companion object {
        private val sdk: PlayLinkSDK by lazy { PlayLinkSDK() }

        fun getInstance(): PlayLinkSDK = sdk
    }
}
