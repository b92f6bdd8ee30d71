package app.advert

/**
 * The part of a cached splash advert that is shown: its link and image.
 */
data class AdvertSnapshot(
    val linkUrl: String?,
    val linkType: Int,
    val showType: Int,
    val imageUrl: String?
)
