/*
 * Returns a coroutine block that writes the bitmap as PNG into the file and returns compress's
 * result.
 */
package com.obrovan.core.rtc.service

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream

fun saveBitmapCoroutine(bitmap: Bitmap, file: File): suspend CoroutineScope.() -> Boolean = {
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
