package webpage

import webpages.H5Pages

/** The H5 page the live tab's ranking button opens: the rank page. */
class WebPageUrls private constructor() {
    fun currentUrl(): String = H5Pages.dailyRankUrl()

    companion object {
        @JvmField val instance = WebPageUrls()
    }
}
