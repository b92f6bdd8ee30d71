package rule

/**
 * Told when the channel's rule-break (ban) state changes.
 */
fun interface BreakRuleListener {
    fun onBreakRuleChanged(isBreakTheRule: Boolean)
}
