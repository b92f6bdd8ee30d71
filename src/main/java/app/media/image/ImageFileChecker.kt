/*
 * Decides whether a string names an image: first by its lowercased text after the last dot matched
 * against a fixed list, then by asking Android's MimeTypeMap for a MIME type containing "image".
 * Null or blank input is never an image.
 */
package app.media.image

import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

object ImageFileChecker {

  private val IMAGE_EXTENSIONS = listOf(
    "jpg",
    "jpeg",
    "png",
    "bmp",
    "icon",
    "webp",
    "heic",
    "avif",
    "raw"
  )

  fun isImageUrl(url: String?): Boolean {
    if (url == null || url.isBlank()) return false
    val file = File(url)
    val extension = file.extension.lowercase(Locale.ROOT)
    if (IMAGE_EXTENSIONS.contains(extension)) {
      return true
    }
    // Any exception from MimeTypeMap is swallowed and the answer is false.
    try {
      val imageExtension = MimeTypeMap.getFileExtensionFromUrl(url)
      val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(imageExtension)
      if (mimeType != null && mimeType.contains("image")) return true
    } catch (ignore: Exception) {
    }
    return false
  }
}
