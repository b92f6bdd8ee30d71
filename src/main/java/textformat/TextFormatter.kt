package textformat

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Turns the HTML that the server sends for labels and messages ("<font color='#FFD700'>3</font>
 * days left", "<b>", "<br>") into styled text. Null gives null.
 */
object TextFormatter {

    fun format(html: String?): Spanned? =
        html?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }

    fun formatHtml(html: String?): Spanned? = format(html)

    fun parse(html: String?): Spanned? = format(html)

    fun fromHtml(html: String?): Spanned? = format(html)
}
