package listener3

/**
 * Event handler
 */
interface EventHandler<T> {

    /**
     * Receives events of type T. This is a separate type from EventListener, though the shape is
     * the same.
     */
    fun onEvent(event: T)
}
