/*
 * Relays authentication results to one listener registered through setObserver, and exposes the
 * dependency modules for this feature.
 */
package login2

import app.live.di.LiveDiModules
import app.logging2.LoggerFacade
import authcallback2.AuthListener
import com.ixradex.feature.login.base.base.AuthBean

/**
 * 登录
 */
object LoginModule : AuthListener {
    private var observer: AuthListener? = null
    private val scope = LoggerFacade.createLogger("feature:login:login-phone")
    private val tag = LoginModule::class.java.simpleName
    val modules = arrayOf(LiveDiModules.module)

    override fun onAuth(bean: AuthBean) {
        observer?.onAuth(bean)
        // The listener is cleared after delivery, so later onAuth calls reach no one until
        // setObserver is called again.
        observer = null
    }

    fun setObserver(observer: AuthListener) {
        this.observer = observer
    }
}
