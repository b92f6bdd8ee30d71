package permissionmodules

import android.Manifest
import core.ModulePermission

/** The microphone permission a video recording asks for. */
object AudioModule {
    object AudioPermissions {
        val MICROPHONE: ModulePermission = object : ModulePermission(Manifest.permission.RECORD_AUDIO) {}
    }
}
