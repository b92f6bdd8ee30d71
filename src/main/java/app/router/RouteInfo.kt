/*
 * Describes a route by path, component type and component class. The class is set at construction;
 * if the field is null, the getter writes a verbose log line and loads the class by name.
 */
package app.router

import app.state.ComponentType
import com.google.gson.annotations.Expose
import app.logging2.LogManager

class RouteInfo(
    val path: String,
    val type: ComponentType,
    componentClazz: Class<*>
) {
    /**
     * With both flags false, Gson leaves the tag out of its output when it honours Expose
     * annotations.
     */
    @Expose(deserialize = false, serialize = false)
    private val tag = RouteInfo::class.java.simpleName

    private val componentClassName: String

    var componentClass: Class<*>? = null
        get() {
            if (field == null) {
                LogManager.getLogger().v(tag, "getComponentClass :: classname = $componentClassName")
                field = Class.forName(componentClassName)
            }
            return field
        }
        private set

    init {
        this.componentClassName = componentClazz.name
        this.componentClass = componentClazz
    }

    override fun toString(): String {
        return "RouteInfo(path=$path, type=$type, component=$componentClassName)"
    }
}
