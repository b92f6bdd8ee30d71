package game

import android.content.Context

/** The game list's settings: the member, the device, the app and game ids and the list's URL. */
object GameListSdk {
    class Config {
        var debug = false
        var userId = ""
        var deviceId = ""
        var appId = ""
        var gameId = ""
        var url = ""
    }

    val config = Config()

    fun initialize(context: Context, init: Config.() -> Unit) = config.init()
}
