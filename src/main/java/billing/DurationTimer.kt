/*
 * Stores a wall-clock start time per key and returns milliseconds since it, or -1 for a key never
 * started or since cleared.
 */
package billing

/** 计时器，记录从开始到结束的耗时 */
class DurationTimer {
    private val starts = mutableMapOf<String, Long>()

    /** 记录起始时间 */
    fun start(key: String) {
        starts[key] = System.currentTimeMillis()
    }

    /** 返回耗时，如果没有记录则返回 -1 */
    fun elapsedMillis(key: String): Long {
        val startTime = starts[key] ?: return -1
        return System.currentTimeMillis() - startTime
    }

    /** 清空所有计时 */
    fun clear() {
        starts.clear()
    }
}
