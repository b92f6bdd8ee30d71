/*
 * Carries a detected screenshot's URI, file path and pixel size to listeners.
 */
package screenshot

import android.net.Uri

data class ScreenShotInfo(val uri: Uri, val path: String, val width: Int, val height: Int)
