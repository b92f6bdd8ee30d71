/*
 * Builds small medal images shown beside chat messages and wraps each in an ImageMedalBean. A
 * medal can come from a resource id, a remote image url, or a sex/age badge drawn on the spot.
 * Loaded drawables and drawn bitmaps are memoized in two process-wide maps keyed by the inputs, so
 * repeat calls reuse the same Drawable or Bitmap instance instead of loading or drawing again.
 * Entries stay until clear() empties both maps.
 */
package app.chat.medal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.obrovan.core.liveroom.ui.chat.bean.ImageMedalBean
import com.obrovan.core.liveroom.ui.chat.bean.PeachBean
import util.DensityUtils
import app.storage.AppContextHolder
import app.image.ImageLoader
import app.res.ids2.ColorIds
import app.resources.R
import app.text.StringUtils
import livebase.LiveBaseLog
import kotlin.math.abs

object ChatMsgMedalUtil {
    private const val TAG = "ChatMsgMedalUtil"
    private const val DEBUG = false
    /**
     * Default medal height in pixels, resolved once when the object is first used. It is the fixed
     * height for resource medals and the drawn badge, and the default height for url medals.
     */
    private val MEDAL_HEIGHT = DensityUtils.dp(13)

    /**
     * Shared by getImageMedal and getMedalWithUrl, whose keys start with "dr_" and "dr-", so their
     * entries never collide. Cached Drawable instances are handed to every caller, so their bounds
     * are shared too.
     */
    private val drawableCache = HashMap<String, Drawable?>()
    /**
     * Holds only the badges drawn by getSexAgeImageMedal.
     */
    private val bitmapCache = HashMap<String, Bitmap>()

    /**
     * Drops every cached entry; beans already returned keep their own references.
     */
    fun clear() {
        LiveBaseLog.getLogger().i(TAG, "clear:: ")
        drawableCache.clear()
        bitmapCache.clear()
    }


    /**
     * Returns null for a non-positive resId. The drawable gets bounds of width x MEDAL_HEIGHT when
     * it is first loaded. A different width or content gives a separate cache entry, so the same
     * resId at widths 30 and 40 yields two drawables.
     */
    fun getImageMedal(resId: Int, width: Int, content: String?, onCompleted: ((Any) -> Unit)?): ImageMedalBean? {
        if (resId <= 0) {
            return null
        }
        val key = "dr_${resId}_${width}_${content ?: ""}"
        if (DEBUG)LiveBaseLog.getLogger().v(TAG, "getImageMedal :: key = $key, content=$content, drawableCache[key] is null ${drawableCache[key] == null},count=${drawableCache.size}")
        var drawable = drawableCache[key]
        // A null load result is stored under the key but still reads as a miss, so the resource is
        // looked up again on the next call.
        if (drawable == null) {
            drawable = ResourcesCompat.getDrawable(AppContextHolder.getContext().resources, resId, AppContextHolder.getContext().theme)
            drawable?.setBounds(0, 0, width, MEDAL_HEIGHT)
            if (DEBUG)LiveBaseLog.getLogger().v(TAG, "getImageMedal :: put key = $key, size=${(drawable as? BitmapDrawable)?.bitmap?.allocationByteCount}")
            drawableCache[key] = drawable
        }

        return ImageMedalBean(content ?: "",drawable, onClick = onCompleted)
    }


    /**
     * Suspends while the image loads through ImageLoader. The cache key is the url alone, so the
     * cached drawable keeps the bounds computed for the height of the first successful call. The
     * returned bean's width and height are recomputed from the requested height on each call.
     */
    suspend fun getMedalWithUrl(url: String?, height: Int = MEDAL_HEIGHT, onCompleted: ((Any) -> Unit)? = null, tag: String? = ""): ImageMedalBean? {
        if (StringUtils.isBlankOrNull(url)) return null
        val drKey = "dr-$url"

        if (DEBUG)LiveBaseLog.getLogger().v(TAG, "getMedalWithUrl:: drKey = $drKey, drawableCache[drKey] is null ${drawableCache[drKey] == null},count=${drawableCache.size}")

        val drawable = drawableCache[drKey] ?: run {
            val bitmap = ImageLoader.loadBitmapUrlSync(AppContextHolder.getContext(), url)
            // A missing or recycled bitmap yields null and nothing is cached, so a later call
            // retries the download.
            if (bitmap != null && !bitmap.isRecycled) {

                //  创建新的 BitmapDrawable
                BitmapDrawable(AppContextHolder.getContext().resources, bitmap).apply {
                    // Keeps the image's aspect ratio at the target height: a 40x20 image at height
                    // 26 gives width 52. Without usable intrinsic sizes it falls back to 14 dp.
                    val width = if (this.intrinsicWidth > 0 && this.intrinsicHeight > 0)
                        (this.intrinsicWidth * 1.0f / this.intrinsicHeight * height).toInt()
                    else
                        DensityUtils.dp(14)
                    setBounds(0, 0, width, height)
                    drawableCache[drKey] = this
                    if (DEBUG)LiveBaseLog.getLogger().v(TAG, "getMedalWithUrl:: put key = $drKey, size=${bitmap.allocationByteCount}")
                }
            } else {
                null
            }
        }

        return drawable?.let {
            val width = if (it.intrinsicWidth > 0 && it.intrinsicHeight > 0)
                (it.intrinsicWidth * 1.0f / it.intrinsicHeight * height).toInt()
            else
                DensityUtils.dp(14)
            ImageMedalBean("_", drawable, null, url, onCompleted, width, height, tag)
        }
    }

