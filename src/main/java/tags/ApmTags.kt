package tags

import java.util.concurrent.ConcurrentHashMap

/**
 * The tags that go with every APM report.
 */
object ApmTags {
    val tags = ConcurrentHashMap<String, String>()

    fun addTag(key: String, value: String) {
        tags[key] = value
    }
}
