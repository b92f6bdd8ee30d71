/*
 * Matches a route stage when its schema equals this consumer's schema, with null and blank treated
 * alike only when both are blank. The stage's path must then equal the pattern or contain a regex
 * match of it; subclasses supply consume.
 */
package route.match

import app.route.RouteStage
import app.logging2.LogManager

abstract class PatternConsumer(val schema: String?, val pattern: String?) : CallConsumer() {

    private val TAG: String = PatternConsumer::class.java.simpleName

    override fun match(call: RouteStage<*>): Boolean {
        val stage = call.getRoute()
        if (stage != null && ((schema.isNullOrBlank() && stage.schema.isNullOrBlank()) || schema == stage.schema)) {

            val path = stage.path
            // A blank path is rejected before the pattern is tried.
            if (path.isNullOrBlank()) {

                LogManager.getLogger().verbose(TAG, "match :: consumer = $this, path = $path : target path is empty, skipped")
                return false
            }

            if (pattern == path) {

                LogManager.getLogger().verbose(TAG, "match :: consumer = $this, path = $path : pattern equals target")
                return true
            }

            // The pattern is compiled on every call and may match anywhere in the path. A null
            // pattern never matches.
            val result = pattern?.toRegex()?.containsMatchIn(path) ?: false
            LogManager.getLogger().verbose(TAG, "match :: consumer = $this, path = $path : using regex match, result = $result")
            return result
        }

        LogManager.getLogger().verbose(TAG, "match :: consumer = $this, path = ${stage?.path} : schema not match, required $schema, found ${stage?.schema}")
        return false
    }

    override fun toString(): String {
        return "${javaClass.simpleName}(schema=$schema, pattern=$pattern)"
    }
}
