/*
 * Holds a game bundle's id, version and zip asset path as strings, and checks that each one parses
 * or is non-blank.
 */
package com.telnolio.playlink.core

import androidx.annotation.Keep

@Keep
data class GameBundleInfo(
    val gameId: String,
    val versionName: String,
    val versionCode: String,
    val zipAssetPath: String
) {
    fun isValid() = validGameId != null && !versionName.isBlank() && validVersionCode != null && !zipAssetPath.isBlank()
    /**
     * Keeps only the first six characters, so "abcdefgh" gives "abcdef"; an id shorter than six
     * gives null, which makes isValid false.
     */
    val validGameId: String? get() = gameId.takeIf { it.length >= 6 }?.take(6)
    val validVersionCode: Int? get() = versionCode.toIntOrNull()
}
