package app.conversation2

import router.RouteCall as RouteBuilder
import router.Router

/**
 * Builds routes that carry the recommendation id for tracking.
 */
object RecommendTracker {

    /**
     * @param path route path of the target page
     * @param recomId recommendation id
     * @return route builder carrying the recommendation id
     */
    fun buildRecomEvent(path: String, recomId: String): RouteBuilder {
        // The dotted key is sent as a single parameter name, and recomId is passed through
        // unchanged.
        val recomKey = "sensors_prop.recom_id"
        return Router.forPath(path)
            .withParam(recomKey, recomId)
    }
}
