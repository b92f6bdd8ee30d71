package userstate

import java.util.concurrent.ConcurrentHashMap

/** Per-member state kept while signed in; cleared at logout. */
object UserStateModule {
    private val states = ConcurrentHashMap<String, Any>()

    fun put(key: String, value: Any) {
        states[key] = value
    }

    fun clear() = states.clear()
}
