/*
 * Converts an HTML string into styled text. Html.fromHtml builds the spans and resolves img tags
 * through loadDrawableFromSrc to bundled icons sized from query parameters. When the markup
 * contains an anchor, each URLSpan is swapped for a ClickableSpan that calls the caller's
 * callback; Linkify then adds web URLs, and those are swapped too. Finally each ImageSpan is
 * replaced by a CenteredImageSpan so that icons sit centred on the line.
 */
package app.richtext

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import app.foundation.VerifiedIconRes
import app.foundation.getLogger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import util.DensityUtils
import analytics.Analytics

object HtmlRenderer {
    private val TAG = "HtmlHandler"

    /**
     * Only the icon_type query parameter chooses the image. An unknown or missing type leaves
     * resource at -1, which is reported to analytics and yields null.
     */
    private fun loadDrawableFromSrc(src: String, context: Context): Drawable? {
        getLogger().d(TAG, "getDrawableFromSrc src :: $src")
        return try {
            val uri = Uri.parse(src)
            var resource = -1
            val iconType = uri.getQueryParameter("icon_type")
            val widthStr = uri.getQueryParameter("w")
            val heightStr = uri.getQueryParameter("h")
            when (iconType) {
                "gold_coin" -> resource =VerifiedIconRes.goldCoin
                "blue_v" -> resource = VerifiedIconRes.blueV
                "check_mark" -> resource = VerifiedIconRes.checkMark
                "tips" -> resource = VerifiedIconRes.tips
                "diamond_light_grey" -> resource = VerifiedIconRes.diamondLightGrey
                "black_tip" -> resource = VerifiedIconRes.blackTip
                "diamond" -> resource = VerifiedIconRes.diamond
            }
            if (resource > 0) {
                val icon = context.getDrawable(resource)
                // A missing or non-numeric w or h falls back to 12. For example,
                // ?icon_type=diamond&w=16 gives bounds of dp2px(16) by dp2px(12).
                val width: Int = widthStr?.toIntOrNull() ?: 12
                val w: Int = DensityUtils.dp2px(width)
                val height: Int = heightStr?.toIntOrNull() ?: 12
                val h: Int = DensityUtils.dp2px(height)
                // The bounds are needed because the drawable is drawn at them, and
                // CenteredImageSpan centres using bounds.bottom.
                icon?.setBounds(0, 0, w, h)
                icon
            } else {
                Analytics.get().track("/load_html/src/") {
                    put("src", src)
                    put("icon_type", iconType)
                    put("w", widthStr)
                    put("h", heightStr)
                }
                null
            }
        } catch (e: Exception) {
            Analytics.get().track("/load_html/src/") {
                put("src", src)
                put("catch_error", e.message)
            }
            null
        }
    }

    /**
     * Replaces every URLSpan in str with a ClickableSpan over the same range and flags. Running it
     * a second time converts only URLSpans added since the first pass.
     */
    private fun wrapUrlSpans(
        str: Spannable,
        linkColor: String?,
        onClickUrl: ((url: String) -> Unit)?
    ) {
        val links = str.getSpans(0, str.length, URLSpan::class.java)
        for (link in links) {
            val start = str.getSpanStart(link)
            val end = str.getSpanEnd(link)
            val flags = str.getSpanFlags(link)
            val clickable: ClickableSpan = object :
                ClickableSpan() {
                override fun onClick(view: View) {
                    // The captured URLSpan still supplies its href here, even though it has been
                    // removed from the text.
                    val url = link.url
                    getLogger().d(TAG, "handleCustomClickableSpan :: url = $url")
                    onClickUrl?.invoke(url)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    if (linkColor != null) {
                        // Color.parseColor throws IllegalArgumentException for a malformed
                        // linkColor, and it does so when the text is drawn.
                        ds.color = Color.parseColor(linkColor)
                    }
                    ds.isUnderlineText = false
                }
            }
            str.setSpan(clickable, start, end, flags)
            str.removeSpan(link)
        }

    }

    fun parseHtml(
        htmlStr: String?,
        context: Context,
        linkColor: String? = null,
        onClickLink: ((url: String) -> Unit)? = null
    ): CharSequence? {
        // Null input gives null and empty input gives an empty string; only non-empty HTML is
        // parsed.
        htmlStr ?: return null
        if (htmlStr.isEmpty()) return ""
        val source = Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY,
            { src -> loadDrawableFromSrc(src, context) },
            { _, _, _, _ -> })

        val urlStr =
            if (htmlStr.contains("<a") && htmlStr.contains("href")) {
                val spannableString = SpannableString(source)
                wrapUrlSpans(spannableString, linkColor, onClickLink)
                val spannableBuilder = SpannableStringBuilder(spannableString)
                // The anchors are already ClickableSpans here, so the second wrap converts only
                // the web URL spans that Linkify adds.
                Linkify.addLinks(spannableBuilder, Linkify.WEB_URLS)
                // Wrap the links that Linkify has just added
                wrapUrlSpans(spannableBuilder, linkColor, onClickLink)
                spannableBuilder
            } else {
                null
            }
        // Both branches yield a SpannableStringBuilder, so the image pass below can replace spans
        // in place.
        val spannableBuilder = urlStr ?: SpannableStringBuilder(source)

        val imageSpans = spannableBuilder.getSpans(0, spannableBuilder.length, ImageSpan::class.java)
        imageSpans.forEach {
            val drawable = it.drawable
            val centerImageSpan = CenteredImageSpan(drawable)
            val spanStart = spannableBuilder.getSpanStart(it)
            val spanEnd = spannableBuilder.getSpanEnd(it)
            spannableBuilder.removeSpan(it)
            // Each replacement keeps the old span's range but always uses SPAN_EXCLUSIVE_EXCLUSIVE
            // flags instead of the original ones.
            spannableBuilder.setSpan(centerImageSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableBuilder
    }



}
