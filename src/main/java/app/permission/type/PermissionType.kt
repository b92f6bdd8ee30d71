/*
 * Holds three module permissions, each an anonymous ModulePermission subclass over the permission
 * strings it covers.
 */
package app.permission.type

import android.Manifest
import core.ModulePermission
import permissions.modules.StoragePermission

/**
 * The module permissions the H5 pages ask for.
 */
object PermissionType {
    object Module {
        val CAMERA: ModulePermission = object : ModulePermission(Manifest.permission.CAMERA) {}
        /**
         * One module permission covers both fine and coarse location.
         */
        val LOCATION: ModulePermission = object : ModulePermission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) {}
        val STORAGE: ModulePermission = object : ModulePermission(StoragePermission.ReadImages) {}
    }
}
