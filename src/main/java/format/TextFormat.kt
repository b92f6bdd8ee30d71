package format

import android.text.Spanned
import textformat.TextFormatter

/** The server's HTML text (colours, bold, line breaks) as styled text; null gives null. */
fun String?.formatTo(): Spanned? = TextFormatter.format(this)
