/*
 * Glide model loader that turns a string image URL into a resized URL before loading it. getUrl
 * passes the requested width and height, with MediaManager's configured maximums, to ImageResizer
 * and returns its result. BaseGlideUrlLoader then fetches that URL through the wrapped
 * GlideUrl-to-InputStream loader. The nested factory builds that loader from Glide's multi-factory
 * without a model cache.
 */
package image.resize

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream
import media.MediaLogProvider
import media.MediaManager

class ImageUrlLoader(loader: ModelLoader<GlideUrl, InputStream>, modelCache: ModelCache<String, GlideUrl>? = null) : BaseGlideUrlLoader<String>(loader, modelCache) {
    private val tag: String = ImageUrlLoader::class.java.simpleName

    /**
     * Every String model is accepted, so once this loader is registered it can serve any string
     * load.
     */
    override fun handles(model: String): Boolean = true

    override fun getUrl(model: String?, width: Int, height: Int, options: Options?): String {
        val url: String = ImageResizer.resize(
                model,
                width,
                height,
                MediaManager.instance.config.imageSize.maxWidth,
                MediaManager.instance.config.imageSize.maxHeight
        )
        if (MediaManager.instance.config.isDebug)
            // Logs both the requested size and the resized URL, only when debug is on.
            MediaLogProvider.logger.logVerbose(tag, "getUrl :: size = $width x $height, options = $options, model = $model, \nresized: $url")
        return url
    }

    class ImageUrlLoaderFactory : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
            return ImageUrlLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java));
        }

        override fun teardown() {}
    }
}
