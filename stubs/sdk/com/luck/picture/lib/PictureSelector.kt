// Stand-in for PictureSelector (com.luck.picture.lib, not served by the registry). The picker is
// the system's document picker (see MediaSelectUtil); obtainMultipleResult reads what it returned:
// each picked uri becomes a LocalMedia whose path is a file on this device (a content uri is
// copied into the app's cache first, since callers open the path as a File).
package com.luck.picture.lib

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

object PictureSelector {
    @Volatile
    internal var appContext: Context? = null

    @JvmStatic
    fun obtainMultipleResult(data: Intent?): MutableList<LocalMedia> {
        data ?: return ArrayList()
        val uris = ArrayList<Uri>()
        val clip = data.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) clip.getItemAt(i).uri?.let { uris.add(it) }
        } else {
            data.data?.let { uris.add(it) }
        }
        return uris.mapNotNullTo(ArrayList()) { toLocalMedia(it, data.type) }
    }

    private fun toLocalMedia(uri: Uri, fallbackType: String?): LocalMedia? {
        val context = appContext
        return when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> uri.path?.let { LocalMedia(it, fallbackType) }
            ContentResolver.SCHEME_CONTENT -> {
                context ?: return null
                val resolver = context.contentResolver
                val type = resolver.getType(uri) ?: fallbackType
                val name = "picked_" + (uri.lastPathSegment ?: System.nanoTime().toString()).replace(Regex("[^A-Za-z0-9._-]"), "_")
                val dir = File(context.cacheDir, "picture_selector").apply { mkdirs() }
                val target = File(dir, name)
                val copied = runCatching {
                    resolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } }
                }.getOrNull()
                if (copied == null) null else LocalMedia(target.absolutePath, type)
            }
            else -> null
        }
    }
}
