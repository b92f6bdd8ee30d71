package image

import android.widget.ImageView
import app.image.ImageLoader
import util.DensityUtils

/**
 * Loads [url] into this view through [ImageLoader] with its default size, scale and cache,
 * cropped to a circle when [isCircle] is true, showing [resId] (when not 0) until it arrives.
 */
fun ImageView.loadUrlDrawableWithDefaults(url: String?, isCircle: Boolean = false, resId: Int = 0) {
    if (resId != 0) setImageResource(resId)
    ImageLoader.loadUrlDrawable(this, url, needCircle = isCircle)
}

/**
 * Loads [url] into [imageView] with the loader's defaults, showing [placeHolder] (when not 0)
 * until the image arrives; [crossFade] fades the view in, [roundToCorner] rounds its corners,
 * [isCircle] crops it to a circle.
 */
fun ImageLoader.loadUrlDrawableWithDefaults(
    imageView: ImageView?,
    url: String?,
    placeHolder: Int = 0,
    crossFade: Boolean = false,
    roundToCorner: Boolean = false,
    isCircle: Boolean = false
) {
    if (placeHolder != 0) imageView?.setImageResource(placeHolder)
    loadUrlDrawable(imageView, url, needCircle = isCircle, cornerRadius = if (roundToCorner) DensityUtils.dp(6) else 0)
    if (crossFade) imageView?.animate()?.alpha(1f)?.setDuration(200)?.withStartAction { imageView.alpha = 0f }
}
