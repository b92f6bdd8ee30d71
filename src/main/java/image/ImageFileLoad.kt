package image

import android.widget.ImageView
import app.image.CacheType
import app.image.ImageLoader
import java.io.File

/** Loads [file] into this view through [ImageLoader], cropped to a circle when [isCircle] is true. */
fun ImageView?.loadImage(file: File, isCircle: Boolean = false, cacheType: CacheType = CacheType.AUTO) =
    ImageLoader.loadFileDrawable(this, file, circle = isCircle, cacheType = cacheType)
