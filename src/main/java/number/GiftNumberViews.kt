package number

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView

/** The digits of a gift count ("x12" in a combo), one view a character, in the count's colour. */
object GiftNumberViews {
    enum class NumberColor(val argb: Int) { YELLOW(0xFFFEDB43.toInt()), WHITE(0xFFFFFFFF.toInt()) }

    /** Views for "x" and each digit of number, sizeDp high. */
    fun createDigitViews(number: Int, context: Context, color: NumberColor, sizeDp: Int): List<View> =
        "x$number".map { char ->
            TextView(context).apply {
                text = char.toString()
                setTextColor(color.argb)
                typeface = Typeface.DEFAULT_BOLD
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp * 2f)
            }
        }
}