    /**
     * The cache key comes from the string form of peach, so two PeachBeans share a badge only if
     * their toString output matches. The badge is a pill-shaped background, a 9 dp icon and the
     * content text, drawn once into a bitmap.
     */
    fun getSexAgeImageMedal(peach: PeachBean, listener: ((Any) -> Unit)? = null): ImageMedalBean {
        val bmpKey = "bmp-$peach"
        if (DEBUG)LiveBaseLog.getLogger().v(TAG, "getSexAgeImageMedal:: bmpKey = $bmpKey, drawableCache[drKey] is null ${bitmapCache[bmpKey] == null},count=${bitmapCache.size}")

        val content = peach.content ?: ""
        val bitmap = bitmapCache[bmpKey] ?: run {
            val height = MEDAL_HEIGHT
            val padding = DensityUtils.dp(1)
            val gap = DensityUtils.dp(3)
            val textHalfGap = DensityUtils.dp(1)
            val tinySize = DensityUtils.dp(9)
            val imgSize = DensityUtils.dp(9)

            val bmpWithoutText =
                Bitmap.createBitmap(tinySize, imgSize, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(bmpWithoutText)

            // is_gray picks which of the two icon resources is drawn.
            val resId = if (peach.is_gray) R.drawable.ic_live_detail_medal_sex_boy_grey else R.drawable.ic_live_detail_medal_sex_grey
            ResourcesCompat.getDrawable(AppContextHolder.getContext().resources, resId, AppContextHolder.getContext().theme)?.run {
                // The icon sits half a dp below the top of the 9 dp bitmap, so its bottom half dp
                // falls outside the bitmap.
                setBounds(
                    Rect(
                        0,
                        DensityUtils.dp(0.5),
                        DensityUtils.dp(9),
                        DensityUtils.dp(9.5)
                    )
                )
                draw(canvas1)
            }

            var paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            paint.strokeWidth = 1F
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.color = AppContextHolder.getContext().resources.getColor(ColorIds.TEXT)

            // Text size is 9 dp converted with the display density, so the system font scale does
            // not change it.
            paint.textSize = 9 * AppContextHolder.getContext().resources.displayMetrics.density
            val textPaintBounds = Rect()
            paint.getTextBounds(content, 0, content.length, textPaintBounds)
            // Sum of the text width, 1 dp padding three times, the icon width, the 3 dp gap, the 1
            // dp half-gap and 2 dp. At density 1 with text 20 px wide: 20+3+9+3+1+2 = 38 px.
            val width = textPaintBounds.width() + padding * 2 + bmpWithoutText.width + gap + textHalfGap + padding + DensityUtils.dp(2)

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(bitmap)
            val medalBgDrawable =
                MaterialShapeDrawable(
                    ShapeAppearanceModel.Builder()
                        .setAllCornerSizes(DensityUtils.dp(40).toFloat())
                        .setAllCorners(RoundedCornerTreatment()).build()
                )

            val colorHex = "#1Affffff"
            // The second color literal is used only when the check rejects the first.
            medalBgDrawable.setTint(
                Color.parseColor(if (HexColorChecker.isHexColor(colorHex)) colorHex else "#72B9FF")
            )
            medalBgDrawable.setPaintStyle(Paint.Style.FILL)
            medalBgDrawable.setBounds(Rect(0, 0, width, height))
            medalBgDrawable.draw(canvas2)

            // The icon is placed 3 dp from the left edge and 1.5 dp from the top.
            canvas2.drawBitmap(bmpWithoutText, gap.toFloat(), DensityUtils.dp(1.5).toFloat(), Paint())

            // Replaces the ColorIds.TEXT color set above before the text is drawn.
            if (HexColorChecker.isHexColor("#66FFFFFF"))
                paint.color = Color.parseColor("#66FFFFFF")
            // Text starts right after the icon, gap and half-gap. The baseline centers the glyphs
            // vertically: with height 13, ascent -8 and descent 2, y = 6.5 + (8 - 2)/2 = 9.5.
            canvas2.drawText(
                content,
                (bmpWithoutText.width + gap + textHalfGap).toFloat(),
                (canvas2.height / 2.0f + (abs(paint.ascent()) - paint.descent()) / 2),
                paint
            )
            bitmapCache[bmpKey] = bitmap
            if (DEBUG)LiveBaseLog.getLogger().v(TAG, "getSexAgeImageMedal:: put key = $bmpKey, size=${bitmap.allocationByteCount}")
            bitmap
        }

        // Returns a bean that carries the bitmap and no drawable.
        return ImageMedalBean(content, null, bitmap, onClick = listener)
    }

}
