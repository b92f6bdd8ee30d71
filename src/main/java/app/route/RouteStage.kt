/*
 * Tracks one route through stages: the Route, a volatile Stage starting at PENDING, and an error
 * code and message. create returns an instance with its route already set. requireRoute throws a
 * RuntimeException naming the current stage when no route is set.
 */
package app.route

import app.state.Stage
import router.Route

class RouteStage<T> {

    private val tag = RouteStage::class.java.simpleName

    companion object {

        fun <T> create(route: Route): RouteStage<T> {
            return RouteStage<T>().apply {
                setRoute(route)
            }
        }
    }

    private var route: Route? = null
    @Volatile
    private var state: Stage = Stage.PENDING
    /**
     * Starts at -1, but resetCode sets it to 0.
     */
    private var code: Int = -1
    private var message: String? = null

    fun setErrorInfo(code: Int, message: String?) {
        this.code = code
        this.message = message
    }

    fun getRoute(): Route? {
        return route
    }

    open fun enterCleanup() {
        state = Stage.CLEANUP
    }

    open fun enterExecution() {
        state = Stage.EXECUTION
    }

    fun requireRoute(): Route {
        return route ?: throw RuntimeException("route should not be null in current stage[${state}]")
    }

    fun setCode(code: Int) {
        this.code = code
    }

    fun setRoute(r: Route?) {
        this.route = r
    }

    fun resetCode() {
        code = 0
    }


}
