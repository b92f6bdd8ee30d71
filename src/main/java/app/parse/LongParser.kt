package app.parse

/**
 * Parses ids and flags that arrive as text (deep-link parameters, room and member ids): a null,
 * blank or unparsable value gives 0, so callers can test `> 0`.
 */
object LongParser {

    @JvmStatic
    fun parse(value: String?): Long = parseLong(value)

    @JvmStatic
    fun parseLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun parseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun toInt(value: String?): Int = parseInt(value)
}
