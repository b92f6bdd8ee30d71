/*
 * Copies a readable file into a screenshot_preview folder under the app cache directory. The copy
 * is named by the current millisecond time and overwrites any file of the same name. A missing or
 * unreadable source, or a thrown copy error, yields null.
 */
package screenshot

import android.content.Context
import java.io.File

object ScreenShotPreviewCopier {
    val instance get() = this

    // 返回複製後的檔案，若失敗則回傳 null
    fun copyToPreview(context: Context, srcPath: String): File? {
        val srcFile = File(srcPath)
        return if (srcFile.exists() && srcFile.canRead()) {
            try {
                val previewDir = File(context.cacheDir, "screenshot_preview")
                previewDir.mkdirs()
                val dstFile = File(previewDir, "shot_preview_${System.currentTimeMillis()}.jpg")
                srcFile.copyTo(dstFile, true)
                dstFile
            } catch (_: Exception) { null }
        } else null
    }
}
