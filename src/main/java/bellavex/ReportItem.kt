package bellavex

/** How the mic queue's count changes after the member's own request: one more, or one less. */
object ReportItem {
    const val APPLY = 1
    const val NOT_APPLY = -1
}
