/*
 * A no-op monitor tracker that leaves the given map unchanged.
 */
package app.liveroom2

import java.util.HashMap

val EmptyMonitorTracker: (HashMap<String, Any>) -> Unit = {}
