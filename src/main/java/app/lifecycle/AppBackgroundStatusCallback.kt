/*
 * Response callback for the background-status post: it only writes a verbose log line under the
 * lifecycle manager's tag and ignores both the call and the response.
 */
package app.lifecycle

import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import app.logging2.LoggerFacade
import retrofit2.Call as ApiCall

internal object AppBackgroundStatusCallback : (ApiCall<ResponseBaseBean<Any>>, Any?) -> Unit {
    override fun invoke(call: ApiCall<ResponseBaseBean<Any>>, response: Any?) {
        LoggerFacade.logVerbose(AppLifecycleManager.getTag(), "app_status -> postAppBackgroundStatus :::: onResponse ::")
    }
}
