/*
 * Loads images from files, URLs and resource ids through Glide, either into an ImageView or as a
 * Bitmap handed to an ImageCallback. Each public entry point first checks that the view or context
 * exists and that LifecycleUtils reports the context alive. It then builds a Glide request and
 * passes it to intoView (for views) or loadBitmapInto (for callbacks). Both of those funnel into
 * applyOptions, which sets the transformation chain, cache strategy and size override, and
 * attaches a TimingListener. When a precondition fails, the entry point only logs an error:
 * nothing loads and no callback fires, although the suspend variants return null. URL loads that
 * ask for a circle may use a server-processed URL from getCircleImageUrl instead of cropping
 * locally.
 */
package app.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Log
import android.widget.ImageView
import app.blur.NativeBlurTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import imageload.ImageLoadResult
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import utils.LifecycleUtils
import media.MediaLogProvider
import media.MediaManager
import app.text.StringUtils

/**
 * Holds no mutable state; the only field is the log tag shared by every log call below.
 */
object ImageLoader {
    @JvmField
    val tag: String = ImageLoader::class.java.simpleName

    /**
     * 以gif方式加载文件
     */
    fun loadFile(imageView: ImageView?, file: File) {
        // Uses every default of loadGifFile: overrideSize -1, no circle, corner or blur, AUTO
        // scale type and AUTO cache.
        loadGifFile(imageView, file)
    }

    /**
     * 加载gif文件
     */
    fun loadGifFile(
        imageView: ImageView?,
        file: File,
        overrideSize: Int = -1,
        circle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ImageScaleType = ImageScaleType.AUTO,
        cacheType: CacheType = CacheType.AUTO,
    ) {
        val context: Context? = imageView?.context
        // The file itself is not checked here; a missing or unreadable file reaches Glide and
        // fails there rather than at this guard.
        if (imageView != null && context != null && LifecycleUtils.isAlive(context)) {
            // asGif makes Glide decode the file as an animated GIF, so the view receives a GIF
            // drawable rather than a static bitmap.
            val builder = Glide.with(context).asGif()
            val requestBuilder = builder.load(file)
            intoView(imageView, requestBuilder, overrideSize, circle, cornerRadius, blurRadius, scaleType, cacheType)
        } else {
            // The same message is logged whichever condition failed, so the log does not say
            // whether the view, the context or its lifecycle was the cause.
            MediaLogProvider.getLogger().logError(tag, "loadGift :: context or ImageView not exist")
        }
    }

    fun loadGifUrl(
        imageView: ImageView?,
        url: String?,
        overrideSize: Int = -1,
        circle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ImageScaleType = ImageScaleType.AUTO,
        cacheType: CacheType = CacheType.AUTO,
    ) {
        val context: Context? = imageView?.context
        // Unlike the file variant, a null or blank URL is rejected here too, before any Glide
        // request is created.
        if (imageView != null && context != null && LifecycleUtils.isAlive(context) && url != null && !url.isBlank()) {
            val builder = Glide.with(context).asGif()
            val requestBuilder = builder.load(url)
            intoView(imageView, requestBuilder, overrideSize, circle, cornerRadius, blurRadius, scaleType, cacheType)
        } else {
            MediaLogProvider.getLogger().logError(tag, "loadGift :: context or ImageView not exist")
        }
    }

    fun loadBitmapFile(
        context: Context?, file: File?,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        circle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        cacheType: CacheType = CacheType.AUTO,
        callback: ImageCallback,
    ) {
        // The file's existence is not checked here. If the guard fails, the callback is never
        // invoked, so callers must not wait on it.
        if (context != null && LifecycleUtils.isAlive(context) && file != null) {
            val builder = Glide.with(context).asBitmap()
            val requestBuilder = builder.load(file)
            loadBitmapInto(context, requestBuilder, width, height, circle, cornerRadius, blurRadius, cacheType, callback)
        } else {
            MediaLogProvider.getLogger().logError(tag, "customLoad(Context, File?, Int, Int, Boolean, Number, Number, CacheType, ImageCallback) :: context is Null")
        }
    }

