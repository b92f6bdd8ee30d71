/*
 * Keeps the application context in a weak reference and holds a login config object. init must run
 * first, or getContext returns null. release passes that context to GoogleLoginHelper.loginOut.
 * Setting a token on the config forwards it to GoogleLoginHelper.setLoginHint right away.
 */
package googlelogin.wrapper

import android.content.Context
import app.logging2.Logger
import app.logging2.LoggerFacade
import googlelogin.GoogleLoginManager as GoogleLoginHelper
import java.lang.ref.WeakReference

object GoogleLoginManager {
    val logger: Logger = LoggerFacade.createLogger("feature:login:login-google")
    private val TAG = GoogleLoginManager::class.java.simpleName

    private var contextRef: WeakReference<Context>? = null

    fun getContext(): Context? = contextRef?.get()

    fun init(context: Context, config: Config2.() -> Unit) {
        // 注意：不能持有Activity, 否则内存泄漏
        contextRef = WeakReference(context.applicationContext)
        // Runs the caller's block on the existing config instance, so values from an earlier init
        // stay unless the block overwrites them.
        this.config.config()
    }

    fun release() {
        // If init never ran or the context was collected, null is what gets passed here.
        GoogleLoginHelper.loginOut(getContext());
    }

    //region 配置信息
    var config: Config2 = Config2()

    class Config2 {
        private var _enabled = false
        private var _token = ""

        fun setEnabled(value: Boolean) {
            _enabled = value;
        }

        fun setToken(value: String) {
            _token = value;
            GoogleLoginHelper.setLoginHint(_token)
        }
    }
    //endregion 配置信息
}
