/*
 * Records a browsing trail one visit at a time. navigateTo closes the open visit, stamps its exit
 * time and duration, and moves it into a bounded history before opening the next visit. The query
 * and stats methods then combine that closed history with the still-open visit.
 */
package app.navigation

class PageTracker {

    data class PageVisit(
        val url: String,
        val enterTime: Long,
        var exitTime: Long = 0,
        var stayDuration: Long = 0,
        val referrer: String? = null
    )

    private var current: PageVisit? = null
    private val history = mutableListOf<PageVisit>()

    fun reset() {
        history.clear()
        current = null
    }

    fun currentStayDuration(): Long {
        return current?.let { System.currentTimeMillis() - it.enterTime } ?: 0
    }

    fun currentUrl(): String? = current?.url

    fun navigationPath(): List<String> {
        val path = history.map { it.url }.toMutableList()

        current?.let {
            path.add(it.url)
        }

        return path
    }

    /**
     * Closed visits add their stored duration and the open visit is measured up to now, so 3000 ms
     * closed plus 1200 ms elapsed gives 4200.
     */
    fun totalStayTime(): Long {
        return history.sumOf { it.stayDuration } + currentStayDuration()
    }

    fun navigateTo(url: String) {
        current?.let { visit ->
            visit.exitTime = System.currentTimeMillis()
            visit.stayDuration = visit.exitTime - visit.enterTime
            history.add(visit)

            // At most 50 closed visits are kept: adding the 51st drops the oldest, so the path and
            // totals cover only retained visits.
            if (history.size > 50) {
                history.removeAt(0)
            }
        }

        // The referrer is read from current before this assignment replaces it, so it names the
        // page just left, and the first visit gets null.
        current = PageVisit(
            url = url,
            enterTime = System.currentTimeMillis(),
            referrer = current?.url
        )
    }

    fun toStatsMap(): Map<String, String> {
        return mapOf(
            "currentUrl" to (current?.url ?: ""),
            "currentStayTime" to "${currentStayDuration()}",
            "totalPages" to "${history.size + 1}",
            "totalStayTime" to "${totalStayTime()}",
            "navigationPath" to navigationPath().toString()
        )
    }

    companion object {

    }
}
