package wy

/** A tap on a banner page: the page's data and its index in the banner list. */
interface BannerClickListener<T> {
    fun onItemClick(data: T, index: Int)
}
