package Ev

import android.Manifest
import core.ModulePermission

/** The camera that a live room's own video needs. */
object CameraPermission {
    val Live: ModulePermission = object : ModulePermission(Manifest.permission.CAMERA) {}
}

/** The microphone that a live room's own voice needs. */
object MicPermission {
    val Live: ModulePermission = object : ModulePermission(Manifest.permission.RECORD_AUDIO) {}
}