    fun loadBitmapFileWithCallback(context: Context?, file: File?, callback: ImageCallback) {
        // This variant also requires file.exists(), so a missing file is logged and no request is
        // started.
        if (context != null && LifecycleUtils.isAlive(context) && file != null && file.exists()) {
            val builder = Glide.with(context).asBitmap()
            val requestBuilder = builder.load(file)
            // Only the callback is passed, so the defaults apply: no size limit, no circle,
            // corners or blur, and AUTO caching.
            loadBitmapInto(context, requestBuilder, callback = callback)
        } else {
            MediaLogProvider.getLogger().logError(tag, "customLoad(Context, File?, ImageCallback) :: context or file not exist")
        }
    }

    fun loadBitmapUrl(
        context: Context?,
        url: String?,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        circle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        cacheType: CacheType = CacheType.AUTO,
        callback: ImageCallback,
    ) {
        // The URL is rejected according to StringUtils.isBlankOrNull; the context checks match the
        // other entry points.
        if (context != null && LifecycleUtils.isAlive(context) && !StringUtils.isBlankOrNull(url)) {
            MediaLogProvider.getLogger().logVerbose(tag, "customLoad :: url = $url")
            val builder = Glide.with(context).asBitmap()
            val requestBuilder = builder.load(url)
            loadBitmapInto(context, requestBuilder, width, height, circle, cornerRadius, blurRadius, cacheType, callback)
        } else {
            MediaLogProvider.getLogger().logError(tag, "customLoad(Context, String, Int, Int, Boolean, Number, Number, CacheType, ImageCallback) :: context is Null")
        }
    }

    @SuppressLint("CheckResult")
    fun loadBitmapInto(
        context: Context,
        requestBuilder: RequestBuilder<Bitmap>,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        circle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        cacheType: CacheType = CacheType.AUTO,
        callback: ImageCallback,
    ) {
        // Any non-positive size becomes Int.MIN_VALUE, the value Glide uses as
        // Target.SIZE_ORIGINAL. For example, width 200 and height 0 give realWidth 200 and
        // realHeight Int.MIN_VALUE.
        val realWidth = if (width <= 0) Int.MIN_VALUE else width
        val realHeight = if (height <= 0) Int.MIN_VALUE else height
        val target = SizedCallbackTarget(realWidth, realHeight, callback)
        // enableSize is true only when both sizes are positive, so with width 200 and height 0 it
        // is false.
        val enableSize = width > 0 && height > 0
        // The scale type is always FIT_CENTER and overrideSize is always -1 on this path.
        // cornerRadius is truncated by toInt, so 12.7 becomes 12.
        applyOptions(context, ImageScaleType.FIT_CENTER, requestBuilder, enableSize, circle, cornerRadius.toInt(), blurRadius.toFloat(), -1, cacheType)
        // The sizes and the callback travel in SizedCallbackTarget; that class decides how the
        // loaded bitmap reaches the callback.
        requestBuilder.into(target)
    }

    suspend fun loadBitmapFileSync(
        context: Context?, file: File?,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        circle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        cacheType: CacheType = CacheType.AUTO,
    ): Bitmap? {
        // The deferred turns the callback-based load into a value that this suspend function can
        // await.
        val deferred = CompletableDeferred<Bitmap?>()
        if (context != null && LifecycleUtils.isAlive(context) && file != null && file.exists()) {
            MediaLogProvider.getLogger().logVerbose(tag, "customLoad :: file = ${file.path}")
            val builder = Glide.with(context).asBitmap()
            val requestBuilder = builder.load(file)
            // The trailing lambda is the ImageCallback; it completes the deferred with whatever
            // bitmap the callback receives.
            loadBitmapInto(context, requestBuilder, width, height, circle, cornerRadius, blurRadius, cacheType) { deferred.complete(it) }
        } else {
            // The deferred is completed before the await below, so await returns null at once
            // instead of suspending.
            deferred.complete(null)
            MediaLogProvider.getLogger().logError(tag, "customLoadSync(Context, File, Int, Int, Boolean, Number, Number, CacheType, ImageCallback) :: context is Null or url is isStrictEmpty")
        }
        // Suspends the caller until the callback completes the deferred or the guard has already
        // completed it with null.
        return deferred.await()
    }

