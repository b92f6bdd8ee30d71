package consume

/**
 * The asset whose records a list shows. code is what the record_type extra carries; the plain
 * types list summaries, the detail types the entries behind one summary.
 */
enum class ConsumeType(val code: Int, private val value: String, private val detail: Boolean = false) {
    GOLD(0, "gold"),
    DIAMOND(1, "diamond"),
    GOLD_BEANS(2, "gold_beans"),
    CONVERSATION_COUPON(3, "conversation_coupon"),
    GOLD_DETAIL(4, "gold", true),
    DIAMOND_DETAIL(5, "diamond", true);

    /** The asset's name in the record API's path. */
    fun typeValue(): String = value

    /** 1 lists the entries of one summary, 0 the summaries. */
    fun orderType(): Int = if (detail) 1 else 0

    /** The gold list, whose summaries are drawn in the gold flow style. */
    fun isGoldFlow(): Boolean = this == GOLD

    companion object {
        fun allTypes(): List<ConsumeType> = entries
    }
}
