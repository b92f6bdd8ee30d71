package listener3

/**
 * Event Listener
 */
interface EventListener<T> {
    /**
     * Receives events of type T. This is a separate type from EventHandler, though the shape is
     * the same.
     */
    fun onEvent(event: T)
}