    suspend fun loadBitmapUrlSync(
        context: Context?,
        url: String?,
        width: Int = Int.MIN_VALUE,
        height: Int = Int.MIN_VALUE,
        circle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        cacheType: CacheType = CacheType.AUTO,
    ): Bitmap? {
        val deferred = CompletableDeferred<Bitmap?>()
        if (context != null && LifecycleUtils.isAlive(context) && !StringUtils.isBlankOrNull(url)) {
            MediaLogProvider.getLogger().logVerbose(tag, "customLoad :: url = $url")
            val builder = Glide.with(context).asBitmap()
            val requestBuilder = builder.load(url)
            // Same bridge as the file variant; only the URL precondition differs.
            loadBitmapInto(context, requestBuilder, width, height, circle, cornerRadius, blurRadius, cacheType) { deferred.complete(it) }
        } else {
            deferred.complete(null)
            MediaLogProvider.getLogger().logError(tag, "customLoad(Context, String, Int, Int, Boolean, Number, Number, CacheType, ImageCallback) :: context is Null or url is isStrictEmpty")
        }
        return deferred.await()
    }

    /**
     * 加载图片
     */
    fun loadFileSimple(imageView: ImageView?, file: File) {
        // Loads as a regular drawable with all defaults, so both static images and GIFs can
        // display.
        loadFileDrawable(imageView, file)
    }

    /**
     * 加载图片
     */
    fun loadFileWithSize(imageView: ImageView?, file: File, overrideSize: Int) {
        // overrideSize is passed to Glide's override as both width and height, for example 300
        // gives 300 by 300.
        loadFileDrawable(imageView, file, overrideSize)
    }

    fun loadFileWithScale(
        imageView: ImageView?,
        file: File,
        overrideSize: Int,
        circle: Boolean,
        cornerRadius: Number,
        blurRadius: Number,
        scaleType: ImageScaleType,
    ) {
        loadFileDrawable(imageView, file, overrideSize, circle, cornerRadius, blurRadius, scaleType)
    }

    fun loadFileDrawable(
        imageView: ImageView?,
        file: File,
        overrideSize: Int = -1,
        circle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ImageScaleType = ImageScaleType.AUTO,
        cacheType: CacheType = CacheType.AUTO,
    ) {
        val context: Context? = imageView?.context
        if (imageView != null && context != null && LifecycleUtils.isAlive(context)) {
            MediaLogProvider.getLogger().logInfo(tag, "load :: file = $file")
            // Without asBitmap or asGif, Glide picks the drawable type from the decoded data.
            val requestBuilder = Glide.with(context).load(file)
            intoView(imageView, requestBuilder, overrideSize, circle, cornerRadius, blurRadius, scaleType, cacheType)
        } else {
            MediaLogProvider.getLogger().logError(tag, "load :: context or ImageView is null")
        }
    }

    fun loadResIdDrawable(
        imageView: ImageView?,
        resId: Int?,
        overrideSize: Int = -1,
        circle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ImageScaleType = ImageScaleType.AUTO,
        cacheType: CacheType = CacheType.AUTO,
    ) {
        val context: Context? = imageView?.context
        // A null resId is rejected here along with a missing view or a dead context.
        if (imageView != null && context != null && LifecycleUtils.isAlive(context) && resId != null) {
            MediaLogProvider.getLogger().logInfo(tag, "load :: resId = $resId")
            val requestBuilder = Glide.with(context).load(resId)
            intoView(imageView, requestBuilder, overrideSize, circle, cornerRadius, blurRadius, scaleType, cacheType)
        } else {
            MediaLogProvider.getLogger().logError(tag, "load :: context or ImageView is null")
        }
    }

