package report

/** A community rule as the rules page lists it. */
data class RuleItem(
    val title: String,
    val imageUrl: String,
    val text: String,
)
