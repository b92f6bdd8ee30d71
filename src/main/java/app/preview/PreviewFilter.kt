package app.preview

import android.text.Html

/**
 * The last-message preview of a conversation as plain text: the markup of a rich-text preview is
 * dropped; null when no text is left.
 */
object PreviewFilter {
    fun filter(preview: String): String? =
        Html.fromHtml(preview, Html.FROM_HTML_MODE_LEGACY).toString().trim().ifEmpty { null }
}
