package banner

/** What a banner shows: the operate positions' pages (Success), or nothing (Empty). */
sealed class BannerState {
    class Success(val items: List<BannerItemData>) : BannerState()

    object Empty : BannerState()
}
