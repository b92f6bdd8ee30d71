/*
 * Defines the dynamic items a report or effect can carry, as nested subclasses of the open
 * ReportItem base: image, text, spannable text and drawable entries, each named by a string key.
 * ImageExt builds its size only when it is first read, so a configure block assigned after
 * construction still shapes it. TextExt starts its text size at 10dp converted to pixels through
 * DensityUtils.
 */
package effect.element

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import androidx.annotation.DrawableRes
import util.DensityUtils

open class ReportItem {
    class ImageExt : ReportItem() {
        class ImageSize {
            /**
             * Each dimension starts at 60 and keeps that value unless configure changes it.
             */
            var width = 60
            var height = 60
        }

        var key: String = ""

        var value = ""

        var bitmap: Bitmap? = null
            private set

        var enabled = false

        /**
         * Runs on the ImageSize at the first read of size. Assigning it after that read has no
         * effect, because the lazy value is already cached.
         */
        var configure: (ImageSize.() -> Unit)? = null

        // Built on first access, applying the configure block if one is set
        private val lazySize = lazy {
            val imageSize = ImageSize()
            configure?.invoke(imageSize)
            imageSize
        }

        val size: ImageSize
            get() {
                return lazySize.value
            }

        override fun toString(): String {
            return "ImageExt(key:$key,value:$value)"
        }
    }

    open class TextExt : ReportItem() {
        var key: String = ""

        var color: Int = 0

        /**
         * Evaluated once for each instance, when the instance is created.
         */
        var textSize: Float = DensityUtils.dpToPx(10).toFloat()

        var textAlign: TextAlign = TextAlign.CENTER

        var value: String = ""

        var bold: Boolean = false
            private set

        override fun toString(): String {
            return "TextExt(key:$key,color:$color,textSize:$textSize,textAlign:$textAlign,value:$value)"
        }
    }


    open class SpannableTextExt : ReportItem() {
        var key: String = ""
            private set

        var color: Int = 0
            private set

        var textSize: Float = 0f
            private set

        var textAlign: TextAlign = TextAlign.CENTER
            private set

        var spannable: SpannableStringBuilder? = null
            private set

        var bold: Boolean = false
            private set

        override fun toString(): String {
            return "TextExt(key:$key,color:$color,textSize:$textSize,textAlign:$textAlign,value:$spannable)"
        }
    }

    /**
     * label holds the lowercase string form of each alignment, for example CENTER gives "center".
     */
    enum class TextAlign(val label: String) {
        LEFT(label = "left"),
        CENTER(label = "center"),
        RIGHT(label = "right");
    }

    class DrawableExt : ReportItem() {
        /**
         * The annotation lets lint check that resId holds a drawable resource id. The default is
         * 0.
         */
        @DrawableRes
        var resId: Int = 0
            private set
        var key: String = ""
            private set
        override fun toString(): String {
            return "DrawableExt(key:$key,value:$resId)"
        }
    }
}
