package app.parse

/** Text to numbers that never throws; the same rules as [LongParser]: missing or bad text gives 0. */
object SafeParser {

    @JvmStatic
    fun parseLong(value: String?): Long = LongParser.parseLong(value)

    @JvmStatic
    fun parseInt(value: String?): Int = LongParser.parseInt(value)

    /** The number, or defaultValue when the text is missing or not a number. */
    @JvmStatic
    fun parseLongOrDefault(value: String?, defaultValue: Long = 0L): Long =
        value?.trim()?.toLongOrNull() ?: defaultValue

    /** The home tab's page a deep link ("tag=home&page=...") asked for; nothing in the home tab reads it yet. */
    @Volatile
    var requestedHomePage: String? = null
        private set

    @JvmStatic
    fun handlePage(page: String?) {
        requestedHomePage = page
    }
}
