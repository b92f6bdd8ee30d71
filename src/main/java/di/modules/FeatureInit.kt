/*
 * Stores the login feature's startup state: its Koin module list, a weak reference to the app
 * context and an InitConfig2. configure runs the caller's lambda on the stored config object and
 * passes it to initialize. initialize stops early outside the main process; otherwise it stores
 * the context and then calls setConfig. release clears both login managers.
 */
package di.modules

import android.app.Application
import android.content.Context
import app.logging2.Logger
import app.logging2.LoggerFacade
import Vc.GoogleLoginManager
import java.lang.ref.WeakReference
import login.LoginManager
import org.koin.core.module.Module
import utils.LifecycleUtils

object FeatureInit {
    private val logger: Logger = LoggerFacade.createLogger("feature:login:main")
    private val  TAG = FeatureInit::class.java.simpleName
    val modules: ArrayList<Module> = arrayListOf(AppModules.module)
    var appContext: WeakReference<Context>? = null

    private var config: InitConfig2 = InitConfig2()


    @JvmStatic
    fun initialize(context: Context, config: InitConfig2?) {
        // Returns before storing anything, though configure's lambda has already run on the stored
        // config.
        if (!LifecycleUtils.isMainProcess(context)) return
        logger.logInfo(TAG, "initialize ::")
        // Stores an Application as it is; any other context is swapped for its application
        // context, so an Activity is not referenced.
        appContext = if (context is Application) {
            WeakReference<Context>(context as Context)
        } else {
            WeakReference<Context>(context.applicationContext)
        }
        setConfig(config)
    }


    @JvmStatic
    fun configure(
        context: Context,
        init: (InitConfig2) -> Unit
    ) {
        val current = config.apply {
            init(this)
        }
        initialize(context, current)
    }

    class InitConfig2



    /** 资源释放  */
    @JvmStatic
    fun release() {
        LoginManager.clear()
        GoogleLoginManager.release()
    }



    @JvmStatic
    fun setConfig(config: InitConfig2?) {
        logger.logInfo(TAG, "setConfig :: config = $config")
        // A null config leaves the current one in place.
        config?.let { this.config = it }
    }


}
