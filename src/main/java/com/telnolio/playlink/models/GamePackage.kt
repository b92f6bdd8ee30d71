/*
 * Describes one game package by id, name, version and download details. It turns the version name
 * into a path segment, using NO_VERSION when the name is blank.
 */
package com.telnolio.playlink.models

import app.text.StringUtils
import androidx.annotation.Keep

// ========================================
// 游戏包信息
// ========================================

@Keep
data class GamePackage(
    val gameId: String,
    val name: String,
    val versionName: String = "",
    val versionCode: Int = 0,
    val downloadUrl: String,
    val patchPath: String? = null,
    val patchList: List<String>? = null,
    val gameLogo: String? = null,
    val gameSize: GameSize? = null,
    val gameType: Int = 2,
    val forceUpdate: Boolean = true
) {
    /**
     * 当前版本号为空时返回"0"
     */
    val versionPath: String
        get() = if (StringUtils.isBlank(versionName)) NO_VERSION else versionName

    /**
     * 是否有版本号
     */
    val hasVersion: Boolean
        get() = !StringUtils.isBlank(versionName) && versionName != NO_VERSION

    companion object {
        /**
         * hasVersion treats both a blank name and this literal "0" as versionless, so it agrees
         * with versionPath, which returns "0" in exactly those cases.
         */
        const val NO_VERSION = "0"
    }
}
