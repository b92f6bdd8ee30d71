package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target of the given size (Target.SIZE_ORIGINAL for the source size) that hands the
 * loaded bitmap, or null when the load fails, to the callback.
 */
class SizedCallbackTarget(width: Int, height: Int, private val callback: ImageCallback) :
    CustomTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback.onResult(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback.onResult(null)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
