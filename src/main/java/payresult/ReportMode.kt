package payresult

/** How a purchase report is sent: its retry count goes up with it. */
enum class ReportMode(private val count: Int) {
    NORMAL(0);

    fun count(): Int = count
}
