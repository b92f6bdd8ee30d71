package app.im

import app.model.ImChannelType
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
}
