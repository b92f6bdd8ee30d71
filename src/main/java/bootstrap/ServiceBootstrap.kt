package bootstrap

import android.app.Application

/** Once privacy is agreed (main process): the app's services get the application to run in. */
object ServiceBootstrap {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }
}
