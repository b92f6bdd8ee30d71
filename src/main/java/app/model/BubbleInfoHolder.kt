package app.model

/**
 * Both fields start null and are set separately.
 */
class BubbleInfoHolder {
    var info: ReportItem? = null
    var label: String? = null
}
