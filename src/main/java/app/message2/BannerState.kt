/*
 * Describes the banner either as a list of task banners, as one progress banner with a percent, or
 * as hidden.
 */
package app.message2

sealed class BannerState {
    data class ShowBanners(val resId: Int, val url: String?, val banners: List<MessageTaskBannerBean>): BannerState()
    data class Show(val resId: Int, val url: String?, val percent: Float, val label: String?, val description: String? = null): BannerState()
    data object Hidden: BannerState()
}
