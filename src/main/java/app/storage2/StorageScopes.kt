/*
 * User and app scope names, both empty strings by default.
 */
package app.storage2

data class StorageScopes(
    var userScope: String = "",
    var appScope: String = ""
)
