/*
 * Immutable holder pairing a patch tag with its download URL and base directory.
 */
package playlink.storage

import java.io.File

internal data class PatchUpdateInfo(
    val patchTag: String,
    val patchDownLoadUrl: String,
    val patchBaseDirectory: File
)
