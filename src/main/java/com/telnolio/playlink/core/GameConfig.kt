/*
 * Groups the settings for launching a game: the id, language and region are fixed, while the host,
 * the optional listeners, and the layout, loading and gesture options can be reassigned after
 * construction.
 */
package com.telnolio.playlink.core

import androidx.annotation.Keep
import playlink.bridge.DownloadStatusListener
import bridge.ErrorEventListener
import playlink.bridge.EventListener
import playlink.bridge.FragmentLifecycleListener
import playlink.bridge.GameWebHost

/**
 * Only gameId and gameProviderListener must be passed; language defaults to "en", waitUpdate to
 * true, and every other option to false or null.
 */
@Keep
class GameConfig(
    val gameId: String,
    val language: String = "en",
    val region: String = "",

    var gameProviderListener: GameWebHost,

    var gameDownloadListener: DownloadStatusListener? = null,
    var gameLifeCycleListener: FragmentLifecycleListener? = null,
    var gameEventListener: EventListener? = null,
    var gameErrorEventListener: ErrorEventListener? = null,

    var useNavPlayer: Boolean = false,
    var showMinifyButton: Boolean = false,

    var gameAlign: GameAlign? = null,
    var gameStyleConfig: GameStyleConfig? = null,

    var shortLoading: Boolean = false,
    var loadingText: String? = null,

    var delegateGestures: Boolean = false,
    var waitUpdate: Boolean = true
)
