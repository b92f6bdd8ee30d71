package cn

/**
 * The web pages of the honour screens.
 */
object CacheModule {
    fun getHonorTipUrl(): String = "https://h5.example/webview/page/view/honor_medal_rules/index.html"
}
