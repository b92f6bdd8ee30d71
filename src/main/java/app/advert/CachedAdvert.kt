package app.advert

import androidx.annotation.Keep

/**
 * The splash advert as stored: where it links, how it shows, its image, the daily show limit and
 * its start and expiry (epoch seconds, zero for none).
 */
@Keep
data class CachedAdvert(
    val linkUrl: String? = null,
    val linkType: Int = 0,
    val showType: Int = 0,
    val imageUrl: String? = null,
    val showLimit: Int = 0,
    val startAt: Long = 0L,
    val expireAt: Long = 0L
)
