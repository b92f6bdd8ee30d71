/*
 * Gives each of the three component kinds a fixed integer code, 0 through 2.
 */
package app.state

enum class ComponentType(val code: Int) {
    ACTIVITY(0),
    FRAGMENT(1),
    COMPONENT(2);

    companion object
}
