package gift

/** A click on the gift banner, at screen coordinates; the seat under the point handles it. */
data class GiftBannerClickEvent(val x: Float, val y: Float)
