package image

import android.widget.ImageView
import app.image.ImageLoader

/**
 * Loads [url] into this view through [ImageLoader] with its default size, scale and cache,
 * cropped to a circle when [isCircle] is true.
 */
fun ImageView.loadUrlDrawableWithDefaults(url: String?, isCircle: Boolean = false) {
    ImageLoader.loadUrlDrawable(this, url, needCircle = isCircle)
}
