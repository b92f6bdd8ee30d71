// Stand-in for Aliyun's libheif decoder (a native HEIF library, not served by the registry).
// b tells a HEIF file by its 'ftyp' brand, a reads the image sizes from its 'ispe' boxes, and c
// decodes the image with the platform's own decoder (HEIF is supported by BitmapFactory since
// Android 9) and draws it into the given bitmap.
package com.aliyun.libheif

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect

/** The width and height of one image in a HEIF file. */
class HeifSize(private val width: Int, private val height: Int) {
    /** height */
    fun a(): Int = height

    /** width */
    fun b(): Int = width
}

/** What HeifNative.a found in a file: its image sizes, the primary (largest) one first. */
class HeifInfo {
    internal var sizes: Array<HeifSize> = emptyArray()

    fun a(): Array<HeifSize> = sizes
}

object HeifNative {
    private val BRANDS = setOf("heic", "heix", "hevc", "hevx", "heim", "heis", "mif1", "msf1")

    /** Whether the first length bytes are a HEIF file. */
    @JvmStatic
    fun b(length: Int, data: ByteArray): Boolean {
        val n = minOf(length, data.size)
        if (n < 12 || fourCc(data, 4) != "ftyp") return false
        val boxSize = minOf(be32(data, 0).toInt().takeIf { it >= 16 } ?: 16, n)
        if (fourCc(data, 8) in BRANDS) return true
        var i = 16
        while (i + 4 <= boxSize) {
            if (fourCc(data, i) in BRANDS) return true
            i += 4
        }
        return false
    }

    /** Fills info with the sizes of the images in the file; returns whether any was found. */
    @JvmStatic
    fun a(info: HeifInfo, length: Int, data: ByteArray): Boolean {
        val n = minOf(length, data.size)
        val sizes = ArrayList<HeifSize>()
        var i = 4
        while (i + 16 <= n) {
            if (data[i] == 'i'.code.toByte() && fourCc(data, i) == "ispe") {
                val w = be32(data, i + 8).toInt()
                val h = be32(data, i + 12).toInt()
                if (w > 0 && h > 0) sizes.add(HeifSize(w, h))
                i += 16
            } else {
                i++
            }
        }
        if (sizes.isEmpty()) {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(data, 0, n, bounds)
            if (bounds.outWidth > 0 && bounds.outHeight > 0) sizes.add(HeifSize(bounds.outWidth, bounds.outHeight))
        }
        info.sizes = sizes.sortedByDescending { it.a().toLong() * it.b() }.toTypedArray()
        return sizes.isNotEmpty()
    }

    /** Decodes the file into the bitmap, scaled to its size; returns whether it could be decoded. */
    @JvmStatic
    fun c(length: Long, data: ByteArray, bitmap: Bitmap): Boolean {
        val decoded = BitmapFactory.decodeByteArray(data, 0, minOf(length, data.size.toLong()).toInt()) ?: return false
        Canvas(bitmap).drawBitmap(decoded, null, Rect(0, 0, bitmap.width, bitmap.height), null)
        decoded.recycle()
        return true
    }

    private fun fourCc(data: ByteArray, at: Int) =
        if (at + 4 > data.size) "" else String(data, at, 4, Charsets.ISO_8859_1)

    private fun be32(data: ByteArray, at: Int): Long =
        ((data[at].toLong() and 0xff) shl 24) or ((data[at + 1].toLong() and 0xff) shl 16) or
            ((data[at + 2].toLong() and 0xff) shl 8) or (data[at + 3].toLong() and 0xff)
}
