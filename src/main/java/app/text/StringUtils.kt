package app.text

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat

fun String.filterPrintable(): String {
    val result = StringBuilder()
    for (c in this) {
        if (c.code in 32..126) {
            result.append(c)
        }
    }
    return result.toString()
}

fun String?.isBlankOrNull(): Boolean {
    // The literal texts "null", "nul" and "nil" also count as blank, as do null and
    // whitespace-only strings.
    return this == "null"
            || this == "nul"
            || this == "nil"
            || this == null
            || this.isBlank()
}

@JvmName("isBlankOrNullText")
fun isBlankOrNull(text: String?): Boolean = text.isBlankOrNull()

/** The same test as [isBlankOrNull], under the name some callers use. */
fun String?.isNullOrBlankOrNull(): Boolean = isBlankOrNull()

/** String checks and conversions shared by the app's modules. */
object StringUtils {

    fun isBlankOrNull(text: String?): Boolean = text.isBlankOrNull()

    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    fun isBlank(text: String?): Boolean = text.isNullOrBlank()

    /** A value that carries nothing: null, blank, or the literal "null"/"nul"/"nil". */
    fun isEmptyValue(text: String?): Boolean = text.isBlankOrNull()

    /** A member id that names no member: blank, or "0". */
    fun isInvalidMemberId(id: String?): Boolean = id.isBlankOrNull() || id?.trim() == "0"

    fun filterPrintable(text: String): String = text.filterPrintable()

    fun parseLongOrNull(text: String): Long? = text.trim().toLongOrNull()

    fun parseIntOrNull(text: String): Int? = text.trim().toIntOrNull()

    /** Html markup as styled text; the context is the one the text will be shown in. */
    @Suppress("UNUSED_PARAMETER")
    fun parseHtml(html: String?, context: Context?): Spanned =
        HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** A block whose lines start with '|' after their indent, without the indent and the '|'. */
    fun trimBlock(block: String): String = block.trimMargin()
}

