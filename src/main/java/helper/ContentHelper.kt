package helper

import android.widget.TextView

/** Prepares a moment's text for its text view. */
object ContentHelper {
    /** The content with surrounding blanks removed; an absent content is empty. */
    fun format(content: String?, textView: TextView?): String = content?.trim().orEmpty()
}
