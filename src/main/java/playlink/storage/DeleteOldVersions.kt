/*
 * Deletes every subdirectory of a game's folder except the one named for the given package, and
 * skips those the storage manager reports as locked. After each successful delete, it clears that
 * version's installed flag in preferences. It returns how many directories were removed. A missing
 * game folder or a null listing gives 0.
 */
package playlink.storage

import androidx.core.content.edit
import com.telnolio.playlink.models.GamePackage
import java.io.File

suspend fun deleteOldVersions(storageManager: StorageManager, gamePackage: GamePackage): Int {
    // Name of the version to keep, so versionPath 1.0 and versionCode 7 give v1.0_7.
    val versionDir = "v${gamePackage.versionPath}_${gamePackage.versionCode}"

    // Get the parent directory
    val parentDir = File(storageManager.gamesDirectory, gamePackage.gameId)
    if (!parentDir.exists() || !parentDir.isDirectory) {
        return 0
    }

    return parentDir.listFiles()?.let { files ->
        var deleted = 0

        files.filter {
            it.isDirectory && it.name != versionDir
        }.forEach {
            val versionDirName = it.name
            // Check if the version is locked before attempting to delete
            if (storageManager.isGameLocked(gamePackage.gameId, versionDirName)) {
                // Skip locked versions
                return@forEach
            }


            storageManager.logger.f(
                "StorageManager",
                "Deleting old version of game ${gamePackage.gameId}: ${it.name}"
            )

            // The flag key is the old index page path plus _installed, and it is cleared only once
            // the directory is gone. A failed delete keeps the flag and is not counted.
            if (it.deleteDirectory()) {
                // Forget the installed flag of this version's index page
                val indexPath = "${it.absolutePath}${File.separator}web-mobile${File.separator}index.html"
                val preferences = storageManager.preferences
                preferences.edit {
                    remove("${indexPath}_installed")
                }

                deleted++

            } else {
                storageManager.logger.h(
                    "StorageManager", "Failed to delete old version directory: ${it.absolutePath}"
                )
            }
        }

        deleted
    } ?: 0
}
