package filter

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

/** An input filter that refuses an edit which would give the text more than [maxLines] lines. */
class LineLimitFilter(private val editText: EditText?, private val maxLines: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
        return if (result.count { it == '\n' } + 1 > maxLines) "" else null
    }
}