    /**
     * 加载图片
     */
    fun loadUrl(imageView: ImageView?, url: String?) {
        // Uses all defaults of loadUrlDrawable, including no circle, so the URL is loaded as
        // given.
        loadUrlDrawable(imageView, url)
    }

    /** loadUrlDrawable with its default options; circleCrop crops the image to a circle. */
    fun loadUrlDrawableWithDefaults(imageView: ImageView?, url: String?, circleCrop: Boolean = false) =
        loadUrlDrawable(imageView, url, needCircle = circleCrop)

    /** Shows [placeholder] until the image arrives, then loads it, circled or with rounded corners. */
    fun loadUrlDrawableWithDefaults(imageView: ImageView?, url: String?, placeholder: Int, circle: Boolean = false, radius: Number = 0f) {
        // The placeholder is set synchronously before the request starts. If loadUrlDrawable
        // rejects the input, the placeholder stays shown.
        imageView?.setImageResource(placeholder)
        loadUrlDrawable(imageView, url, needCircle = circle, cornerRadius = radius)
    }

    /** Shows [placeholder] until the image arrives, then loads it with rounded corners, scaled as [scaleType]. */
    fun loadUrlDrawableWithDefaults(imageView: ImageView?, url: String?, placeholder: Int, cornerRadius: Number, scaleType: ImageScaleType) {
        imageView?.setImageResource(placeholder)
        // No circle is requested here, so the URL is never rewritten by getCircleImageUrl on this
        // path.
        loadUrlDrawable(imageView, url, cornerRadius = cornerRadius, scaleType = scaleType)
    }

    fun loadFileDrawableWithDefaults(imageView: ImageView?, file: File, placeholder: Int, radius: Number = 0f) {
        // As with the URL overloads, the placeholder remains visible when the view's context is no
        // longer alive.
        imageView?.setImageResource(placeholder)
        loadFileDrawable(imageView, file, cornerRadius = radius)
    }

    /**
     * Forwards with named arguments, so circle and blurRadius keep their defaults of false and 0.
     */
    fun loadBitmapUrlWithDefaults(context: Context?, url: String?, width: Int, height: Int, radius: Number = 0f, callback: ImageCallback) =
        loadBitmapUrl(context, url, width, height, cornerRadius = radius, callback = callback)

    fun loadBitmapFileWithDefaults(context: Context?, file: File?, width: Int, height: Int, radius: Number = 0f, callback: ImageCallback) =
        loadBitmapFile(context, file, width, height, cornerRadius = radius, callback = callback)

    fun loadUrlDrawable(
        imageView: ImageView?,
        url: String?,
        overrideSize: Int = -1,
        needCircle: Boolean = false,
        cornerRadius: Number = 0f,
        blurRadius: Number = 0f,
        scaleType: ImageScaleType = ImageScaleType.AUTO,
        cacheType: CacheType = CacheType.AUTO,
    ) {
        val context: Context? = imageView?.context
        if (imageView != null && context != null && LifecycleUtils.isAlive(context) && url != null && !url.isBlank()) {
            val realCircle: Boolean
            val realUrl: String?

            // 使用服务端裁剪的圆形链接时，本地不再做圆形变换
            if (needCircle && MediaManager.getConfig().isCircleEnable() && !url.contains("@!checking")) {
                realUrl = getCircleImageUrl(url)
                // Cleared so that applyOptions does not add a CircleCrop on top of an image the
                // server already made round.
                realCircle = false
            } else {
                realCircle = needCircle
                realUrl = url
            }

            // Logs both the raw and the rewritten URL only in debug builds of the config, so the
            // rewrite can be compared.
            if (MediaManager.getConfig().isDebug()) {
                MediaLogProvider.getLogger().logVerbose(tag, "load :: circle=$needCircle, realCircle=$realCircle, rawUrl=$url, url = $realUrl")
            }

            val requestBuilder = Glide.with(imageView.context).load(realUrl)
            intoView(imageView, requestBuilder, overrideSize, realCircle, cornerRadius, blurRadius, scaleType, cacheType)
        } else {
            MediaLogProvider.getLogger().logError(tag, "load :: context or ImageView is null")
        }
    }

