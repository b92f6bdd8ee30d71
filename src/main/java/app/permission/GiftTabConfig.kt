package app.permission

/**
 * The answer to a permission request: the permissions granted, or those denied. The return value
 * tells whether the callback handled the answer.
 */
interface GiftTabConfig {
    fun onGranted(permissions: List<String>?): Boolean

    fun onDenied(permissions: List<String>?): Boolean
}
