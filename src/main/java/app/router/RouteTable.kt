/*
 * Collects routes keyed by path, injections keyed by target class name, and a list of consumers,
 * along with a version number; merge folds another table into this one.
 */
package app.router

import app.text.StringUtils
import java.util.ArrayList
import java.util.HashMap

class RouteTable {
    /**
     * Renames the generated setter on the JVM so it does not clash with the explicit
     * setVersion(Int) below.
     */
    @set:JvmName("assignVersion")
    var version = -1

    /** The generated modules' form of setting [version]. */
    fun setVersion(version: Int) {
        this.version = version
    }

    /** The name some generated modules set [version] under. */
    var priority: Int
        get() = version
        set(value) { version = value }

    /**
     * key path
     * value RouteInfo
     */
    val routes: HashMap<String, RouteInfo>

    /**
     * key targetClass
     * value InjectionInfo
     */
    val injections: HashMap<String, InjectionInfo<*>>

    /**
     * 消费者列表
     */
    val consumers: ArrayList<ConsumerInfo>

    init {
        routes = HashMap()
        injections = HashMap()
        consumers = ArrayList()
    }

    @Synchronized
    fun merge(another: RouteTable?) {
        another?.let {
            // Entries with the same key are replaced by those from another, while consumers are
            // appended, so repeated merges can repeat consumers.
            routes.putAll(another.routes)
            injections.putAll(another.injections)
            consumers.addAll(another.consumers)
        }
    }

    override fun equals(other: Any?): Boolean {
        return other != null && this.hashCode() == other.hashCode()
    }

    override fun hashCode(): Int {
        var result = 7
        result = 31 * result + version
        // For an empty table with version -1, the result goes 7, 216, 6696, 207576, 6434856.
        result = 31 * result + if (routes.isEmpty()) 0 else routes.hashCode()
        result = 31 * result + if (injections.isEmpty()) 0 else injections.hashCode()
        result = 31 * result + if (consumers.isEmpty()) 0 else consumers.hashCode()
        return result
    }

    override fun toString(): String {
        return StringUtils.trimBlock("""-->
            |   version:        $version
            |   routes:         $routes
            |   injections:     $injections
            |   consumers:      $consumers
        """)
    }
}