    @SuppressLint("CheckResult")
    fun <T> intoView(
        imageView: ImageView,
        requestBuilder: RequestBuilder<T>,
        overrideSize: Int,
        circle: Boolean,
        cornerRadius: Number,
        blurRadius: Number,
        scaleType: ImageScaleType,
        cacheType: CacheType,
    ) {
        // AUTO follows the ImageView's own scaleType. Any type other than the three listed, such
        // as FIT_XY or MATRIX, falls back to FIT_CENTER.
        val realScaleType = if (scaleType == ImageScaleType.AUTO) {
            // 根据ImageView的类型判断
            when (imageView.scaleType) {
                ImageView.ScaleType.CENTER_CROP -> ImageScaleType.CENTER_CROP
                ImageView.ScaleType.FIT_CENTER -> ImageScaleType.FIT_CENTER
                ImageView.ScaleType.CENTER_INSIDE -> ImageScaleType.CENTER_INSIDE
                else -> ImageScaleType.FIT_CENTER
            }
        } else {
            scaleType
        }

        val context = imageView.context
        // enableSize is always true for view loads. The result of applyOptions is ignored because
        // it mutates and returns this same builder.
        applyOptions(context, realScaleType, requestBuilder, true, circle, cornerRadius.toInt(), blurRadius.toFloat(), overrideSize, cacheType)
        requestBuilder.into(imageView)
    }

