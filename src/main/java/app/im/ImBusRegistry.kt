package app.im

import app.im2.NimImService
import app.model.ImChannelType
import callback.ResultCallback
import com.obrovan.core.im.common.bean.ImLoginBean
import java.util.concurrent.ConcurrentHashMap

/** The IM services by channel; the IM setup registers each service it starts. */
object ImBusRegistry {

    private val services = ConcurrentHashMap<ImChannelType, ImSdkService>()

    @JvmStatic
    fun register(service: ImSdkService) {
        services[service.getType()] = service
    }

    /** The service of [type], or null while none is registered. */
    @JvmStatic
    fun get(type: ImChannelType): ImSdkService? = services[type]

    @JvmStatic
    fun getService(type: ImChannelType): ImSdkService? = get(type)

    /** Whether the NIM service is logged in: only LOGINED when [strict], LOGINING too otherwise. */
    @JvmStatic
    fun isImLogin(strict: Boolean): Boolean = (get(ImChannelType.NIM) as? NimImService)?.isLoggedIn(strict) ?: false

    /** Logs the NIM service in; see [ImSdkService.login]. */
    @JvmStatic
    fun loginIm(force: Boolean, reConnect: Boolean, cb: ResultCallback<ImLoginBean>?) {
        get(ImChannelType.NIM)?.login(force, reConnect, cb)
    }
}
