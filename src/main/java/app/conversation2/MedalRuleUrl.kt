package app.conversation2

/**
 * Link to the medal rules page.
 */
object MedalRuleUrl {

    /**
     * Medal rules page, opened as a half-height web view.
     */
    const val RULE_URL = "https://h5.app.example/webview/page/view/medal/rule/index.html?half=1"

    /**
     * Get the medal rule guide link.
     */
    fun getRuleUrl(): String = RULE_URL
}
