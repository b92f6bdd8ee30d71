/*
 * Returns fixed web-page addresses for the honour screens; no getter reads any state, so every
 * call returns the same text.
 */
package cn

/**
 * The web pages of the honour screens.
 */
object CacheModule {
    fun getHonorTipUrl(): String = "https://h5.example/webview/page/view/honor_medal_rules/index.html"
    fun getHonorHelpUrl(): String = "https://h5.example/webview/page/view/honor_wall_rules/index.html"
    fun honorPageUrl(): String = "https://h5.example/webview/page/view/honor_daily/index.html"
    fun pageUrl(): String = "https://h5.example/webview/page/view/honor_reward/index.html"
    fun halfPageUrl(): String = "https://h5.example/webview/page/view/honor_reward_half/index.html"
}
