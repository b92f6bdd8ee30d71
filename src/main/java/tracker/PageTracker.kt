package tracker

/** The page the member is on and the one before it, as the room's seats report them. */
object PageTracker {
    private var currentPage: String = ""
    private var lastPage: String = ""

    fun getCurrentPage(): String = currentPage

    fun setLastPage(page: String) {
        lastPage = page
    }
}
