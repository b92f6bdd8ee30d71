package player

import android.app.Application

/** The video player module: holds the player settings the app starts it with. */
object PlayerManager {
    var config = PlayerConfig()
        private set

    fun init(application: Application, config: PlayerConfig) {
        this.config = config
    }
}
