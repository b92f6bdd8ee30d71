package util

import android.graphics.Color
import android.util.Log

/** Colour text (#RRGGBB, #AARRGGBB or a colour name) to a colour int. */
object ColorParser {

    private const val TAG = "ColorParser"

    @JvmStatic
    fun parseColor(color: String): Int = Color.parseColor(color)

    /** The colour of the text, or defaultColor when it is blank or no colour; what says where. */
    @JvmStatic
    fun parseColor(color: String?, defaultColor: Int, what: String): Int {
        if (color.isNullOrBlank()) return defaultColor
        return try {
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "invalid $what: $color")
            defaultColor
        }
    }

    @JvmStatic
    fun isValidColor(color: String?): Boolean {
        if (color.isNullOrBlank()) return false
        return try {
            Color.parseColor(color.trim())
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    @JvmStatic
    fun isValid(color: String?): Boolean = isValidColor(color)
}
