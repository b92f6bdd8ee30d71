/*
 * Maps routes to email-login activities and passes auth results on. Route handlers get existing
 * activity instances from ActivityHelper, and the verify-code handler also passes the route's
 * clear_observer flag to that page. Auth results go to a single outside observer, which
 * setObserver replaces and clearObserver drops; while none is set, results are discarded.
 */
package emaillogin

import activitystack.ActivityHelper
import android.app.Activity
import authcallback.AuthResultListener
import com.ixradex.feature.login.base.base.AuthBean
import com.ixradex.feature.login.email.activity.EmailLoginActivity
import com.ixradex.feature.login.email.activity.EmailVerifyCodeActivity
import di.module.module
import app.logging2.Logger
import app.logging2.LoggerFacade
import org.koin.core.module.Module
import router.Route

object EmailLoginNavigator : AuthResultListener {
    val logger: Logger = LoggerFacade.createLogger("feature:login:login-email")
    val TAG: String = EmailLoginNavigator::class.java.simpleName

    /**
     * Koin modules handed out by getServices; the same array is returned, so callers can change
     * its entries.
     */
    private val services = arrayOf(module)

    // 接收登录结果的外部监听者
    @JvmField
    var observer: AuthResultListener? = null

    fun setObserver(observer: AuthResultListener) {
        this.observer = observer
    }

    @JvmStatic
    fun emailLoginPage(route: Route): Activity? {
        val page = ActivityHelper.getActivity(EmailLoginActivity::class.java)
        return page
    }

    @JvmStatic
    fun emailVerifyCodePage(route: Route): Activity? {
        var ret: Activity? = null
        val clearObserver = route.getBoolean("clear_observer")
        val page = ActivityHelper.getActivity(EmailVerifyCodeActivity::class.java)
        // Returns null when ActivityHelper finds no page, so the flag is set only on a found
        // activity.
        if (page != null) {
            page.setClearObserver(clearObserver)
            ret = page
        }
        return ret
    }

    override fun onAuthResult(authBean: AuthBean) {
        observer?.onAuthResult(authBean)
    }

    fun clearObserver() {
        LoggerFacade.logDebug(TAG, "register_ban -> clear ::")
        observer = null
    }

    fun getServices(): Array<Module> {
        return services
    }
}
