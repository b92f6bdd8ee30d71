/*
 * Implements PermissionChecker with a check that answers false for every permission string.
 */
package app.liveroom

import app.live.repo.RepoProvider

class PermissionCheckerImpl(
    private val serverDataSource: ServerDataSource,
    private val userRepo: RepoProvider
) : PermissionChecker {

    override suspend fun checkPermission(permission: String): Boolean {
        return false
    }
}
