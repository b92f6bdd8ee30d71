/*
 * Emulates blur on older platforms by capturing the group's drawing cache off the main dispatcher
 * and blurring it with BitmapBlur at radius 15. The result is overlaid as a full-size ImageView
 * tagged "tag_blur_image", and removeBlur finds that tag and removes it. A failed capture or blur
 * yields null and adds nothing, and runCatching swallows errors while adding the overlay.
 */
package chat.message.bind

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.bitmap.BitmapBlur

class ViewBlurServiceImplBefore31(private val context: Context) : BlurService {

    override suspend fun viewGroupAddBlur(viewGroup: ViewGroup) {
        // Capture and blur run on Dispatchers.Default; the code after withContext resumes on the
        // caller's dispatcher, where addView runs.
        val bitmap = withContext(Dispatchers.Default) {
            try {
                // Take a screenshot of the view (note: this might not work for all types of views, e.g., certain SurfaceViews or custom drawn views)
                viewGroup.isDrawingCacheEnabled = true
                val screenshot = viewGroup.drawingCache!!
                val blurredBitmap = BitmapBlur.blur(screenshot, 15f)
                viewGroup.isDrawingCacheEnabled = false
                blurredBitmap
            } catch (e: Exception) {
                null
            }
        }

        // A recycled bitmap cannot be drawn, so it is skipped as well as null.
        if(bitmap != null && !bitmap.isRecycled) {
            runCatching {
                val imageView = ImageView(context)
                imageView.setImageBitmap(bitmap)
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                imageView.tag = "tag_blur_image"
                viewGroup.addView(imageView, params)
            }
        }
    }

    override fun removeBlur(viewGroup: ViewGroup) {
        // findViewWithTag returns the first match, so each call removes one overlay.
        val blurImageView = viewGroup.findViewWithTag<View>("tag_blur_image")
        blurImageView?.let {
            viewGroup.removeView(it)
        }
    }
}
