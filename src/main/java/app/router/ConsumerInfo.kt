package app.router

import route.match.CallConsumer

class ConsumerInfo(clazz: Class<*>) {
    private val consumerClassName: String

    private var loadedClass: Class<*>?

    val consumerClass: Class<*>
        get() {
            // init already stores the class, so forName only runs if loadedClass becomes null. It
            // throws if the name cannot be resolved.
            if (loadedClass == null) {
                loadedClass = Class.forName(consumerClassName)
            }
            return loadedClass!!
        }

    init {
        this.consumerClassName = clazz.name
        this.loadedClass = clazz
    }

    fun createConsumer(): CallConsumer {
        // The consumer class needs a public no-argument constructor, and it must be an
        // CallConsumer or the cast throws.
        return consumerClass.getConstructor().newInstance() as CallConsumer
    }

    override fun toString(): String {
        return "ConsumerInfo(classname=$consumerClassName)"
    }


}
