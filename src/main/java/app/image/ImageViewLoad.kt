package app.image

import android.widget.ImageView

/** ImageLoader's url and resource loads, called on the view they load into. */
fun ImageView.loadUrlDrawable(url: String?, isCircle: Boolean = false, scaleType: ImageScaleType = ImageScaleType.AUTO) =
    ImageLoader.loadUrlDrawable(this, url, needCircle = isCircle, scaleType = scaleType)

fun ImageView.loadResIdDrawable(resId: Int?) = ImageLoader.loadResIdDrawable(this, resId)
