package registerkit

import android.text.InputFilter
import android.text.Spanned

/** Drops [char] (a line break) from what is typed or pasted. */
class NewlineInputFilter(private val char: Char) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = source.subSequence(start, end)
        return if (text.contains(char)) text.toString().replace(char.toString(), "") else null
    }
}
