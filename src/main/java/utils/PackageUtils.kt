package utils

import android.content.Context
import android.content.pm.PackageInfo

/**
 * The app's own package info, or null when the package manager can't give it.
 */
object PackageUtils {

    fun getPackageInfo(context: Context): PackageInfo? =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            null
        }
}
