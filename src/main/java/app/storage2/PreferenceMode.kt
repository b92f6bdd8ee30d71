/*
 * Preference backends a StorageConfig can select; MMKV is its default.
 */
package app.storage2

enum class PreferenceMode { NATIVE, MMKV }
