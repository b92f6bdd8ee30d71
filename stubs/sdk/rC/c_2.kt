// Stand-in for the PayPal Magnes SDK (see a_2.kt): the SDK's single instance. A plain device-data
// collector: it keeps the setup and answers each collection with the device's data and a fresh
// client metadata id; it sends nothing anywhere.
package rC

import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.util.UUID

class c_2 private constructor() {
    private var config: d_2? = null

    /** Keeps the setup. */
    fun i(config: d_2) {
        this.config = config
    }

    /** Collects the device's data; fails like the SDK when it was never set up. */
    fun f(context: Context): b_2 {
        val setup = config ?: throw IllegalStateException("Magnes is not set up")
        val deviceInfo = JSONObject()
            .put("app_guid", setup.appGuid)
            .put("environment", setup.environment.name)
            .put("source", setup.source.name)
            .put("package", context.packageName)
            .put("model", Build.MODEL.orEmpty())
            .put("os_version", Build.VERSION.RELEASE.orEmpty())
        return b_2(UUID.randomUUID().toString().replace("-", ""), deviceInfo)
    }

    companion object {
        private val instance = c_2()

        fun h(): c_2 = instance
    }
}

/** One collection: a() the device data, b() the client metadata id. */
class b_2(private val id: String, private val deviceInfo: JSONObject) {
    fun a(): JSONObject = deviceInfo
    fun b(): String = id
}