    @SuppressLint("CheckResult")
    fun <T> applyOptions(
        context: Context,
        scaleType: ImageScaleType,
        requestBuilder: RequestBuilder<T>,
        enableSize: Boolean,
        circle: Boolean,
        cornerRadius: Int,
        blurRadius: Float,
        overrideSize: Int,
        cacheType: CacheType,
    ): RequestBuilder<T> {
        // The list is applied in the order it is filled, so the image is scaled first, then
        // blurred, and the circle or corners are cut last.
        val transformers = mutableListOf<Transformation<Bitmap>>()

        when (scaleType) {
            ImageScaleType.FIT_CENTER -> {
                transformers.add(FitCenter())
            }

            ImageScaleType.CENTER_CROP -> {
                transformers.add(CenterCrop())
            }

            ImageScaleType.CENTER_INSIDE -> {
                transformers.add(CenterInside())
            }

            else -> {
                // Scale types other than the three above get CenterCrop only when enableSize is
                // set; otherwise no scaling transform is added.
                if (enableSize) {
                    transformers.add(CenterCrop())
                }
            }
        }

        // Zero or negative blur radii add no blur step.
        if (blurRadius > 0f) {
            // 模糊
            transformers.add(NativeBlurTransformation(context, blurRadius))
        }

        // When both circle and cornerRadius are set, only CircleCrop is added and the radius is
        // ignored.
        if (circle) {
            // 圆形设置优先级高于圆角
            transformers.add(CircleCrop())
        } else {
            // The radius arrives already truncated to Int, so a caller value of 0.9 becomes 0 and
            // no rounding is applied.
            if (cornerRadius > 0) {
                transformers.add(RoundedCorners(cornerRadius))
            }
        }

        when (cacheType) {
            // AUTO and ALL change only the disk strategy and leave the builder's skipMemoryCache
            // setting as it was.
            CacheType.AUTO -> {
                // 默认开启缓存
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            }

            CacheType.ALL -> {
                // 变换前后都要缓存
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
            }

            CacheType.MEM -> {
                // 只用内存缓存，不用磁盘缓存
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)
                // Memory caching stays on while disk caching is off, so the image survives only in
                // memory.
                requestBuilder.skipMemoryCache(false)
            }

            CacheType.DISK -> {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                // Reads and writes the disk cache but bypasses the memory cache on every load.
                requestBuilder.skipMemoryCache(true)
            }

            CacheType.NONE -> {
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE)
                requestBuilder.skipMemoryCache(true)
            }
        }

        // With an empty list, transform is not called, so the builder keeps any transformation it
        // already had.
        if (transformers.isNotEmpty()) {
            requestBuilder.transform(*transformers.toTypedArray())
        }

        // Any non-zero value is passed on, including the -1 default of the view entry points. For
        // example, 300 requests a 300 by 300 result.
        if (overrideSize != 0) {
            requestBuilder.override(overrideSize)
        }

        // Glide's listener call replaces any listener already on the builder. A new instance is
        // created per request, so its start time is taken just before into is called.
        requestBuilder.listener(TimingListener<T>())

        return requestBuilder
    }

    fun getCircleImageUrl(rawUrl: String?): String? {
        var url = rawUrl
        if (MediaManager.getConfig().isDebug()) {
            MediaLogProvider.getLogger().logVerbose(tag, "getImageUrlWithCircle :: url = $url")
        }

        // Null or blank input is returned unchanged.
        if (url != null && !url.isBlank()) {
            // 去掉 @ 结尾的部分
            if (url.contains("@")) {
                // Everything from the first "@" is dropped, including any query string that
                // follows it.
                url = url.substringBefore("@")
            }

            // 添加图片处理参数
            if (!url.contains("x-oss-process")) {
                // 添加圆形参数
                url += (if (url.contains("?")) "&" else "?") + "x-oss-process=image/circle,r_400/format,webp"
            } else {
                // 已经有图片处理参数
                if (!url.contains("/circle")) {
                    // Example: "a.jpg?x-oss-process=image/resize,w_100" becomes
                    // "a.jpg?x-oss-process=image/resize,w_100/circle,r_400/format,webp". A URL
                    // that already contains "/circle" is left as it is.
                    url += "/circle,r_400"
                    if (!url.contains("format")) {
                        url += "/format,webp"
                    }
                }
            }
        }
        return url
    }

    /**
     * Measures elapsed time from its own construction to the end of the load and reports it to
     * MediaManager.
     */
    class TimingListener<T> : RequestListener<T> {
        @JvmField
        val tag = TimingListener::class.java.simpleName

        @JvmField
        val startTime = SystemClock.elapsedRealtime()

        override fun onResourceReady(resource: T & Any, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // Only loads served from the network are timed and dispatched; memory and disk cache
            // hits are not reported.
            if (dataSource == DataSource.REMOTE) {
                val endTime = SystemClock.elapsedRealtime()
                val imageLoadTime = endTime - startTime
                MediaLogProvider.getLogger().logVerbose(tag, "onResourceReady :: isFirstResource = $isFirstResource, cost = $imageLoadTime, model = $model, dataSource = $dataSource")
                // The Long cost is narrowed with toInt, so the result is in whole milliseconds.
                MediaManager.dispatchResult(ImageLoadResult(model?.toString() ?: "", imageLoadTime.toInt(), true, null))
            }
            // Returning false lets Glide go on to set the resource on the target as usual.
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
            // Failures are reported only when the model's string, after trimming, starts with
            // "http". File and resource-id failures are not dispatched.
            if (model != null && model.toString().trim().startsWith("http")) {
                val endTime = SystemClock.elapsedRealtime()
                val imageLoadTime = endTime - startTime
                MediaLogProvider.getLogger().logError(tag, "onLoadFailed :: isFirstResource = $isFirstResource, cost = $imageLoadTime, model = $model, \nexp = ${Log.getStackTraceString(e)}")
                // Logs each root cause of the Glide exception under the listener's tag; a null
                // exception is skipped.
                e?.logRootCauses(tag)
                MediaManager.dispatchResult(ImageLoadResult(model.toString(), imageLoadTime.toInt(), false, e))
            }
            // Returning false lets Glide continue its own failure handling, such as showing an
            // error drawable if one is set.
            return false
        }
    }
}
