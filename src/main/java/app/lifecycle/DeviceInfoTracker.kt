/*
 * Fills a tracking map with the app's code and data paths, device id, package name, and the free
 * and total bytes of the files directory. The files directory is read through
 * AppLifecycleManager's application, not the injected context. On any exception the remaining keys
 * are skipped and the message goes under "exp"; keys already written stay in the map.
 */
package app.lifecycle

import com.obrovan.base.util.utils.DeviceUtil
import android.content.Context

internal class DeviceInfoTracker(
    private val context: Context
) : (HashMap<String, Any?>) -> Unit {
    override fun invoke(track: HashMap<String, Any?>) {
        try {
            val packageManager = context.packageManager.getPackageInfo(context.packageName, 0)
            val dataDir = packageManager.applicationInfo?.dataDir
            val codePath = context.packageCodePath
            // Null paths are stored as empty strings, so these keys always hold a String.
            track["code_dir"] = codePath ?: ""
            track["data_dir"] = dataDir ?: ""
            track["device_id"] = DeviceUtil.getDeviceId(context)
            track["package_name"] = context.packageName
            track["available_space"] = AppLifecycleManager.instance.getApplication().filesDir.freeSpace
            track["total_space"] = AppLifecycleManager.instance.getApplication().filesDir.totalSpace
        } catch (exp: Exception) {
            track["exp"] = exp.message ?: ""
        }
    }
}
