package permissions.modules

import android.Manifest
import android.os.Build

/** The runtime permission that picking pictures from the gallery asks for. */
object StoragePermission {
    val ReadImages: String = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
    else Manifest.permission.READ_EXTERNAL_STORAGE
}
