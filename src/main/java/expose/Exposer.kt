package expose

import device.DeviceManager
import org.koin.core.context.GlobalContext

/**
 * Reports the member's location for [scene] through the app's [DeviceManager] (when Koin defines
 * one), then runs [onComplete]; without a device manager it only runs [onComplete].
 */
object Exposer {
    fun report(scene: String, onComplete: () -> Unit) {
        val manager = GlobalContext.getOrNull()?.getOrNull<DeviceManager>()
        if (manager != null) manager.uploadLocation(scene, onComplete) else onComplete()
    }
}
