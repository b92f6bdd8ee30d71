/*
 * Blurs Glide bitmaps through BlurUtils with the radius capped at 25; a larger request is met by
 * first shrinking the image by 25 divided by the requested radius. transform scales the source
 * into a pooled bitmap, blurs it, and logs the size and time taken. The cache key, equals and
 * hashCode are all built from the same radius and scale, so instances with equal settings share
 * cached results.
 */
package app.blur

import bitmapblur.BlurUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import media.MediaLogProvider
import java.security.MessageDigest

class NativeBlurTransformation(context: Context, mRadius: Float) : BitmapTransformation() {

    private val scriptName = "NativeBlur"

    private val className = "com.obrovan.glide.NativeBlur"

    // 半径超过 25 时限制为 25，并先按比例缩小图片再模糊
    private val blurRadius = if (mRadius <= 25f) mRadius else 25f
    /**
     * For a requested radius of 50 the scale is 25/50 = 0.5; any radius up to 25 keeps scale 1 and
     * no shrinking happens.
     */
    private val downSampleScale = if (mRadius <= 25f) 1f else 25f / mRadius

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val start = SystemClock.elapsedRealtime()

        // The product is truncated toward zero, so a 401x301 source at scale 0.5 becomes 200x150.
        val width = (toTransform.width * downSampleScale).toInt()
        val height = (toTransform.height * downSampleScale).toInt()

        val result = pool[width, height, toTransform.config]
        val canvas = Canvas(result)
        canvas.drawBitmap(
            toTransform,
            Rect(0, 0, toTransform.width, toTransform.height),
            Rect(0, 0, width, height),
            null
        )

        val blurBitmap = BlurUtils.blur(result, blurRadius)

        // 模糊失败时返回缩放后的原图
        val full = blurBitmap ?: result

        MediaLogProvider.getLogger().logVerbose(
            scriptName,
            "transform :: blur width = $width, height = $height, cost = ${SystemClock.elapsedRealtime() - start}"
        )
        return full
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
    }

    /**
     * Both radius and scale go into the key, so requests of 30 and 40 (scales 0.833 and 0.625)
     * stay apart even though both blur at radius 25.
     */
    private val cacheKeyBytes: ByteArray
        get() = "${className}_r${blurRadius}_s$downSampleScale".toByteArray(Key.CHARSET)

    override fun equals(other: Any?): Boolean {
        return other is NativeBlurTransformation
                && other.blurRadius == this.blurRadius
                && other.downSampleScale == this.downSampleScale
    }

    override fun hashCode(): Int {
        return "${className}_r${blurRadius}_s$downSampleScale".hashCode()
    }

}
