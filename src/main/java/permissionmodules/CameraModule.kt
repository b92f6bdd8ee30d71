package permissionmodules

import android.Manifest
import core.ModulePermission

/** The camera permission the capture page asks for. */
object CameraModule {
    object CameraPermissions {
        val CAMERA: ModulePermission = object : ModulePermission(Manifest.permission.CAMERA) {}
    }
}
