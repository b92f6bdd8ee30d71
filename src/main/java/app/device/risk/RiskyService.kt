/*
 * Contract for a swappable device-risk token provider: it is given a context with DeviceConfig, a
 * listener, a supplier name and options, is then initialized, and hands back its token on request.
 */
package app.device.risk

import android.content.Context
import login.LoginMode

interface RiskyService {
    /**
     * 初始化 Service
     */
    fun configure(context: Context, config: DeviceConfig)

    /**
     * Set 回调
     */
    fun setListener(listener: RiskyListener)

    /**
     * 指定使用哪一个 supplier
     */
    fun bindSupplier(supplier: String)

    /**
     * 配置特殊属性 For supplier
     */
    fun setOptions(options: Map<String, String>)

    /**
     * 开始初始化
     *
     */
    fun initialize()

    /**
     * 配置登录动作 [LoginMode]
     */
    fun setAction(action: LoginMode)

    /**
     * 获取 token
     */
    fun getToken(): String

    companion object {
        /**
         * Resets a service's options to an empty map.
         */
        internal fun applyDefaultOptions(service: RiskyService) {
            service.setOptions(emptyMap())
        }
    }
}
