/*
 * Writes a Bitmap into the shared image collection through MediaStore as a PNG. It returns true
 * only when the row is inserted and the stream is opened and written, and false otherwise. On
 * Android Q and later the image goes under Pictures/Picbox through the relative_path column.
 * Earlier versions get an explicit _data path in a download folder inside the app's files
 * directory. Any exception is printed and turned into false.
 */
package host.setting

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.storage.AppContextHolder
import util.PathJoiner
import java.io.File

object ImageSaver {
    /**
     * 将Bitmap保存到相册
     */
    @JvmStatic
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap): Boolean {
        try {
            val now = System.currentTimeMillis()
            // Seconds for the date_added and date_modified columns, while datetaken keeps
            // milliseconds; for example now = 5123456 gives nowStamp = 5123.
            val nowStamp = now / 1000
            val filename = "${System.currentTimeMillis()}.png"
            //图片宽度与高度
            val width = bitmap.width
            val height = bitmap.height
            //需要设置的属性值
            val contentValues = ContentValues()
            //获取内容解析器
            val contentResolver: ContentResolver = context.contentResolver
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val relativeLocation = Environment.DIRECTORY_PICTURES + "/Picbox"
                contentValues.put("relative_path", relativeLocation)
            } else {
                val path = PathJoiner.join(AppContextHolder.getContext().filesDir.absolutePath, "download")
                val dirFile = File(path)
                // Returns false only when the folder is missing and cannot be created; an existing
                // or newly made folder goes on to the _data path.
                if (!dirFile.exists() && !dirFile.mkdirs()) {
                    return false
                } else {
                    contentValues.put("_data", path + File.separator + filename)
                }
            }
            contentValues.put("title", filename)
            contentValues.put("_display_name", filename)

            contentValues.put("datetaken", now)
            contentValues.put("date_added", nowStamp)
            contentValues.put("date_modified", nowStamp)
            contentValues.put("mime_type", "image/png")
            contentValues.put("width", width)
            contentValues.put("height", height)
            //需要写入流
            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return false
            val outputStream = contentResolver.openOutputStream(uri) ?: return false
            //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到outputStream中，处理结果是将图片存入文件夹
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

            outputStream.flush()
            outputStream.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


}
