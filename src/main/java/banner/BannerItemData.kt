package banner

/**
 * One page of a room banner: its image, the web page it shows inline (linkUrl), the web page a tap
 * opens (h5Url), the app link a tap follows first (deepLink), its corner tag and title.
 */
data class BannerItemData(
    val imageUrl: String = "",
    val linkUrl: String = "",
    val h5Url: String = "",
    val deepLink: String = "",
    val markTag: String = "",
    val title: String = ""
) {
    val appUrl: String get() = deepLink
}
