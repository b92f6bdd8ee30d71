/*
 * Returns a coroutine block that loads an image from a url, writes it as a PNG into a fixed file
 * under the app's download folder, and then, on the main dispatcher, adds that file as the
 * engine's video watermark. If loading gives no bitmap, the url itself is handed to the engine
 * instead. Exceptions in the write-and-add step are logged and not rethrown, and the stream is
 * closed in finally.
 */
package com.obrovan.core.rtc.service

import android.graphics.Bitmap
import com.obrovan.core.rtc.RtcService
import app.image.ImageLoader
import io.agora.rtc2.video.WatermarkOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rtclog.RtcLog
import java.io.File
import java.io.FileOutputStream

fun RtcServiceImpl.setWaterMarkAssetCoroutine(
    url: String,
    options: WatermarkOptions
): suspend CoroutineScope.() -> Unit = block@{

    // load image
    val bitmap = ImageLoader.loadBitmapUrlSync(RtcService.context, url)

    RtcLog.logger.logInfo(
        TAG,
        "video_watermark -> setWaterMarkAsset :: bitmap is null = ${bitmap == null}"
    )

    if (bitmap == null) {
        // Engine calls are made on the main dispatcher; if rtcEngine is null, nothing is added.
        withContext(Dispatchers.Main) {
            rtcEngine?.addVideoWatermark(url, options)
        }
        return@block
    }

    var outputStream: FileOutputStream? = null
    try {
        val dir = File(RtcService.context?.filesDir, "download")
        if (dir.exists().not()) {
            dir.mkdirs()
        }
        // The same file name is reused, so each call overwrites the previous watermark image.
        val file = File(dir, "video_watermark.png")
        if (file.exists().not()) {
            file.createNewFile()
        }
        RtcLog.logger.logInfo(
            TAG,
            "video_watermark -> setWaterMarkAsset :: file exists = ${file.exists()}"
        )
        outputStream = FileOutputStream(file)
        bitmap.compress(
            Bitmap.CompressFormat.PNG,
            100,
            outputStream
        )
        outputStream.flush()
        RtcLog.logger.logInfo(
            TAG,
            "video_watermark -> setWaterMarkAsset :: absolutePath = ${file.absolutePath}"
        )
        withContext(Dispatchers.Main) {
            rtcEngine?.addVideoWatermark(file.absolutePath, options)
        }
    } catch (e: Exception) {
        RtcLog.logger.logInfo(
            TAG,
            "video_watermark -> setWaterMarkAsset :: message = ${e.message}"
        )
        e.printStackTrace()
    } finally {
        outputStream?.close()
    }
}
