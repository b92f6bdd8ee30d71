/*
 * Declares a suspending check that answers one permission string with true or false.
 */
package app.liveroom

interface PermissionChecker {
    suspend fun checkPermission(permission: String): Boolean
}
