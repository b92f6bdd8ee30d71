/*
 * Mutable storage settings: MMKV mode, debug off and empty scopes by default.
 */
package app.storage2

data class StorageConfig(
    var preferenceMode: PreferenceMode = PreferenceMode.MMKV,
    var debug: Boolean = false,
    var storageScopes: StorageScopes = StorageScopes()
)
