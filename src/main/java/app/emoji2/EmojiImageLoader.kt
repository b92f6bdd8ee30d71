/*
 * Shows emoji images in an ImageView or returns them as a Bitmap, preferring a cached file on disk
 * over the network. The file path is the expression cache directory plus an encoded form of the
 * URL. A file found there is remembered in fileCache, so later calls for that URL skip the disk
 * check. Each entry point, and showFile and showUrl too, first checks isContextAlive and does
 * nothing for a null or closing Activity.
 */
package app.emoji2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import app.image.ImageLoader
import gs.OneClickGiftCost
import java.io.File
import app.storage.AppContextHolder

/**
 * 表情图片（静态/动图）加载显示的工具类。
 * 优先使用本地缓存文件，否则按 URL 加载。
 */
object EmojiImageLoader {

    private var expressionDir: String? = null
    private fun getCacheDir(): String {
        // Computed on the first call and reused afterward while it stays non-empty.
        if (TextUtils.isEmpty(expressionDir)) {
            //context 是全局的
            val context = AppContextHolder.getContext()
            expressionDir = context?.externalCacheDir?.absolutePath + "/expression/"
        }
        return expressionDir ?: ""
    }

    private fun getFileName(url: String?): String? {
        val fileName = OneClickGiftCost.encode(url)
        return fileName
    }

    private val fileCache = HashMap<String?, File?>()
    /**
     * A URL in this set is never served from disk, even when its file exists and is non-empty.
     */
    private val invalidKeys = HashSet<String?>()

    interface ImageCallback<T> {
        fun onSuccess(result: T)
    }

    /**
     * 图片加载监听扩展点
     */
    interface ImageLoadListener

    /**
     * 将表情显示到任意 ImageView 上，自动选择本地文件缓存 / 静态图片 / GIF 动图
     */
    fun displayImage(context: Context?, image: ImageView, iconUrl: String?, placeholder: Int = 0) {
        if (!isContextAlive(context)) return

        // 本地文件复检
        var file = fileCache[iconUrl]
        if (file == null) {
            var file1: File? = File(getCacheDir() + getFileName(iconUrl))
            // A file is trusted only if it exists and has content; a zero-length file falls
            // through to loading by URL.
            if (file1?.exists() == true && file1.length() > 0 && !invalidKeys.contains(iconUrl)) {
                fileCache[iconUrl ?: ""] = file1
                file = file1
            } else {
                file = null
            }
        }

        // A substring test, so "a.gif?x=1" counts as a GIF and picks the GIF loader for both file
        // and URL.
        val isGif = iconUrl?.contains(".gif") == true

        if (file != null) {
            showFile(context, image, file, placeholder, isGif)
        } else {
            showUrl(context, image, iconUrl, placeholder, isGif, listener = null)
        }
    }

    private fun showFile(
        context: Context?,
        image: ImageView,
        file: File,
        placeholder: Int,
        isGif: Boolean
    ) {
        if (!isContextAlive(context)) return
        if (isGif) {
            ImageLoader.loadGifFile(image, file, placeholder)
        } else {
            ImageLoader.loadFileDrawable(image, file, placeholder)
        }
    }

    private fun showUrl(
        context: Context?,
        image: ImageView,
        url: String?,
        placeholder: Int = 0,
        isGif: Boolean = false,
        listener: ImageLoadListener? = null
    ) {
        if (!isContextAlive(context)) return
        if (isGif) {
            ImageLoader.loadGifUrl(image, url, placeholder)
        } else {
            ImageLoader.loadUrlDrawable(image, url, placeholder)
        }
    }

    /**
     * 获取表情 Bitmap：优先使用本地缓存文件，否则按 URL 加载
     */
    fun loadBitmap(
        context: Context?,
        iconUrl: String?,
        placeholder: Int = 0,
        callback: ImageCallback<Bitmap>
    ) {
        if (!isContextAlive(context)) return
        var file = fileCache[iconUrl]
        if (file == null) {
            // Same lookup as displayImage: a non-empty file that is not in invalidKeys is cached
            // under its URL and used in place of the network.
            val f = File(getCacheDir() + getFileName(iconUrl))
            if (f.exists() && f.length() > 0 && !invalidKeys.contains(iconUrl)) {
                fileCache[iconUrl ?: ""] = f
                file = f
            }
        }
        if (file != null) {
            // The callback runs only when a bitmap is delivered; a null bitmap from either source
            // produces no call at all, so callers get no failure signal.
            ImageLoader.loadBitmapFileWithCallback(context, file) { bmp ->
                deliverFileBitmap(callback, bmp)
            }
        } else {
            ImageLoader.loadBitmapUrl(context, iconUrl) { bmp ->
                deliverNetBitmap(callback, bmp)
            }
        }
    }

    private fun deliverFileBitmap(callback: ImageCallback<Bitmap>, bitmap: Bitmap?) {
        if (bitmap != null) callback.onSuccess(bitmap)
    }

    private fun deliverNetBitmap(callback: ImageCallback<Bitmap>, bitmap: Bitmap?) {
        if (bitmap != null) callback.onSuccess(bitmap)
    }

    private fun isContextAlive(context: Context?): Boolean {
        if (context == null) return false
        // A non-Activity context, such as the application context, always counts as alive; an
        // Activity counts only while it is neither finishing nor destroyed.
        return if (context is Activity) {
            !context.isFinishing && !context.isDestroyed
        } else {
            true
        }
    }
}
