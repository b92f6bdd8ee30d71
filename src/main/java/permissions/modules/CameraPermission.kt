package permissions.modules

import android.Manifest

/** The runtime permission that video mics and calls ask for. */
object CameraPermission {
    const val Camera = Manifest.permission.CAMERA
}
