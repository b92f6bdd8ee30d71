/*
 * Decodes an image file into a drawable, or returns null when the file cannot be decoded. A bitmap
 * that carries a valid nine-patch chunk becomes a NinePatchDrawable that stretches by that chunk;
 * any other bitmap becomes a plain BitmapDrawable, and both use the app context's resources.
 */
package app.bubble

import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import app.storage.AppContextHolder
import java.io.File

/** A downloaded bubble image as a drawable: stretched by its nine-patch chunk when it has one. */
object BubbleDrawableLoader {
    @JvmStatic
    fun load(file: File): Drawable? {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        val resources = AppContextHolder.getAppContext().resources
        val chunk = bitmap.ninePatchChunk
        // A bitmap normally carries a chunk only when the file is a compiled nine-patch, and
        // isNinePatchChunk rejects chunks that cannot be parsed.
        return if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            NinePatchDrawable(resources, bitmap, chunk, Rect(), null)
        } else {
            BitmapDrawable(resources, bitmap)
        }
    }
}
